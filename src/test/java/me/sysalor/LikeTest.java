/*
 * Checks the like button of a detail page. Liking and then unliking switches the icon and shows a
 * toast each time. A guest, or a user the server turns away, is sent to the login uri, and an
 * answer of another kind changes neither icon nor toast.
 */
package me.sysalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static me.sysalor.DetailTest.likeIcon;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import me.sysalor.api.XApi;
import me.sysalor.api.data.UserData;
import me.sysalor.core.XUser;
import me.sysalor.detail.DetailActivity;

public class LikeTest extends AppTest {

    @Test
    public void likeAndDislikeToggleTheIconOn1001() throws Exception {
        login("liker");
        DetailActivity activity = open(uri("sysalor://detail/", "did", 6L));

        activity.findViewById(R.id.detail_like).performClick();
        settle();
        assertEquals(R.mipmap.detail_like, likeIcon(activity));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.detail_like).performClick();
        settle();
        assertEquals(R.mipmap.detail_dislike, likeIcon(activity));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGuestOrAnEndedSessionGetsTheLoginScreen() throws Exception {
        DetailActivity activity = open(uri("sysalor://detail/", "did", 6L));
        activity.findViewById(R.id.detail_like).performClick();
        assertEquals("guest", "sysalor://login/", started().getDataString());

        // An empty User gets past the guest check, so the press reaches the server, and that
        // answer must also open the login uri.
        XUser.instance().login(new UserData().new Result().new User());
        activity.findViewById(R.id.detail_like).performClick();
        settle();
        assertEquals("100202", "sysalor://login/", started().getDataString());
    }

    @Test
    public void otherAnswersChangeNothing() throws Exception {
        login("liked-elsewhere");
        DetailActivity activity = open(uri("sysalor://detail/", "did", 6L));
        // Item 6 is liked through the api behind the screen's back, so the screen, still showing
        // it unliked, sends a like for an item already liked.
        send(XApi.instance().getLikeApi().setLike().setItemId(6L));

        activity.findViewById(R.id.detail_like).performClick();
        settle();
        assertEquals(R.mipmap.detail_dislike, likeIcon(activity));
        // Neither a toast nor an icon change may follow that answer.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
