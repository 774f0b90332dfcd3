/*
 * Hosts three bottom tabs in a FragmentTabHost and swaps the custom top bar to match the selected
 * tab: the second tab gets a search bar that opens the search URI, and the others get a title bar.
 * Tab tags are the label strings. Selecting the third tab as a guest jumps back to the last other
 * tab and starts login for a result; on RESULT_OK, onActivityResult switches to the remembered
 * tab. After each change that is not redirected to login, the labels are recoloured so only the
 * current one is highlighted.
 */
package me.sysalor.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import me.sysalor.R;
import me.sysalor.catalog.CatalogFragment;
import me.sysalor.choice.ChoiceFragment;
import me.sysalor.components.BaseFragmentActivity;
import me.sysalor.core.XUri;
import me.sysalor.core.XUser;
import me.sysalor.mine.MineFragment;

public class TabsActivity extends BaseFragmentActivity {
	private LayoutInflater layoutInflater;
	private FragmentTabHost mTabHost;

    //顶部bar
    protected RelativeLayout mTopBar;
    protected TextView mTopBarTitle;

	/**
	 * These three arrays are indexed together: position i gives the fragment, the icon and the
	 * label, and that label also serves as the tab tag.
	 */
	private Class[] fragmentArray = { ChoiceFragment.class,CatalogFragment.class,
			MineFragment.class };
	private int[] mImageViewArray = { R.drawable.tabs_btn_choice,R.drawable.tabs_btn_catalog,
			R.drawable.tabs_btn_mine };
	private String[] mTextviewArray = { "精选","类目","我的"};

    //tab跳转
    protected String mNextTab;
    protected String mLastTab;

    public static final int LOGIN_RESULT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.tabs_activity);
		initTabHost();
        initDefaultTopBar();
	}

    public void initDefaultTopBar(){
        // On the first call mTopBar is still null, so removeAllViews throws and the empty catch
        // lets setup go on.
        try{
            mTopBar.removeAllViews();
        }catch (Exception e){
        }
        mTopBar = (RelativeLayout)findViewById(R.id.base_topbar);
		LayoutInflater.from(this).inflate(R.layout.tabs_topbar, mTopBar, true);
        mTopBarTitle = (TextView) findViewById(R.id.middle_text);
    }
    public void initSearchTopBar(){
        try{
            mTopBar.removeAllViews();
        }catch (Exception e){
        }
        // Inflates into the bar found by initDefaultTopBar, so that method must have run at least
        // once before this one.
        LayoutInflater.from(this).inflate(R.layout.catalog_topbar, mTopBar, true);
		ImageView searchBar = (ImageView) findViewById(R.id.search_bar);
		searchBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                XUri.toUriAct(TabsActivity.this, "sysalor://search/");
			}
		});
    }

    @Override
    public void setTitle(CharSequence title) {
        // Depends on initDefaultTopBar having set mTopBarTitle; the text goes to the custom top
        // bar, and super is not called.
        mTopBarTitle.setText(title);
    }

    private void initTabHost() {
        // The null check makes the tab setup run only once, even if this method is called again.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(this);
            mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
            mTabHost.setup(this, getSupportFragmentManager(), R.id.main_content);
            int count = fragmentArray.length;
            for (int i = 0; i < count; i++) {
                TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
                mTabHost.addTab(tabSpec, fragmentArray[i], null);
                mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tabs_selector_background);
                mTabHost.getTabWidget().setDividerDrawable(null);
            }
            // The first tab is current after setup, so it is the fallback target for a guest who
            // is sent away from the third tab.
            mLastTab = mTextviewArray[0];
            mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    if (tabId.equals(mTextviewArray[2])) {
                        //登录状态判断
                        if (XUser.instance().isGuest()) {
                            // Remembers the requested tab so that a successful login can open it
                            // afterwards.
                            mNextTab = mTextviewArray[2];
                            // Switching back fires this listener again with the previous tab id,
                            // which restores that tab's top bar and label.
                            toLastTab();
                            startActivityForResult(XUri.getIntent("sysalor://login/"),LOGIN_RESULT);
                            return;
                        }
                    } else
                        mLastTab = tabId;
                    if (tabId.equals(mTextviewArray[1])) {
                        initSearchTopBar();
                    } else {
                        initDefaultTopBar();
                    }
                    // Resets every label to the normal colour and then highlights the current one,
                    // so only one label is red.
                    for (int i = 0; i < mTabHost.getTabWidget().getTabCount(); i++) {
                        ((TextView) mTabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.textview))
                                .setTextColor(getResources().getColor(R.color.tabs_text_color));
                    }
                    TextView currentTabTextView = (TextView) mTabHost.getCurrentTabView().findViewById(R.id.textview);
                    currentTabTextView.setTextColor(getResources().getColor(R.color.xred));
                }
            });
        }
    }

    public void toLastTab() {
        // When the tag differs from the current tab, this switch fires the change listener, which
        // rebuilds the top bar and the label colours.
        mTabHost.setCurrentTabByTag(mLastTab);
    }

    private View getTabItemView(int index) {
		// Inflated without a parent, because the tab widget attaches the view itself.
		View view = layoutInflater.inflate(R.layout.tabs_fragment_tab_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(mImageViewArray[index]);
		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(mTextviewArray[index]);
		textView.setTextColor(getResources().getColor(R.color.tabs_text_color));
		return view;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==LOGIN_RESULT){
            // Any result but RESULT_OK leaves the user on the current tab.
            if(resultCode==RESULT_OK){
                // mNextTab is cleared after use, so a later login result with no pending tab does
                // nothing.
                if(mNextTab==null)return;
                mTabHost.setCurrentTabByTag(mNextTab);
                mNextTab = null;
            }
        }
	}

}
