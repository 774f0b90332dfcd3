/*
 * Drives the picks list on the start screen: each test builds TabsActivity, lets settle() bring in
 * the first page, then counts the adapter's titles after load-more clicks, a pull gesture or a
 * request made offline. The counts follow from MapiServer.PAGE_SIZE and a total of 15 picks, so
 * the second page is also the last.
 */
package me.sysalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import mapi.MapiServer;
import me.sysalor.choice.adapter.ChoicePLAItem;
import me.sysalor.tabs.TabsActivity;

public class PicksTest extends AppTest {

    @Test
    public void picksPageInWithLoadMoreUntilTheEndAndRefreshRestarts() throws Exception {
        TabsActivity activity = Robolectric.buildActivity(TabsActivity.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.choice_list);
        // The first page holds exactly one page size before any load-more.
        assertEquals(MapiServer.PAGE_SIZE, titles(list.getAdapter()).size());

        View loadMore = footer(list);
        assertEquals(View.VISIBLE, loadMore.getVisibility());
        loadMore.performClick();
        settle();
        assertEquals(15, titles(list.getAdapter()).size());
        // The second page reaches the end, so the footer hides.
        assertEquals("isEnd: load-more off", View.GONE, loadMore.getVisibility());
        // A click on the hidden footer must neither fetch again nor add duplicates, so the count
        // stays at 15.
        loadMore.performClick();
        settle();
        assertEquals(15, titles(list.getAdapter()).size());

        // Down at y 20, move to 200, up at 400 is a downward drag of 380 pixels, which the list
        // takes as a pull to refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, 400, 0));
        settle();
        // The refresh brings back only page 1 and shows the footer again, so the end state was
        // reset as well.
        assertEquals("pull refresh: page 1 again", MapiServer.PAGE_SIZE, titles(list.getAdapter()).size());
        assertEquals(View.VISIBLE, loadMore.getVisibility());
    }

    @Test
    public void aPickCellShowsItsItemAndOpensItsDetail() throws Exception {
        TabsActivity activity = Robolectric.buildActivity(TabsActivity.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.choice_list);
        ChoicePLAItem item = (ChoicePLAItem) list.getAdapter().getItem(0);
        View cell = list.getChildAt(0);

        assertEquals("纯棉白色T恤", ((TextView) cell.findViewById(R.id.pla_item_title)).getText());
        assertEquals("￥79.00", ((TextView) cell.findViewById(R.id.pla_item_price)).getText());
        assertEquals(item.likeCounter, ((TextView) cell.findViewById(R.id.pla_item_likeCounter)).getText());
        // The cover is as wide as the list less the cell's padding and 2 more pixels. With a
        // 482-pixel list and 20 + 20 padding that gives 440, so the height is 440 * 400 / 600 =
        // 293 after integer division.
        int imageWidth = list.getWidth() - cell.getPaddingLeft() - cell.getPaddingRight() - 2;
        // item 1's cover is 600 x 400, sized to the column
        assertEquals(imageWidth * 400 / 600, cell.findViewById(R.id.pla_item_coverImage).getLayoutParams().height);

        cell.performClick();
        // The click must start the detail screen with item id 1 under "did".
        assertEquals(1L, param(started(), "did"));
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
        TabsActivity activity = Robolectric.buildActivity(TabsActivity.class).setup().get();
        settle();
        ListView list = activity.findViewById(R.id.choice_list);

        // Made offline, the load-more leaves one page; the next click must ask for that same page
        // again and reach 15 rather than skip it.
        offline(() -> footer(list).performClick());
        assertEquals(MapiServer.PAGE_SIZE, titles(list.getAdapter()).size());
        footer(list).performClick();
        settle();
        assertEquals(15, titles(list.getAdapter()).size());
    }
}
