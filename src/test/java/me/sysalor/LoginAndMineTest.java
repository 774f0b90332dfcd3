/*
 * Checks logging in and the mine tab. A guest choosing mine stays on the previous tab and is sent
 * to login for a result. A Weibo login returns RESULT_OK and then opens mine. Network failures and
 * other answers reach the callback's onFailure. A logged-in user's mine tab shows the user, opens
 * its rows and logs out back to the first tab.
 */
package me.sysalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static me.sysalor.DetailTest.text;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import me.sysalor.core.LoginCallBack;
import me.sysalor.core.XUser;
import me.sysalor.login.LoginActivity;
import me.sysalor.tabs.TabsActivity;

public class LoginAndMineTest extends AppTest {

    @Test
    public void aGuestChoosingMineLogsInWithWeiboAndThenGetsMine() throws Exception {
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
        settle();
        FragmentTabHost tabHost = tabs.findViewById(android.R.id.tabhost);
        tabHost.setCurrentTab(2);
        // A guest is refused tab 2, so the tab host stays on the tab shown before, here the first.
        assertEquals("guest: stays on the last tab", "精选", tabHost.getCurrentTabTag());
        ShadowActivity.IntentForResult request = shadowOf(tabs).getNextStartedActivityForResult();
        assertEquals("sysalor://login/", request.intent.getDataString());

        LoginActivity login = open(new Intent(request.intent));
        login.findViewById(R.id.login_weibo).performClick();
        settle();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        assertFalse(XUser.instance().isGuest());

        // Passing the login result back by hand must switch the tabs to mine.
        shadowOf(tabs).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        assertEquals("我的", tabHost.getCurrentTabTag());
    }

    @Test
    public void aGuestChoosingMineFromTheCatalogTabKeepsItsSearchBar() {
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
        FragmentTabHost tabHost = tabs.findViewById(android.R.id.tabhost);
        tabHost.setCurrentTab(1);
        // Choosing mine while the catalog tab is shown must leave the catalog tab in place, search
        // bar included.
        tabHost.setCurrentTab(2);

        assertEquals("类目", tabHost.getCurrentTabTag());
        assertNotNull(tabs.findViewById(R.id.search_bar));
    }

    @Test
    public void aNetworkFailureAnswersLoginAndLogoutWithFailure() {
        // One slot per callback, so the login and logout outcomes are checked separately.
        final String[] outcome = new String[2];
        offline(() -> XUser.instance().oauthWeibo("token", "8", 86400L, new Outcome(outcome, 0)));
        // A real login between the two gives logout a session to end.
        login("8");
        offline(() -> XUser.instance().logout(new Outcome(outcome, 1)));

        assertEquals("refused", outcome[0]);
        assertEquals("refused", outcome[1]);
        // A logout that never reached the server leaves the user logged in.
        assertFalse(XUser.instance().isGuest());
    }

    @Test
    public void onlyA100201AnswerLogsIn() {
        final String[] outcome = new String[1];
        // The answer to an empty token must reach onFailure and leave the user a guest.
        XUser.instance().oauthWeibo("", "7", 86400L, new Outcome(outcome, 0));
        settle();
        assertEquals("refused", outcome[0]);
        assertTrue(XUser.instance().isGuest());
    }

    @Test
    public void mineShowsTheUserOpensItsRowsAndLogsOut() throws Exception {
        login("mine");
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
        settle();
        FragmentTabHost tabHost = tabs.findViewById(android.R.id.tabhost);
        tabHost.setCurrentTab(2);
        settle();

        assertEquals("我的", tabHost.getCurrentTabTag());
        // The expected name ends with the uid given to login.
        assertEquals("微博用户mine", text(tabs, R.id.mine_username));
        assertNotNull(((ImageView) tabs.findViewById(R.id.mine_avatar)).getDrawable());
        tabs.findViewById(R.id.mine_like).performClick();
        assertEquals("sysalor://like-list/", started().getDataString());
        // Rows and page names pair by index, and each row must start the web uri with a url ending
        // in its page name.
        int[] rows = {R.id.mine_recommend, R.id.mine_feedback, R.id.mine_about};
        String[] pages = {"recommend", "feedback", "about"};
        for (int i = 0; i < rows.length; i++) {
            tabs.findViewById(rows[i]).performClick();
            Intent web = started();
            assertEquals("sysalor://web/", web.getDataString());
            assertEquals("http://app.example/android/setting/" + pages[i], param(web, "url"));
        }

        tabs.findViewById(R.id.mine_logout).performClick();
        settle();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertTrue(XUser.instance().isGuest());
        // Logging out returns the tab host to the first tab.
        assertEquals("精选", tabHost.getCurrentTabTag());
    }

    /** Writes "logged in" or "refused" to outcome[index]. */
    private static class Outcome extends LoginCallBack {
        /**
         * The array is shared with the test, so a result written here is still there when the test
         * asserts.
         */
        private final String[] outcome;
        private final int index;

        Outcome(String[] outcome, int index) {
            this.outcome = outcome;
            this.index = index;
        }

        @Override
        public void onSuccess(String result) {
            outcome[index] = "logged in";
        }

        @Override
        public void onFailure(String result) {
            outcome[index] = "refused";
        }
    }
}
