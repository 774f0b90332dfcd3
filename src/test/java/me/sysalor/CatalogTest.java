package me.sysalor;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentTabHost;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import me.sysalor.catalog.CatalogActivity;
import me.sysalor.tabs.TabsActivity;

public class CatalogTest extends AppTest {

    @Test
    public void catalogTabShowsTheRootsChildrenItsItemsAndASearchButton() throws Exception {
        // Tab 1 is the catalog tab; settle waits for its first answers before the list is read.
        TabsActivity activity = Robolectric.buildActivity(TabsActivity.class).setup().get();
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        settle();

        ListView list = activity.findViewById(R.id.catalog_list);
        // The grid of children is the list's first row, so getView(0) returns it.
        GridView header = (GridView) list.getAdapter().getView(0, null, list);
        assertEquals(List.of("服饰", "鞋包", "家居", "数码"), titles(header.getAdapter()));
        assertEquals(4, header.getNumColumns());
        // The footer was added with null data, so titles skips it; ten items make the first page.
        assertEquals(10, titles(list.getAdapter()).size());

        activity.findViewById(R.id.search_bar).performClick();
        assertEquals("sysalor://search/", started().getDataString());
    }

    @Test
    public void catalogScreenTitlesItselfListsItsSubtreeAndOpensChildrenAndItems() throws Exception {
        CatalogActivity activity = open(uri("sysalor://catalog/", "catalogId", 1));

        assertEquals("服饰", ((TextView) activity.findViewById(R.id.middle_text)).getText());
        ListView list = activity.findViewById(R.id.catalog_list);
        GridView header = (GridView) list.getAdapter().getView(0, null, list);
        assertEquals(List.of("上衣", "裤装"), titles(header.getAdapter()));
        assertEquals(List.of("纯棉白色T恤", "条纹长袖衬衫", "复古牛仔外套", "针织开衫毛衣", "修身牛仔裤", "休闲运动裤",
                "高腰阔腿裤", "纯棉棒球帽"), titles(list.getAdapter()));

        header.getAdapter().getView(1, null, header).performClick();
        assertEquals(12, param(started(), "catalogId"));
        list.getAdapter().getView(2, null, list).performClick();
        assertEquals(2L, param(started(), "did"));
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
        TabsActivity activity = Robolectric.buildActivity(TabsActivity.class).setup().get();
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        settle();
        ListView list = activity.findViewById(R.id.catalog_list);

        // A load-more that fails offline must add nothing and still free the loading state, or the
        // next tap would be ignored instead of bringing the second page of ten.
        offline(() -> footer(list).performClick());
        assertEquals(10, titles(list.getAdapter()).size());
        footer(list).performClick();
        settle();
        assertEquals(20, titles(list.getAdapter()).size());
    }

    @Test
    public void aCatalogLeftBeforeItsAnswersArriveIsLeftInPeace() {
        // the server answers one request at a time, under its own lock: none until the screen is gone
        synchronized (server) {
            // Setup and destroy both happen while the server is held, so every answer arrives
            // after the screen is gone; the test passes if settle runs those callbacks without
            // throwing.
            Robolectric.buildActivity(CatalogActivity.class, uri("sysalor://catalog/", "catalogId", 1)).setup().destroy();
        }
        settle();
    }

    @Test
    public void aCatalogWithoutChildrenHasNoHeader() throws Exception {
        CatalogActivity activity = open(uri("sysalor://catalog/", "catalogId", 3));

        ListView list = activity.findViewById(R.id.catalog_list);
        // No children means no grid header at all, not an empty one.
        assertEquals(0, list.getHeaderViewsCount());
        assertEquals(5, titles(list.getAdapter()).size());
    }
}
