package me.sysalor.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.HashMap;

import me.sysalor.R;
import me.sysalor.api.data.UserData;
import me.sysalor.components.BaseFragment;
import me.sysalor.core.LoginCallBack;
import me.sysalor.core.XUri;
import me.sysalor.core.XUser;
import me.sysalor.tabs.TabsActivity;

public class MineFragment extends BaseFragment {
    
    private BitmapUtils bitmapUtils;
    
    private ImageView mAvatar;
    private TextView mUsername;
    private LinearLayout mLike;
    private LinearLayout mRecommend;
    private LinearLayout mFeedback;
    private LinearLayout mAbout;
    private Button mLogout;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made once in onCreate, so every later onCreateView reuses the same instance to load the
        // avatar.
        bitmapUtils = new BitmapUtils(mAct);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The title is set on every call, for guests and signed-in users alike.
    	this.getActivity().setTitle("我的");
        View view = inflater.inflate(R.layout.tabs_fragment_mine, container, false);
        
        // Everything below depends on a signed-in user; the check runs only when the view is
        // built, so a later login or logout shows only after a rebuild.
        if (!XUser.instance().isGuest()) {
            UserData.Result.User user = XUser.instance().getUser();
            
            mAvatar = (ImageView) view.findViewById(R.id.mine_avatar);
            // The avatar is loaded from user.avatar into the image view by BitmapUtils.
            bitmapUtils.display(mAvatar, user.avatar);
            
            mUsername = (TextView) view.findViewById(R.id.mine_username);
            mUsername.setText(user.username);
            
            mLike = (LinearLayout) view.findViewById(R.id.mine_like);
            mLike.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    XUri.toUriAct(getActivity(), "sysalor://like-list/");
                }
            });
            
            mRecommend = (LinearLayout) view.findViewById(R.id.mine_recommend);
            mRecommend.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Each row builds a fresh map whose url entry holds the page address that the
                    // web screen gets.
                    HashMap<String, Serializable> urlParams = new HashMap<String, Serializable>();
                    urlParams.put("url", "http://app.example/android/setting/recommend");
                    XUri.toUriAct(mAct, "sysalor://web/", urlParams);
                }
            });
            
            mFeedback = (LinearLayout) view.findViewById(R.id.mine_feedback);
            mFeedback.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    HashMap<String, Serializable> urlParams = new HashMap<String, Serializable>();
                    urlParams.put("url", "http://app.example/android/setting/feedback");
                    XUri.toUriAct(mAct, "sysalor://web/", urlParams);
                }
            });
            
            mAbout = (LinearLayout) view.findViewById(R.id.mine_about);
            mAbout.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    HashMap<String, Serializable> urlParams = new HashMap<String, Serializable>();
                    urlParams.put("url", "http://app.example/android/setting/about");
                    XUri.toUriAct(mAct, "sysalor://web/", urlParams);
                }
            });
            
            mLogout = (Button) view.findViewById(R.id.mine_logout);
            mLogout.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The result comes back through LoginCallBack; the view is not changed here on
                    // either outcome.
                    XUser.instance().logout(new LoginCallBack() {
                        
                        @Override
                        public void onSuccess(String result) {
                            toast("退出成功");
                            // This needs a TabsActivity host; any other host makes the cast throw
                            // ClassCastException.
                            TabsActivity tabsActivity = (TabsActivity) getActivity();
                            tabsActivity.toLastTab();
                        }
                        
                        @Override
                        public void onFailure(String msg) {
                            // Only a toast is shown; the tab is not switched.
                            toast("退出失败");
                        }
                    });
                }
            });
        }
        
        // A guest gets the inflated layout with no user data and no click handlers.
        return view;
    }

}
