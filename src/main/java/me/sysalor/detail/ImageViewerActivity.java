/*
 * Full-screen image pager without a title bar, fed by a list of image URLs. The list is read from
 * the "images" entry of the "XUriParams" extra. One dot indicator is built per image, and the
 * adapter's item-change callback highlights the dot for the current page. Tapping any image closes
 * the viewer.
 */
package me.sysalor.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import me.sysalor.R;
import me.sysalor.detail.util.SystemUiHider;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

/**
 * 图片缩放视图
 */
public class ImageViewerActivity extends Activity {
    private static final int HIDER_FLAGS = 6;

    public List<String> mImages;

    public UrlPagerAdapter pagerAdapter;
    public GalleryViewPager mViewer;

    public LinearLayout mLinearLayout;
    public ImageView[] mTips;

    private SystemUiHider mSystemUiHider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The image list must be present. Both the pager adapter and the dot count read it, and
        // onCreate uses its size directly.
        HashMap<String, Serializable> params = (HashMap<String, Serializable>) getIntent().getSerializableExtra("XUriParams");
        if (params != null) {
            mImages = (List<String>) params.get("images");
        }

        // requestWindowFeature must be called before setContentView; Android throws if it comes
        // after.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.images_view_activity);

        mViewer = (GalleryViewPager) findViewById(R.id.viewer);

        mLinearLayout = (LinearLayout) findViewById(R.id.viewGroup);

        pagerAdapter = new UrlPagerAdapter(this, mImages);

        mViewer = (GalleryViewPager) findViewById(R.id.viewer);
        // Keeps up to three pages on each side of the current one loaded, so swiping back and
        // forth does not reload them.
        mViewer.setOffscreenPageLimit(3);
        mViewer.setAdapter(pagerAdapter);

        // A fresh instance starts with mTips null, so the dots and the page listener are set up in
        // every onCreate.
        if (mTips == null) {
            createImageBackground(mImages.size());

            pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
                @Override
                public void onItemChange(int currentPosition) {
                    setImageBackground(currentPosition);
                }
            });
        }


        mViewer.setOnItemClickListener(new GalleryViewPager.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                finish();

            }
        });
    }

    public void createImageBackground(int count) {

        // Removes earlier dots first, so a second call with a different count does not add to the
        // old row.
        mLinearLayout.removeAllViews();

        mTips = new ImageView[count];

        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(this);
            mTips[i] = imageView;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Margins are in pixels: each dot gets 3 on each side, for example 6 pixels between
            // two neighbouring dots.
            layoutParams.rightMargin = 3;
            layoutParams.leftMargin = 3;
            imageView.setBackgroundResource(R.mipmap.page_indicator_unfocused);

            mLinearLayout.addView(imageView, layoutParams);
        }
    }

    public void setImageBackground(int selectItems) {
        // For example, with four images and position 2, the third dot is focused and the other
        // three are unfocused. A position outside 0 to length minus 1 leaves every dot unfocused.
        for (int i = 0; i < mTips.length; i++) {
            if (i == selectItems) {
                mTips[i].setBackgroundResource(R.mipmap.page_indicator_focused);
            } else {
                mTips[i].setBackgroundResource(R.mipmap.page_indicator_unfocused);
            }
        }
    }

}
