package me.sysalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import me.sysalor.api.XApi;
import me.sysalor.api.data.UserData;
import me.sysalor.catalog.SearchActivity;
import me.sysalor.components.BaseFragmentActivity;
import me.sysalor.core.XUri;
import me.sysalor.core.XUser;

public class ScreensTest extends AppTest {

    @Test
    public void likeListShowsTheUsersLikedItemsAndOpensTheirDetail() throws Exception {
        // The likes below are sent as this logged-in user, and the list screen later reads them
        // for the same session.
        login("like-list");
        send(XApi.instance().getLikeApi().setLike().setItemId(2L));
        send(XApi.instance().getLikeApi().setLike().setItemId(7L));

        BaseFragmentActivity activity = open(uri("sysalor://like-list/"));

        assertEquals("我的收藏", ((TextView) activity.findViewById(R.id.middle_text)).getText());
        ListView list = activity.findViewById(R.id.choice_list);
        // The titles follow the order in which the likes were sent, 2 then 7, so position 1 is
        // item 7.
        assertEquals(List.of("条纹长袖衬衫", "高腰阔腿裤"), titles(list.getAdapter()));
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals(7L, param(started(), "did"));
    }

    @Test
    public void aLikedItemsPageThatFailedToLoadIsAskedForAgain() throws Exception {
        login("many-likes");
        // Eleven likes are one more than the first page of 10, so the second page holds a single
        // item.
        for (long did = 1; did <= 11; did++) {
            send(XApi.instance().getLikeApi().setLike().setItemId(did));
        }
        ListView list = ((BaseFragmentActivity) open(uri("sysalor://like-list/"))).findViewById(R.id.choice_list);

        offline(() -> footer(list).performClick());
        assertEquals(10, titles(list.getAdapter()).size());
        footer(list).performClick();
        settle();
        assertEquals(11, titles(list.getAdapter()).size());
    }

    @Test
    public void likedItemsOfAnEndedSessionAskForLogin() throws Exception {
        settle();
        // An empty User is logged in, as after a session has ended; opening liked items must then
        // start the login uri instead of listing.
        XUser.instance().login(new UserData().new Result().new User());
        open(uri("sysalor://like-list/"));
        assertEquals("sysalor://login/", started().getDataString());
    }

    @Test
    public void aScreenStartedOutsideAnActivityOrAsANewTaskGetsItsOwnTask() throws Exception {
        // The application context is not an activity, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK, as Android requires when starting an activity from outside one.
        XUri.toUriAct(RuntimeEnvironment.getApplication(), "sysalor://like-list/");
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // Started from an activity, the trailing true asks for a new task, so the flag must be set
        // here too.
        XUri.toUriAct(open(uri("sysalor://web/", "url", "http://app.example/android/setting/about")),
                "sysalor://like-list/", null, true);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void webScreenShowsTheGivenUrlUnderTheTopBar() throws Exception {
        BaseFragmentActivity activity = open(uri("sysalor://web/", "url", "http://app.example/android/setting/about"));

        // The web view is the first child of the fragment container, below the top bar that holds
        // the left button.
        WebView webView = (WebView) ((FrameLayout) activity.findViewById(R.id.fragment)).getChildAt(0);
        assertEquals("http://app.example/android/setting/about", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(activity.findViewById(R.id.left_btn));
    }

    @Test
    public void searchListsTheResultsOfEachNewSearch() throws Exception {
        SearchActivity activity = open(uri("sysalor://search/"));
        EditText field = activity.findViewById(R.id.search_text);
        View button = activity.findViewById(R.id.search_button);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard does not show at once, so the test polls up to 100 times at 20 ms, about 2
        // seconds, before asserting.
        for (int i = 0; i < 100 && !shadowOf(keyboard).isSoftInputVisible(); i++) {
            Thread.sleep(20);
        }
        assertTrue("no criteria: keyboard shown", shadowOf(keyboard).isSoftInputVisible());

        button.performClick();
        // An empty field adds no result fragment to the container.
        assertNull("empty field: no search", activity.getSupportFragmentManager().findFragmentById(R.id.fragment));

        field.setText("双肩包");
        button.performClick();
        settle();
        ListView list = activity.findViewById(R.id.choice_list);
        assertEquals(List.of("通勤双肩包", "帆布双肩包", "旅行双肩包"), titles(list.getAdapter()));

        field.setText("耳机");
        // The keyboard's send action must run the same search as the button.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
        assertEquals(List.of("蓝牙耳机", "头戴式降噪耳机", "运动耳机"), titles(list.getAdapter()));

        activity.findViewById(R.id.clear_text).performClick();
        assertEquals("", field.getText().toString());

        // the server answers one request at a time, under its own lock: both searches are sent first
        synchronized (server) {
            field.setText("双肩包");
            button.performClick();
            field.setText("耳机");
            button.performClick();
        }
        // If the first search's reply were applied after the second, the backpack titles would
        // show here instead.
        settle();
        assertEquals("only the last search's results", List.of("蓝牙耳机", "头戴式降噪耳机", "运动耳机"), titles(list.getAdapter()));
    }

    @Test
    public void searchOfTheIntentsCriteriaPagesSearchApi() throws Exception {
        // Catalog 2 and tag 1 arrive as intent extras, and the first page of that search holds
        // these four titles.
        SearchActivity activity = open(uri("sysalor://search/", "catalog", 2, "tags", new ArrayList<>(List.of(1))));

        ListView list = activity.findViewById(R.id.choice_list);
        assertEquals(List.of("复古帆布鞋", "白色板鞋", "通勤双肩包", "旅行双肩包"), titles(list.getAdapter()));
    }

    @Test
    public void aSearchPageThatFailedToLoadIsAskedForAgain() throws Exception {
        // With tag 1 only, the first page holds 10 results and there are 14 in all once the failed
        // page is fetched again.
        SearchActivity activity = open(uri("sysalor://search/", "tags", new ArrayList<>(List.of(1))));
        ListView list = activity.findViewById(R.id.choice_list);

        offline(() -> footer(list).performClick());
        assertEquals(10, titles(list.getAdapter()).size());
        footer(list).performClick();
        settle();
        assertEquals(14, titles(list.getAdapter()).size());
    }
}
