/*
 * Checks DetailCommentActivity, the comment editor a detail page opens for a result. A posted
 * comment ends the editor with RESULT_OK and makes the detail reload its comment count. Each kind
 * of refusal keeps the editor open, showing a toast or starting the login uri.
 */
package me.sysalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static me.sysalor.DetailTest.text;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import me.sysalor.api.data.UserData;
import me.sysalor.core.XUser;
import me.sysalor.detail.DetailActivity;
import me.sysalor.detail.DetailCommentActivity;

public class CommentTest extends AppTest {

    @Test
    public void aPostedCommentReturnsOkAndTheDetailReloadsItsComments() throws Exception {
        login("commenter");
        DetailActivity detail = open(uri("sysalor://detail/", "did", 6L));
        detail.findViewById(R.id.detail_comment).performClick();
        // The same request intent is used later to carry the editor's result back to the detail.
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();

        DetailCommentActivity editor = open(new Intent(request.intent));
        ((EditText) editor.findViewById(R.id.edit)).setText("腰身合适");
        editor.findViewById(R.id.right_btn).performClick();
        settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());

        // Robolectric does not link the two activities, so the editor's result is handed to the
        // detail by hand.
        shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        settle();
        assertEquals("1", text(detail, R.id.detail_comment_counter));
    }

    @Test
    public void anEmptyCommentAGuestAnEndedSessionAndAServerRefusal() throws Exception {
        DetailCommentActivity editor = open(uri("sysalor://detail-comment/", "did", 6L));
        EditText edit = editor.findViewById(R.id.edit);

        editor.findViewById(R.id.right_btn).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        edit.setText("好");
        editor.findViewById(R.id.right_btn).performClick();
        // A guest press starts the login uri instead of sending; the first argument is only the
        // assertion message.
        assertEquals("guest", "sysalor://login/", started().getDataString());

        // Logs in an empty User, so the press gets past the guest check and reaches the server;
        // that answer, labelled 100202 in the assertion, must also open the login uri.
        XUser.instance().login(new UserData().new Result().new User());
        editor.findViewById(R.id.right_btn).performClick();
        settle();
        assertEquals("100202", "sysalor://login/", started().getDataString());

        login("blank-commenter");
        // Spaces get past the editor's own empty check, since the toast expected here differs from
        // the first press's; the server's refusal must leave the editor open.
        edit.setText("   ");
        editor.findViewById(R.id.right_btn).performClick();
        settle();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }
}
