package me.sysalor.components;

import android.content.Context;
import android.widget.GridView;

/**
 * A grid that measures to its whole content, for use as a header inside a list.
 */
public class FitGridView extends GridView {

    public FitGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
