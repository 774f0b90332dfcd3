/*
 * Stand-in for PLA's MultiColumnListView (the library is not served by any registry here): a
 * plain single-column ListView, whose one column is its inner width.
 */
package com.huewu.pla.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MultiColumnListView extends ListView {

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getColumnWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }
}
