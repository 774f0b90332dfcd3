/*
 * Shows catalog entries as rows with an icon and a title, and turns a tap on a row into navigation
 * to that catalog. getView reuses recycled row views through a holder stored in each view's tag.
 * It reads the entry for the position from the base adapter, lets BitmapUtils load the icon
 * asynchronously, and attaches a click listener built from that entry's catalogId.
 */
package me.sysalor.catalog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.HashMap;

import me.sysalor.R;
import me.sysalor.core.XUri;
import me.sysalor.pla.BasePLAAdapter;

public class CatalogListAdapter extends BasePLAAdapter {

    private LayoutInflater mInflater = null;
    private BitmapUtils bitmapUtils = null;
    private Context ctx;

    public CatalogListAdapter(Context context) {
        super(context);
        bitmapUtils = new BitmapUtils(context);
        mInflater = LayoutInflater.from(context);
        ctx = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        // A null convertView means nothing can be recycled, so the row is inflated and its child
        // views are looked up once and kept in the tag. A recycled row reuses the holder from its
        // tag instead.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tabs_fragment_catalog_header_item, parent, false);

            viewHolder = new ItemViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.tabs_catalog_header_item_icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tabs_catalog_header_item_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        // Every stored item must be a CatalogListItem, or this cast throws.
        final CatalogListItem item = (CatalogListItem) getItem(position);
        bitmapUtils.display(viewHolder.icon, item.icon);

        viewHolder.title.setText(item.title);

        // A new map and listener are made on each bind. This matters because a recycled row would
        // otherwise keep opening the catalog of the entry it showed before.
        final HashMap<String, Serializable> params = new HashMap<String, Serializable>();
        params.put("catalogId", item.catalogId);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XUri.toUriAct(ctx, "sysalor://catalog/", params);
            }
        });

        return convertView;
    }

    private static class ItemViewHolder {
        private ImageView icon;
        private TextView title;
    }
}
