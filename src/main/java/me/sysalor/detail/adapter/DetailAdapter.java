/*
 * Renders the rows of a detail page from DetailItem entries, choosing by item type between an
 * image row, a linked-goods row and a goods row with an image viewer; any other type yields an
 * empty View. getView sends each item to the builder for its type and stores the returned view in
 * a per-type, per-position cache, and on the next call passes that cached view in place of the
 * list's recycled view. Builders load images through the XHelper BitmapUtils and install touch
 * listeners that either open the goods detail on DetailActivity or launch the image viewer URI.
 * The goods row sizes its viewer after layout through GoodsViewHolder.onMeasured.
 */
package me.sysalor.detail.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.sysalor.R;
import me.sysalor.core.XHelper;
import me.sysalor.core.XUri;
import me.sysalor.detail.DetailActivity;
import me.sysalor.pla.BasePLAAdapter;

public class DetailAdapter extends BasePLAAdapter {

	private LayoutInflater mInflater = null;

	private Context ctx = null;

	/**
	 * Keyed by list position; nothing in this class removes entries, so each row's view lives as
	 * long as the adapter.
	 */
	private SparseArray<View> imageConvertViews = new SparseArray<View>();

	private SparseArray<View> goodsConvertViews = new SparseArray<View>();

	private SparseArray<View> linkGoodsConvertViews = new SparseArray<View>();

	BitmapUtils bitmapUtils = null;

	/**
	 * The context must be a DetailActivity, since the goods touch listeners cast it to one to open
	 * item details.
	 */
	public DetailAdapter(Context context) {
		super(context);

		mInflater = LayoutInflater.from(context);
		this.ctx = context;

		bitmapUtils = XHelper.instance().getBitmapUtils();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// item.type must not be null, since equals is called on it. For text or any other type
		// nothing is bound, and an empty view is shown.
		DetailItem item = (DetailItem) getItem(position);

		// each content type keeps and reuses its own cached view for each position, so every row has
		// a view of its own that keeps its content between measures
		if (item.type.equals(DetailItem.CONTENT_TYPE_IMAGE)) {
			convertView = getViewOfTypeImage(position, imageConvertViews.get(position), parent);
			imageConvertViews.put(position, convertView);
		} else if (item.type.equals(DetailItem.CONTENT_TYPE_LINK_GOODS)) {
			convertView = getViewOfTypeLinkGoods(position, linkGoodsConvertViews.get(position), parent);
			linkGoodsConvertViews.put(position, convertView);
		} else if (item.type.equals(DetailItem.CONTENT_TYPE_GOODS)) {
			convertView = getViewOfTypeGoods(position, goodsConvertViews.get(position), parent);
			goodsConvertViews.put(position, convertView);
		} else {
			// A fresh empty View is made on each call for unhandled types, and it is not cached.
			convertView = new View(ctx);
		}
		return convertView;
	}

	public View getViewOfTypeImage(int position, View convertView, ViewGroup parent) {
		ImageViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.detail_type_image, parent, false);
			viewHolder = new ImageViewHolder();

			viewHolder.image = (ImageView) convertView.findViewById(R.id.detail_type_image_image);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ImageViewHolder) convertView.getTag();
		}

		DetailItem item = (DetailItem) getItem(position);
		// item.data must hold a DetailItemTypeImage, which DetailItem.setData parses for the image
		// type.
		DetailItemTypeImage image = (DetailItemTypeImage) item.data;

		bitmapUtils.display(viewHolder.image, image.url);

		return convertView;
	}

	public View getViewOfTypeLinkGoods(int position, View convertView, ViewGroup parent) {
		LinkGoodsViewHolder linkGoodsViewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.detail_type_link_goods, parent, false);
			linkGoodsViewHolder = new LinkGoodsViewHolder();

			linkGoodsViewHolder.relativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.detail_type_link_goods);

			linkGoodsViewHolder.cover = (ImageView) convertView
					.findViewById(R.id.detail_type_link_goods_cover);

			linkGoodsViewHolder.title = (TextView) convertView
					.findViewById(R.id.detail_type_link_goods_title);

			linkGoodsViewHolder.price = (TextView) convertView
					.findViewById(R.id.detail_type_link_goods_price);
			convertView.setTag(linkGoodsViewHolder);
		} else {
			linkGoodsViewHolder = (LinkGoodsViewHolder) convertView.getTag();
		}

		DetailItem item = (DetailItem) getItem(position);
		final DetailItemTypeLinkGoods linkGoods = (DetailItemTypeLinkGoods) item.data;

		// A new listener replaces the previous one on each bind, so the captured linkGoods matches
		// the item now shown.
		convertView.setOnTouchListener(new View.OnTouchListener() {

			public float firstX;

			public float secondX;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// DOWN falls through to the final return true, which keeps the rest of the gesture
				// coming to this listener so UP can be compared with the recorded start.
				case MotionEvent.ACTION_DOWN:
					firstX = event.getRawX();
					break;
				case MotionEvent.ACTION_UP:
					secondX = event.getRawX();
					// treat as a tap only when the finger did not move horizontally
					if (secondX - firstX == 0) {
						DetailActivity act = (DetailActivity) ctx;
						act.showTaokeItemDetailByItemId(linkGoods.platform,
								linkGoods.platformItemId);
						// On a tap false is returned and the event is left unconsumed; a
						// horizontal move falls through and returns true.
						return false;
					}
					break;
				}
				return true;
			}

		});

		// coverImage must be present in the parsed data, since its url is read directly.
		bitmapUtils.display(linkGoodsViewHolder.cover, linkGoods.coverImage.url);
		linkGoodsViewHolder.title.setText(linkGoods.title);
		// price is a string shown after a yuan sign, for example 12.50 becomes ￥12.50.
		linkGoodsViewHolder.price.setText("￥" + linkGoods.price);
		return convertView;
	}

	/**
	 * Item data is read before inflating so that the listeners below can capture the goods object.
	 */
	public View getViewOfTypeGoods(int position, View convertView, ViewGroup parent) {

		DetailItem item = (DetailItem) getItem(position);

		final DetailItemTypeGoods goods = (DetailItemTypeGoods) item.data;

		final GoodsViewHolder viewHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.detail_type_goods, parent, false);

			viewHolder = new GoodsViewHolder(this.ctx);
			viewHolder.viewer = (ImageView) convertView.findViewById(R.id.viewer);
			viewHolder.viewerCounter = (TextView) convertView.findViewById(R.id.viewer_counter);

			viewHolder.goodsInfo = (LinearLayout) convertView
					.findViewById(R.id.detail_type_link_goods);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.detail_type_link_goods_title);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.detail_type_link_goods_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GoodsViewHolder) convertView.getTag();
		}

		// The images list must be non-null and hold at least one entry, since get(0) is read
		// before this null check applies.
		if (goods.detail.images.get(0) != null) {
			// Image, counter, sizing and viewer listener are set until the holder is measured,
			// and again when it is bound to other goods.
			if (viewHolder.isMeasured == false || viewHolder.goods != goods) {
				viewHolder.goods = goods;
				bitmapUtils.display(viewHolder.viewer, goods.detail.images.get(0).url);
				// The counter shows the image count followed by 图, for example 5图.
				viewHolder.viewerCounter.setText(goods.detail.images.size() + "图");

				// Dimensions are captured now because the Runnable runs later from the view's
				// message queue, letting onMeasured read the viewer's measured width.
				final int imageWidth = goods.detail.images.get(0).width;
				final int imageHeight = goods.detail.images.get(0).height;
				viewHolder.viewer.post(new Runnable() {
					public void run() {
						viewHolder.onMeasured(imageWidth, imageHeight);
					}
				});

				// Every image url is copied into params under the key images, and on a tap params
				// is handed to the image viewer URI.
				final HashMap<String, Serializable> params = new HashMap<String, Serializable>();

				List<String> images = new ArrayList<String>();
				for (int i = 0; i < goods.detail.images.size(); i++) {
					images.add(goods.detail.images.get(i).url);
				}
				// The cast holds because ArrayList implements Serializable.
				params.put("images", (Serializable) images);

				viewHolder.viewer.setOnTouchListener(new View.OnTouchListener() {
					public float firstX;
					public float secondX;

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							firstX = event.getRawX();
							break;
						case MotionEvent.ACTION_UP:
							secondX = event.getRawX();
							if (secondX - firstX == 0) {
								XUri.toUriAct(ctx, "sysalor://image-viewer/",
										params);
								return false;
							}
							break;
						}
						return true;
					}
				});
			}
		}

		// Set on every bind, outside the measured check, so the captured goods follows the item
		// now shown even when the viewer block is skipped.
		viewHolder.goodsInfo.setOnTouchListener(new View.OnTouchListener() {
			public float firstX;
			public float secondX;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					firstX = event.getRawX();
					break;
				case MotionEvent.ACTION_UP:
					secondX = event.getRawX();
					if (secondX - firstX == 0) {
						DetailActivity act = (DetailActivity) ctx;
						act.showTaokeItemDetailByItemId(goods.platform, goods.platformItemId);
						return false;
					}
					break;
				}
				return true;
			}
		});

		viewHolder.title.setText(goods.title);
		viewHolder.price.setText("￥" + goods.price);
		return convertView;
	}

	/**
	 * Holds the views of one goods row. isMeasured records whether the viewer has already been
	 * sized, and goods what it shows.
	 */
	public static class GoodsViewHolder {

		public DetailItemTypeGoods goods;

		public ImageView viewer;

		public TextView viewerCounter;

		public LinearLayout goodsInfo;

		public TextView title;

		public TextView price;

		public ImageView[] tips;

		public boolean isMeasured = false;

		private Context ctx;

		public GoodsViewHolder(Context context) {
			this.ctx = context;
		}

		/**
		 * Sizes the viewer to its measured width and to a height taken from the image aspect
		 * ratio, capped at 1.333 times the width. It then marks the holder measured, so
		 * getViewOfTypeGoods stops redoing the viewer setup for the same goods.
		 */
		public void onMeasured(int imageWidth, int imageHeight) {

			int viewWidth = viewer.getMeasuredWidth();
			int viewHeight = viewWidth;

			// A zero width or height keeps a square box. Example: a width of 300 with a 600x1200
			// image gives a ratio of 2.0, capped to 1.333, so the height is floor(399.9) = 399; an
			// 800x600 image gives 0.75 and a height of 225.
			if (imageWidth != 0 && imageHeight != 0) {
				double percent = (double) imageHeight / (double) imageWidth;

				// 图片自动裁切策略, 默认 3:4
				if (percent > 1.333) {
					percent = 1.333;
				}
				viewHeight = (int) (Math.floor(viewWidth * percent));
			}

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.width = viewWidth;
			layoutParams.height = viewHeight;

			viewer.setLayoutParams(layoutParams);
			viewer.setMaxWidth(imageWidth);
			viewer.setMaxHeight(imageWidth * 3 / 2);
			// Set last, so the binding check in getViewOfTypeGoods sees true only after the sizing
			// has been applied.
			this.isMeasured = true;
		}
	}

	private static class LinkGoodsViewHolder {
		private ImageView cover;
		private TextView title;
		private TextView price;
		private RelativeLayout relativeLayout;
	}

	private static class ImageViewHolder {
		private ImageView image;
	}

}
