/*
 * Checks auto-login across a restart: without a session cookie the user is a guest, and after a
 * Weibo OAuth login and restartApp() the same user comes back by name.
 */
package me.sysalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import me.sysalor.core.XUser;

public class SessionTest extends AppTest {

    @Test
    public void autoLoginMakesTheUserOfAnEarlierSessionElseAGuest() throws Exception {
        settle();
        assertTrue("no session cookie: guest", XUser.instance().isGuest());

        // The uid "42" is the value that the restored username must contain.
        XUser.instance().oauthWeibo("token", "42", 86400L);
        settle();
        restartApp();

        assertEquals("微博用户42", XUser.instance().getUser().username);
    }
}
