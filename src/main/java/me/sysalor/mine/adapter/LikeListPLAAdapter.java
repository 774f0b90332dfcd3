/*
 * Binds like-list items to the cells of a multi-column staggered list. For each row it inflates a
 * new cell or reuses a cached view holder, then fills in the title, price and like count. It sizes
 * the cover image to the column width using the item's own aspect ratio and loads the picture
 * through BitmapUtils. Clicking a cell opens a detail URI that carries the item id. Rows come from
 * the base adapter's list, so every entry must be a LikeListPLAItem.
 */
package me.sysalor.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huewu.pla.lib.MultiColumnListView;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.HashMap;

import me.sysalor.R;
import me.sysalor.core.XUri;
import me.sysalor.pla.BasePLAAdapter;

public class LikeListPLAAdapter extends BasePLAAdapter {

	private LayoutInflater mInflater = null;
	private BitmapUtils bitmapUtils = null;
	private Context ctx;

	public LikeListPLAAdapter(Context ctx) {
		super(ctx);
		this.bitmapUtils = new BitmapUtils(ctx);
		this.mInflater = LayoutInflater.from(ctx);
		this.ctx = ctx;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder = null;
		// Only newly inflated rows look up their child views; recycled rows reuse the holder
		// stored in the tag, so that tag must always stay an ItemViewHolder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pla_item, parent, false); 
			itemViewHolder = new ItemViewHolder();
			itemViewHolder.coverImage = (ImageView) convertView.findViewById(R.id.pla_item_coverImage);
			itemViewHolder.title = (TextView) convertView.findViewById(R.id.pla_item_title);
			itemViewHolder.price = (TextView) convertView.findViewById(R.id.pla_item_price);
			itemViewHolder.likeCounter = (TextView) convertView.findViewById(R.id.pla_item_likeCounter);
			convertView.setTag(itemViewHolder);
		} else {
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}
		
		// 获取数据
		LikeListPLAItem item = (LikeListPLAItem) getItem(position);
		itemViewHolder.title.setText(item.title);
		itemViewHolder.price.setText(item.price);
		itemViewHolder.likeCounter.setText(item.likeCounter);
		
        // The list is looked up by id under the parent, which assumes the parent is or contains
        // the choice_list view; otherwise listView is null here.
        MultiColumnListView listView = (MultiColumnListView) parent.findViewById(R.id.choice_list);
        ViewGroup.LayoutParams params = itemViewHolder.coverImage.getLayoutParams();
        // The image width is the column width minus the cell's left and right padding and 2 more
        // pixels; for example, a 360 column with 10 padding on each side gives 360-10-10-2 = 338.
        int width = listView.getColumnWidth() - convertView.getPaddingLeft() - convertView.getPaddingRight() - 2;
        // The height is set before the bitmap is requested, so the cell takes its final size from
        // the item's ratio instead of from the loaded image.
        params.height = item.getColumnHeight(width);
        itemViewHolder.coverImage.setLayoutParams(params);

        String imageUrl = item.getImageUrl();
        bitmapUtils.display(itemViewHolder.coverImage, imageUrl);
        
        
        //uri的参数设置
        final HashMap<String, Serializable> urlParams = new HashMap<String,Serializable>();
        // A fresh map and listener are built on every bind, so a recycled row always opens the
        // item it currently shows, not the one it held before.
        urlParams.put("did", item.id);
        convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				XUri.toUriAct(ctx, "sysalor://detail/", urlParams);
			}
		});
        
		return convertView;
	}

	
	
	
	/**
	 * Caches the four child views of one cell so that rebinding a recycled row skips findViewById.
	 */
	private static class ItemViewHolder {

		private ImageView coverImage;
		private TextView title;
		private TextView price;
		private TextView likeCounter;

	}

	


}
