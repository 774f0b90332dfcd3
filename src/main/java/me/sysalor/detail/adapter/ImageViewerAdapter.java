/*
 * Binds detail-page rows to views by item type: plain images, linked goods cards, and goods cards
 * with a swipeable image pager and page dots. getView picks a builder by the item's type string
 * and keeps the returned view per position in one of three SparseArrays, so a position is rebound
 * into the view it got first. Builders inflate on first use and keep child views in a holder
 * stored as the view's tag. Goods rows size their pager only after a posted layout pass measures
 * the card and triggers a rebind, and taps on the goods cards call back into the hosting
 * DetailActivity.
 */
package me.sysalor.detail.adapter;

import android.content.Context;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.List;

import me.sysalor.R;
import me.sysalor.components.BaseFragmentActivity;
import me.sysalor.detail.DetailActivity;
import me.sysalor.pla.BasePLAAdapter;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class ImageViewerAdapter extends BasePLAAdapter {
    private LayoutInflater mInflater = null;
    private Context ctx;
    /**
     * Per-position view caches, one per item type, filled by getView; the convertView that the
     * list passes in is not used for these types.
     */
    private SparseArray<View> imageConvertViews = new SparseArray<View>();
    private SparseArray<View> goodsConvertViews = new SparseArray<View>();
    private SparseArray<View> linkGoodsConvertViews = new SparseArray<View>();
    /**
     * Image loader shared with the hosting activity; it loads a URL into an ImageView.
     */
    BitmapUtils bitmapUtils = null;

    /**
     * ctx must be a BaseFragmentActivity, because the bitmap loader is taken from it by cast; the
     * touch handlers later also cast it to DetailActivity.
     */
    public ImageViewerAdapter(final Context ctx) {
        super(ctx);
        this.mInflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        bitmapUtils = ((BaseFragmentActivity) ctx).getBitmapUtils();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailItem item = (DetailItem) getItem(position);
        // Each row keeps a view of its own; text and other types show an empty view
        if (item.type.equals("image")) {
            // The cached view for this position is passed as the view to reuse, or null the first
            // time, which makes the builder inflate a new one.
            convertView = getViewOfTypeImage(position, imageConvertViews.get(position), parent);
            imageConvertViews.put(position, convertView);
        } else if (item.type.equals("link_goods")) {
            convertView = getViewOfTypeLinkGoods(position, linkGoodsConvertViews.get(position), parent);
            linkGoodsConvertViews.put(position, convertView);
        } else if (item.type.equals("goods")) {
            convertView = getViewOfTypeGoods(position, goodsConvertViews.get(position), parent);
            goodsConvertViews.put(position, convertView);
        } else {
            // Unhandled types get a new blank view on every call, and it is not cached.
            convertView = new View(ctx);
        }
        return convertView;
    }

    /**
     * Inflates the image row once and keeps its ImageView in a holder tag, then loads the item's
     * URL on every bind; item.data must be a DetailItemTypeImage.
     */
    public View getViewOfTypeImage(int position, View convertView, ViewGroup parent) {
        ImageViewHolder viewHolder;
        if (convertView == null) {
            // Passing parent with attach set to false gives the row the parent's layout params
            // without adding it to the parent.
            convertView = mInflater.inflate(R.layout.detail_type_image, parent, false);
            viewHolder = new ImageViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.detail_type_image_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ImageViewHolder) convertView.getTag();
        }
        DetailItem item = (DetailItem) getItem(position);
        final DetailItemTypeImage image = (DetailItemTypeImage) item.data;

        bitmapUtils.display(viewHolder.image, image.url);
        return convertView;
    }

    /**
     * Builds or rebinds the linked-goods card; the touch listener is replaced on every bind so
     * that it opens the item now shown.
     */
    public View getViewOfTypeLinkGoods(int position, View convertView, ViewGroup parent) {
        LinkGoodsViewHolder linkGoodsViewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.detail_type_link_goods, parent, false);
            linkGoodsViewHolder = new LinkGoodsViewHolder();
            linkGoodsViewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.detail_type_link_goods);
            linkGoodsViewHolder.cover = (ImageView) convertView.findViewById(R.id.detail_type_link_goods_cover);
            linkGoodsViewHolder.title = (TextView) convertView.findViewById(R.id.detail_type_link_goods_title);
            linkGoodsViewHolder.price = (TextView) convertView.findViewById(R.id.detail_type_link_goods_price);
            convertView.setTag(linkGoodsViewHolder);
        } else {
            linkGoodsViewHolder = (LinkGoodsViewHolder) convertView.getTag();
        }

        DetailItem item = (DetailItem) getItem(position);
        final DetailItemTypeLinkGoods linkGoods = (DetailItemTypeLinkGoods) item.data;
        // A tap without horizontal movement opens the item detail
        convertView.setOnTouchListener(new View.OnTouchListener() {
            // Press position is kept on the listener between the down and up events.
            public float firstX,secondX;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Down and other events return true so that this view keeps receiving the gesture
                // through to the up event; a tap returns false.
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        firstX = event.getRawX();
                        break;
                    case MotionEvent.ACTION_UP:
                        secondX = event.getRawX();
                        // Only a release at exactly the press X counts as a tap, so any horizontal
                        // travel, such as a swipe, does not open the detail.
                        if (secondX - firstX == 0) {
                            DetailActivity act = (DetailActivity) ctx;
                            act.showTaokeItemDetailByItemId(linkGoods.platform, linkGoods.platformItemId);
                            return false;
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Taobao and Tmall items show a bundled platform icon; any other platform loads coverImage
        // by URL.
        if (linkGoods.platform.equals("taobao")) {
            linkGoodsViewHolder.cover.setImageResource(R.mipmap.detail_icon_taobao);
        } else if (linkGoods.platform.equals("tmall")) {
            linkGoodsViewHolder.cover.setImageResource(R.mipmap.detail_icon_tmall);
        } else {
            bitmapUtils.display(linkGoodsViewHolder.cover, linkGoods.coverImage.url);
        }
        linkGoodsViewHolder.title.setText(linkGoods.title);
        // The price is shown as given, after a yen sign.
        linkGoodsViewHolder.price.setText("￥" + linkGoods.price);
        return convertView;
    }

    /**
     * Builds or rebinds a goods card with an image pager, page dots and an info strip; item.data
     * must be a DetailItemTypeGoods whose detail has at least one image.
     */
    public View getViewOfTypeGoods(int position, View convertView, ViewGroup parent) {
        DetailItem item = (DetailItem) getItem(position);
        final DetailItemTypeGoods goods = (DetailItemTypeGoods) item.data;
        List<String> images = new ArrayList<String>();
        for (int i = 0; i < goods.detail.images.size(); i++) {
            images.add(goods.detail.images.get(i).url);
        }

        // A new pager adapter over the image URLs is built on every bind, but the pager takes it
        // only when the view is new or shows other goods.
        UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(ctx, images);
        final GoodsViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.detail_type_goods, parent, false);
            viewHolder = new GoodsViewHolder(ctx);
            viewHolder.viewPager = (GalleryViewPager) convertView.findViewById(R.id.viewer);
            viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.viewGroup);
            viewHolder.goodsInfo = (RelativeLayout) convertView.findViewById(R.id.detail_type_link_goods);
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.detail_type_link_goods_cover);
            viewHolder.title = (TextView) convertView.findViewById(R.id.detail_type_link_goods_title);
            viewHolder.price = (TextView) convertView.findViewById(R.id.detail_type_link_goods_price);

            // Keeps up to three pages on each side of the current one alive.
            viewHolder.viewPager.setOffscreenPageLimit(3);
            viewHolder.viewPager.setAdapter(pagerAdapter);

            // Width is only known after layout; the rows are bound again to size the pager
            convertView.post(new Runnable() {
                @Override
                public void run() {
                    // The info strip's measured width becomes the pager width on the rebind that
                    // follows.
                    viewHolder.width = viewHolder.goodsInfo.getMeasuredWidth();
                    Log.e("width", Integer.toString(viewHolder.width));
                    notifyDataSetChanged();
                }
            });

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoodsViewHolder) convertView.getTag();
            // A view bound to other goods gets a pager of their images
            if (viewHolder.goods != goods) {
                viewHolder.viewPager.setAdapter(pagerAdapter);
            }
        }
        // Stored so that the next bind can tell, by reference, whether this view already shows
        // these goods.
        viewHolder.goods = goods;

        // On the first bind width is still 0, so the pager keeps its inflated size until the
        // posted measure and rebind.
        if (goods.detail.images.get(0) != null && viewHolder.width > 0) {
            int viewWidth = viewHolder.width;
            // Height defaults to the width, giving a square, when the first image has no
            // dimensions.
            int viewHeight = viewWidth;
            int imageWidth = goods.detail.images.get(0).width;
            int imageHeight = goods.detail.images.get(0).height;
            if (imageWidth != 0 && imageHeight != 0) {
                // Height follows the first image's aspect ratio, capped at 1 so the pager is never
                // taller than it is wide: at width 600 an 800x400 image gives 300, while for
                // 400x800 the ratio 2 is capped and the height is 600.
                viewHeight = (int) Math.floor(viewWidth * ((float) imageHeight / imageWidth > 1 ? 1 : (float) imageHeight / imageWidth));
            }

            // New RelativeLayout params replace whatever params the pager had from its layout
            // file, keeping only the computed size.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.width = viewWidth;
            layoutParams.height = viewHeight;
            viewHolder.viewPager.setLayoutParams(layoutParams);
        }

        // Dots are rebuilt only when none exist or the image count changed, so a reused view with
        // the same count keeps its dots.
        if (viewHolder.tips == null || viewHolder.tips.length != images.size()) {
            viewHolder.createImageBackground(images.size());
        }

        // The focused dot follows the pager's page changes.
        pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int currentPosition) {
                viewHolder.setImageBackground(currentPosition);
            }
        });

        // A tap without horizontal movement opens the item detail
        viewHolder.goodsInfo.setOnTouchListener(new View.OnTouchListener() {
            public float firstX,secondX;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        firstX = event.getRawX();
                        break;
                    case MotionEvent.ACTION_UP:
                        secondX = event.getRawX();
                        // Same exact-X tap test as on the linked-goods card; only the info strip
                        // listens, which leaves the pager free to swipe.
                        if (secondX - firstX == 0) {
                            DetailActivity act = (DetailActivity) ctx;
                            act.showTaokeItemDetailByItemId(goods.platform, goods.platformItemId);
                            return false;
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        if (goods.platform.equals("taobao")) {
            viewHolder.cover.setImageResource(R.mipmap.detail_icon_taobao);
        } else if (goods.platform.equals("tmall")) {
            viewHolder.cover.setImageResource(R.mipmap.detail_icon_tmall);
        } else {
            // Other platforms use the first detail image as the cover.
            bitmapUtils.display(viewHolder.cover, goods.detail.images.get(0).url);
        }
        viewHolder.title.setText(goods.title);
        viewHolder.price.setText("￥" + goods.price);
        return convertView;
    }

    /**
     * Child views of a linked-goods row, kept in its tag so that rebinding skips findViewById.
     */
    private static class LinkGoodsViewHolder {
        private RelativeLayout relativeLayout;
        private ImageView cover;
        private TextView title;
        private TextView price;
    }

    private static class ImageViewHolder {
        private ImageView image;
    }

    /**
     * Per-view state for goods rows: child views, the goods last bound, the measured width (0
     * until measured) and one indicator dot per image.
     */
    public static class GoodsViewHolder {
        public DetailItemTypeGoods goods;
        public GalleryViewPager viewPager;
        public RelativeLayout goodsInfo;
        public LinearLayout linearLayout;
        public ImageView cover;
        public TextView title;
        public TextView price;
        public int width;
        public ImageView[] tips;
        private Context ctx;

        public GoodsViewHolder(Context ctx) {
            this.ctx = ctx;
        }

        /**
         * Clears the dot container and adds size unfocused dots with 3-pixel side margins,
         * replacing tips; a size of 0 leaves an empty row.
         */
        public void createImageBackground(int size) {
            linearLayout.removeAllViews();
            tips = new ImageView[size];
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(ctx);
                tips[i] = imageView;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layoutParams.rightMargin = 3;
                layoutParams.leftMargin = 3;
                imageView.setBackgroundResource(R.mipmap.page_indicator_unfocused);
                linearLayout.addView(imageView, layoutParams);
            }
        }

        /**
         * Focuses the dot at selectItems and unfocuses the rest, so an index outside the array
         * leaves every dot unfocused; tips must have been set by createImageBackground first.
         */
        public void setImageBackground(int selectItems) {
            for (int i = 0; i < tips.length; i++) {
                if (i == selectItems) {
                    tips[i].setBackgroundResource(R.mipmap.page_indicator_focused);
                } else {
                    tips[i].setBackgroundResource(R.mipmap.page_indicator_unfocused);
                }
            }
        }
    }
}
