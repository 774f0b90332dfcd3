/*
 * Binds ChoicePLAItem data into recycled cells of a multi-column staggered list. getView reuses
 * each cell's ItemViewHolder to skip repeated view lookups and fills the text fields. It sizes the
 * cover image from the column width and the item's image proportions, then loads the image through
 * BitmapUtils. A tap opens the detail uri with the item id, and items come from the base adapter's
 * getItem.
 */
package me.sysalor.choice.adapter;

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

public class ChoicePLAAdapter extends BasePLAAdapter {

    private LayoutInflater mInflater = null;
    private BitmapUtils bitmapUtils = null;
    private Context ctx;

    public ChoicePLAAdapter(Context ctx) {
        super(ctx);
        bitmapUtils = new BitmapUtils(ctx);
        mInflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.pla_item, parent, false);
            viewHolder = new ItemViewHolder();
            viewHolder.coverImage = (ImageView) convertView.findViewById(R.id.pla_item_coverImage);
            viewHolder.title = (TextView) convertView.findViewById(R.id.pla_item_title);
            viewHolder.price = (TextView) convertView.findViewById(R.id.pla_item_price);
            viewHolder.likeCounter = (TextView) convertView.findViewById(R.id.pla_item_likeCounter);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        final ChoicePLAItem item = (ChoicePLAItem) getItem(position);
        viewHolder.title.setText(item.title);
        viewHolder.price.setText(item.price);
        viewHolder.likeCounter.setText(item.likeCounter);
        // The list is looked up from the parent only to read its current column width;
        // findViewById also matches the parent itself.
        MultiColumnListView listView = (MultiColumnListView)parent.findViewById(R.id.choice_list);
        ViewGroup.LayoutParams params = viewHolder.coverImage.getLayoutParams();
        // Image width is the column minus the cell's horizontal padding and 2 more pixels, so a
        // 360 column with 8 padding per side gives 342.
        int imgWidth = listView.getColumnWidth() - convertView.getPaddingLeft() - convertView.getPaddingRight() - 2;
        // Height is fixed before the bitmap loads, so the cell has its final size from the start.
        params.height = item.getColumnHeight(imgWidth);
        viewHolder.coverImage.setLayoutParams(params);
        String imageUrl = item.getImageUrl();
        bitmapUtils.display(viewHolder.coverImage, imageUrl);
        final HashMap<String, Serializable> urlParams = new HashMap<String, Serializable>();
        urlParams.put("did", item.id);
        // The listener is replaced on every bind, so a recycled cell opens the item it now shows,
        // not the one it held before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XUri.toUriAct(ctx, "sysalor://detail/", urlParams);
            }
        });
        return convertView;
    }

    private static class ItemViewHolder {
        private ImageView coverImage;
        private TextView title;
        private TextView price;
        private TextView likeCounter;
    }



}
