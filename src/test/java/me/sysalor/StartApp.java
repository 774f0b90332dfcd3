/*
 * Prints what the first screen shows instead of asserting it. Once the start screen settles, it
 * prints the mapi.server property, each tab title with the open tab marked, then each pick's
 * title, price and like count.
 */
package me.sysalor;

import android.support.v4.app.FragmentTabHost;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import me.sysalor.choice.adapter.ChoicePLAItem;
import me.sysalor.tabs.TabsActivity;

/**
 * The start command (README): starts the app as Android does, XApp then the launcher TabsActivity,
 * against the mapi server stand-in, and prints what its first screen shows.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        TabsActivity activity = Robolectric.buildActivity(TabsActivity.class).setup().get();
        settle();
        // Prints "null" when no server property is set.
        System.out.println("mapi server: " + System.getProperty("mapi.server"));
        FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
        TabWidget tabs = tabHost.getTabWidget();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView title = tabs.getChildTabViewAt(i).findViewById(R.id.textview);
            // Only the current tab gets the "(open)" mark.
            System.out.println("tab " + title.getText() + (i == tabHost.getCurrentTab() ? " (open)" : ""));
        }
        ListAdapter picks = ((ListView) activity.findViewById(R.id.choice_list)).getAdapter();
        for (int i = 0; i < picks.getCount(); i++) {
            // The adapter can hold entries that are not ChoicePLAItem; those are skipped rather
            // than cast.
            if (picks.getItem(i) instanceof ChoicePLAItem) {
                ChoicePLAItem item = (ChoicePLAItem) picks.getItem(i);
                System.out.println("pick " + item.title + "  " + item.price + "  ♥" + item.likeCounter);
            }
        }
    }
}
