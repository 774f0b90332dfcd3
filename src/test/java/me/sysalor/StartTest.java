package me.sysalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentTabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import me.sysalor.core.XApp;
import me.sysalor.pla.XPLAListView;
import me.sysalor.tabs.TabsActivity;

public class StartTest extends AppTest {

    @Test
    public void appStartsOnThePicksTabOfThree() {
        TabsActivity activity = Robolectric.buildActivity(TabsActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof XApp);
        FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
        assertEquals(3, tabHost.getTabWidget().getTabCount());
        String[] titles = {"精选", "类目", "我的"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.textview)).getText());
        }
        assertEquals("精选", tabHost.getCurrentTabTag());
        assertTrue(activity.findViewById(R.id.choice_list) instanceof XPLAListView);
    }
}
