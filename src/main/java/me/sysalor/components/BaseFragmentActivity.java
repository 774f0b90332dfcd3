/*
 * Base activity that creates a BitmapUtils on startup for subclasses and fragments, builds a
 * standard top bar on request, shows centered toasts, and finishes itself under memory pressure. A
 * subclass calls initDefaultTopBar once its content view holds the given bar. From then on
 * setTitle writes into the bar and the left button closes the screen.
 */
package me.sysalor.components;

import android.content.ComponentCallbacks2;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;

import me.sysalor.R;

public class BaseFragmentActivity extends FragmentActivity {

    protected RelativeLayout mTopBar;
    protected TextView mTopBarTitle;

    protected ImageView mTopBarLeftBtn;
    protected Button mTopBarRightBtn;
    protected ImageButton mTopBarRightImageBtn;
    protected FrameLayout mTopBarBodyLayout;

    public BitmapUtils mBitmapUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBitmapUtils = new BitmapUtils(this);
    }

    public BitmapUtils getBitmapUtils() {
        return mBitmapUtils;
    }

    public void initDefaultTopBar(RelativeLayout topBar) {
        mTopBar = topBar;
        LayoutInflater inflater = LayoutInflater.from(this);
        // The layout is attached to topBar, and the lookups below search the whole activity, so
        // topBar must already be in the content view or they return null.
        inflater.inflate(R.layout.base_topbar, mTopBar, true);

        mTopBarTitle = (TextView) this.findViewById(R.id.middle_text);
        mTopBarLeftBtn = (ImageView) this.findViewById(R.id.left_btn);
        mTopBarRightBtn = (Button) this.findViewById(R.id.right_btn);
        mTopBarRightImageBtn = (ImageButton) this.findViewById(R.id.right_image_btn);
        mTopBarBodyLayout = (FrameLayout) this.findViewById(R.id.fragment);

        mTopBarLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        mTopBarTitle.setText(title);
    }

    public void toast(CharSequence text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        finish();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the exact background level finishes the activity; other trim levels are passed on
        // without action.
        if (level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            finish();
        }
    }


}
