/*
 * Fills a multi-column staggered grid with catalog products, and sends a tap on a card to that
 * product's detail URI. Each bind sizes the cover image before its bitmap loads. The height comes
 * from the item's stored image ratio and the current column width, so cards keep their final
 * height while images are still arriving. Recycled views keep their child references in an
 * ItemViewHolder stored in the view's tag.
 */
package me.sysalor.catalog.adapter;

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

public class CatalogPLAAdapter extends BasePLAAdapter {
    private LayoutInflater mInflater = null;
    private BitmapUtils bitmapUtils = null;
    private Context ctx;

    public CatalogPLAAdapter(Context context) {
        super(context);
        bitmapUtils = new BitmapUtils(context);
        mInflater = LayoutInflater.from(context);
        ctx = context;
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

        CatalogPLAItem item = (CatalogPLAItem) getItem(position);

        viewHolder.title.setText(item.title);
        viewHolder.price.setText(item.price);
        viewHolder.likeCounter.setText(item.likeCounter);

        // Looks up the grid by id from the parent. The grid must therefore be the parent itself or
        // sit under it, or this lookup returns null and the next calls fail.
        MultiColumnListView listView = (MultiColumnListView) parent.findViewById(R.id.catalog_list);
        ViewGroup.LayoutParams params = viewHolder.coverImage.getLayoutParams();
        int columnWidth = listView.getColumnWidth();
        // The usable image width is the column width minus the card's horizontal padding and 2
        // more pixels. For example, a 360 px column with 8 px padding on each side leaves 360 - 18
        // = 342.
        columnWidth -= convertView.getPaddingLeft() + convertView.getPaddingRight() + 2;
        // Setting the height before the image arrives keeps cards from jumping as bitmaps load.
        // With the 342 width above and a 400x300 image, the height becomes 256.
        params.height = item.getColumnHeight(columnWidth);
        viewHolder.coverImage.setLayoutParams(params);

        String imageUrl = item.getImageUrl();
        bitmapUtils.display(viewHolder.coverImage, imageUrl);


        // The product id is captured per bind, so a recycled card opens the product it now shows.
        final HashMap<String, Serializable> urlParams = new HashMap<String, Serializable>();
        urlParams.put("did", item.id);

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
