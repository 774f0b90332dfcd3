/*
 * Follows a goods block of the detail screen, taken through DetailTest.detailBlocks, into the
 * image viewer and into buying. The viewer test opens the intent that a tap starts, then checks
 * the pager's three pages, the indicator dots that follow the current page, and that a tap on the
 * pager finishes the screen. The buy test reads the ItemService log line, which records item id,
 * type and pid, and expects type 2 for the tapped goods and type 1 for the other sources.
 */
package me.sysalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static me.sysalor.DetailTest.detailBlocks;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import me.sysalor.detail.DetailActivity;
import me.sysalor.detail.ImageViewerActivity;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

public class ViewerAndBuyTest extends AppTest {

    @Test
    public void aGoodsImageOpensTheViewerWithADotAPageThatATapCloses() throws Exception {
        DetailActivity detail = open(uri("sysalor://detail/", "did", 1L));
        // getView with a null parent builds the first block's view on its own, outside any list.
        tap(detailBlocks(detail).getView(0, null, null).findViewById(R.id.viewer));
        Intent intent = started();
        assertEquals("sysalor://image-viewer/", intent.getDataString());
        // The intent carries the goods' three images, and the viewer below shows one page and one
        // dot for each.
        assertEquals(3, ((List<?>) param(intent, "images")).size());

        ImageViewerActivity viewer = open(intent);
        GalleryViewPager pager = viewer.findViewById(R.id.viewer);
        LinearLayout dots = viewer.findViewById(R.id.viewGroup);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(R.mipmap.page_indicator_focused, dot(dots, 0));
        assertEquals(R.mipmap.page_indicator_unfocused, dot(dots, 1));

        // Moving to page 2 must move the focused dot from 0 to 2; settle() runs before the dots
        // are read.
        pager.setCurrentItem(2);
        settle();
        assertEquals(R.mipmap.page_indicator_unfocused, dot(dots, 0));
        assertEquals(R.mipmap.page_indicator_focused, dot(dots, 2));

        tap(pager);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void tappingGoodsBuysThroughTheTradeSdkTmallAsType2() throws Exception {
        DetailActivity detail = open(uri("sysalor://detail/", "did", 1L));
        tap(detailBlocks(detail).getView(0, null, null).findViewById(R.id.detail_type_link_goods));
        assertEquals("item 520000001 type 2 pid YOUR_TAOKE_PID", lastTrade());

        // Both "taobao" and any other source give type 1, unlike the type 2 of the tapped goods.
        detail.showTaokeItemDetailByItemId("taobao", 520000003L);
        assertEquals("item 520000003 type 1 pid YOUR_TAOKE_PID", lastTrade());
        detail.showTaokeItemDetailByItemId("other", 520000002L);
        assertEquals("item 520000002 type 1 pid YOUR_TAOKE_PID", lastTrade());
    }

    /**
     * Gives the resource id that the dot's background was created from, through Robolectric's
     * shadow, so focused and unfocused dots can be told apart by mipmap.
     */
    private static int dot(LinearLayout dots, int index) {
        View dot = dots.getChildAt(index);
        return shadowOf(dot.getBackground()).getCreatedFromResId();
    }

    /**
     * ItemService writes one log line per call, so the last line belongs to the latest trade; an
     * empty log makes get fail.
     */
    private static String lastTrade() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ItemService");
        return logs.get(logs.size() - 1).msg;
    }
}
