/*
 * Checks the state TabsActivity launches in: the application class, the trade SDK's init log,
 * three tabs with titles and icons, and the picks tab open with its title in the top bar and
 * XPLAListView as its list. A second test moves away from the first tab and back, then checks that
 * the label colours follow the current tab.
 */
package me.sysalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentTabHost;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import me.sysalor.core.XApp;
import me.sysalor.pla.XPLAListView;
import me.sysalor.tabs.TabsActivity;

public class StartTest extends AppTest {

    @Test
    public void appStartsOnThePicksTabOfThree() {
        TabsActivity activity = Robolectric.buildActivity(TabsActivity.class).setup().get();
        settle();

        assertTrue(RuntimeEnvironment.getApplication() instanceof XApp);
        // The first log under this tag must be the init success message, which shows the SDK init
        // ran during app start.
        assertEquals("init onesdk success", ShadowLog.getLogsForTag("AlibabaSDK").get(0).msg);
        FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
        TabWidget tabs = tabHost.getTabWidget();
        assertEquals(3, tabs.getTabCount());
        String[] titles = {"精选", "类目", "我的"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.textview)).getText());
            // Each tab must also have an icon drawable, not only a title.
            assertNotNull(((ImageView) tabs.getChildTabViewAt(i).findViewById(R.id.imageview)).getDrawable());
        }
        assertEquals("精选", tabHost.getCurrentTabTag());
        assertEquals("精选", ((TextView) activity.findViewById(R.id.middle_text)).getText());
        assertTrue(activity.findViewById(R.id.choice_list) instanceof XPLAListView);
    }

    @Test
    public void onlyTheOpenTabsLabelIsRed() {
        TabsActivity activity = Robolectric.buildActivity(TabsActivity.class).setup().get();
        FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
        // Going to tab 1 and back to 0 puts both tabs through the selected and unselected states,
        // so the colours reflect a change and not only the first layout.
        tabHost.setCurrentTab(1);
        tabHost.setCurrentTab(0);

        TabWidget tabs = tabHost.getTabWidget();
        // The colours are compared as full ARGB values, so alpha must be fully opaque.
        assertEquals(0xFFE0383E, ((TextView) tabs.getChildTabViewAt(0).findViewById(R.id.textview)).getCurrentTextColor());
        assertEquals(0xFF666666, ((TextView) tabs.getChildTabViewAt(1).findViewById(R.id.textview)).getCurrentTextColor());
    }
}
