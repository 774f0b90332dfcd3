package me.sysalor.components;

import android.content.Context;
import android.widget.ListView;

/**
 * A list that measures to its whole content, for use as a header inside another list.
 */
public class FitListView extends ListView {

    public FitListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
