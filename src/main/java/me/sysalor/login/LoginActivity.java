/*
 * Signs the user in through Weibo SSO and then through the app's own account service. onCreate
 * builds one WeiboAuth from Constants, and each tap on the Weibo row makes a new SsoHandler and
 * starts authorize with an AuthListener. onActivityResult passes the SSO result back to the last
 * handler made, which then calls AuthListener. A valid token's value, uid and expiry go to
 * XUser.oauthWeibo. On success the activity returns RESULT_OK with an XUri intent and finishes; on
 * any other outcome it stays open for another attempt.
 */
package me.sysalor.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.Serializable;
import java.util.HashMap;

import me.sysalor.R;
import me.sysalor.components.BaseFragmentActivity;
import me.sysalor.core.LoginCallBack;
import me.sysalor.core.XUri;
import me.sysalor.core.XUser;

public class LoginActivity extends BaseFragmentActivity {

    private LinearLayout mLoginBtnDefault;
    private LinearLayout mLoginBody;

    private WeiboAuth mWeiboAuth;
    private SsoHandler  mSsoHandler;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        initDefaultTopBar((RelativeLayout)findViewById(R.id.base_topbar));
        setTitle("登录");
        
        mWeiboAuth = new WeiboAuth(this, Constants.APP_KEY, Constants.REDIRECT_URL, Constants.SCOPE);
        
        mLoginBody = (LinearLayout) findViewById(R.id.login_body);
        
        mLoginBtnDefault = (LinearLayout) findViewById(R.id.login_weibo);
        mLoginBtnDefault.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new handler is made on every tap, and the field always holds the latest one,
                // which is the one onActivityResult forwards to.
                mSsoHandler = new SsoHandler(LoginActivity.this, mWeiboAuth);
                mSsoHandler.authorize(new AuthListener());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // SSO 授权回调
        if (mSsoHandler != null) {
            // The null check skips results that arrive before the button was ever tapped, when no
            // handler exists yet.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    
    /**
     * 微博认证授权回调类。
     * SSO 授权时，需要在 {@link #onActivityResult} 中调用 {@link SsoHandler#authorizeCallBack} 后，
     * 该回调才会被执行。
     */
    private class AuthListener implements WeiboAuthListener {
        
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            final Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
            // A missing or expired token falls through silently: no toast, no call to XUser, and
            // the screen stays open.
            if (token != null && token.isSessionValid()) { 
                // 调用 API, 添加 success/fail callback
                XUser.instance().oauthWeibo(token.getToken(), token.getUid(), 
                        token.getExpiresTime(), new LoginCallBack() {
                    
                    @Override
                    public void onSuccess(String result) {
                        toast("登录成功");
                        HashMap<String, Serializable> params = new HashMap<String, Serializable>();
                        // An empty parameter map is passed, so this code puts nothing from the
                        // login into the result intent.
                        Intent intent = XUri.getIntent(params);
                        setResult(RESULT_OK, intent);
                        // The caller receives RESULT_OK only on this path, after the app's own
                        // login has succeeded.
                        finish();
                    }
                    
                    @Override
                    public void onFailure(String msg) {
                        // Only a toast is shown; the activity stays open so the button can be
                        // tapped again.
                        toast("登录失败");
                    }
                });
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // The SDK's exception message is shown as is, and the screen stays open.
            Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    
}
