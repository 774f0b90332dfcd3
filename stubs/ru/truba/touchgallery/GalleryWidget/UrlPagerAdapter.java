/*
 * Stand-in for TouchGallery's UrlPagerAdapter (the library is not served by any registry here):
 * one ImageView a url, loaded as BitmapUtils does.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class UrlPagerAdapter extends BasePagerAdapter {

    private final BitmapUtils mBitmapUtils;

    public UrlPagerAdapter(Context context, List<String> resources) {
        super(context, resources);
        mBitmapUtils = new BitmapUtils(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBitmapUtils.display(imageView, mResources.get(position));
        return imageView;
    }
}
