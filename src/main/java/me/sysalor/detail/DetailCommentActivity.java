/*
 * Screen for writing a comment on one detail entry. onCreate reads the detail id from the URI
 * parameters, focuses the text box and raises the keyboard shortly after. It also turns the top
 * bar's right button into a submit action. Submitting posts the text for that id; on success it
 * sets RESULT_OK and finishes, which makes DetailActivityFragment reload its comments. Empty text,
 * guest users, error statuses and network failures are each handled without leaving the screen,
 * except that guests and some statuses are sent to login.
 */
package me.sysalor.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import me.sysalor.R;
import me.sysalor.api.XApi;
import me.sysalor.api.data.BaseData;
import me.sysalor.components.BaseFragmentActivity;
import me.sysalor.core.XUri;
import me.sysalor.core.XUser;

/**
 * 详情评论Activity
 */
public class DetailCommentActivity extends BaseFragmentActivity {

    /**
     * Stays 0 when the intent has no parameters; it becomes null when the parameters lack the
     * "did" key.
     */
    private Long mDetailId = 0L;

    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_comment_activity);

        final RelativeLayout topbar = (RelativeLayout) findViewById(R.id.base_topbar);
        initDefaultTopBar(topbar);

        // mTopBarRightBtn is inherited from BaseFragmentActivity and is reused here as the submit
        // button.
        mTopBarRightBtn.setText("提交");
        mTopBarRightBtn.setVisibility(View.VISIBLE);

        setTitle("评论");

        HashMap<String, Serializable> params = XUri.getParams(getIntent());
        if (params != null) {
            mDetailId = (Long) params.get("did");
        }

        mEditText = (EditText) findViewById(R.id.edit);

        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();

        // The keyboard is requested 500 ms later rather than at once, after the focused EditText
        // is on screen; the timer's thread then ends.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEditText, 0);
                timer.cancel();
            }
        }, 500);

        mTopBarRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = mEditText.getText().toString();

                // Only exactly empty text is rejected; text made of spaces alone is sent.
                if (comment.equals("")) {

                    toast("请输入评论内容");

                } else {

                    // The guest check comes after the empty check, so an empty draft never leads
                    // to the login screen.
                    if (XUser.instance().isGuest()) {

                        XUri.toUriAct(DetailCommentActivity.this, "sysalor://login/");

                    } else {
                        XApi.instance().getCommentPostApi().setDetailId(mDetailId).setContent(comment).send(new RequestCallBack<String>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {

                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                BaseData data = JSON.parseObject(responseInfo.result, BaseData.class);
                                // Status 100202 sends the user to login, and 1001 is treated as
                                // success. Any other code shows the server's message and keeps the
                                // draft.
                                if (data.status.code == 100202) {

                                    XUri.toUriAct(DetailCommentActivity.this, "sysalor://login/");

                                } else if (data.status.code == 1001) {
                                    toast("评论成功");

                                    HashMap<String, Serializable> params = new HashMap<String, Serializable>();

                                    // The result intent carries an empty parameter map; the caller
                                    // checks only the result code.
                                    Intent intent = XUri.getIntent(params);

                                    setResult(RESULT_OK, intent);

                                    finish();

                                } else {
                                    toast(data.status.message);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // On a network error the screen stays open with the text intact,
                                // so the user can submit again.
                                toast("网络错误");
                            }
                        });
                    }
                }
            }
        });
    }

}
