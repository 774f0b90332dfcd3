/*
 * Takes search criteria from the intent's XUri params and turns each keyword typed in the top bar
 * into a new search. search() either opens the keyboard when every criterion is null or hands the
 * criteria to the single SearchActivityFragment and hides the keyboard. The top bar must be built
 * before the first search, because both branches use the search text field. The fragment field is
 * shared between the first search and every later one, so later searches reload the same fragment.
 */
package me.sysalor.catalog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import me.sysalor.R;
import me.sysalor.components.BaseFragmentActivity;
import me.sysalor.core.XUri;

/**
 * Search screen with an editable top bar. With no criteria in the intent it only opens the
 * keyboard. Otherwise it adds SearchActivityFragment once and hands it each search.
 */
public class SearchActivity extends BaseFragmentActivity {

    private ImageView mTopBarLeftBtn;
    private EditText mSearchText;
    private ImageView mClearText;
    private TextView mSearchButton;
    /**
     * Null until the first search that has criteria; every later search goes to this same
     * fragment.
     */
    private SearchActivityFragment mSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        RelativeLayout topbar = (RelativeLayout)this.findViewById(R.id.base_topbar);
        // Must run before search() below, which reaches mSearchText both to show and to hide the
        // keyboard.
        this.initSearchTopBar(topbar);

        ArrayList<String> keywords = null;
        Integer catalog = null;
        ArrayList<Integer> tags = null;
        // With no params, all three criteria stay null and search() only opens the keyboard. A
        // missing key likewise leaves its criterion null.
        HashMap<String, Serializable> params = XUri.getParams(getIntent());
        if(params != null) {
            keywords = (ArrayList<String>) params.get("keywords");
            catalog = (Integer)params.get("catalog");
            tags = (ArrayList<Integer>) params.get("tags");
        }

        this.search(keywords, catalog, tags);
    }

    public void initSearchTopBar(RelativeLayout topBar) {
        // Keeps the bar in the field inherited from the base activity, then inflates the search
        // bar into it so that its views can be found from the activity.
        this.mTopBar = topBar;
        LayoutInflater.from(this).inflate(R.layout.search_topbar, mTopBar, true);
        mTopBarLeftBtn = (ImageView)this.findViewById(R.id.left_btn);
        mSearchText = (EditText)this.findViewById(R.id.search_text);
        mClearText = (ImageView)this.findViewById(R.id.clear_text);
        mSearchButton = (TextView)this.findViewById(R.id.search_button);

        mTopBarLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.this.finish();
            }
        });

        // The send action or an Enter key with non-empty text starts a keyword search and consumes
        // the event. Anything else returns false and is left to the default handling.
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String text = mSearchText.getText().toString();
                    if(text != null && !text.equals("")) {
                        SearchActivity.this.searchByKeyword(text);
                        return true;
                    }
                }

                return false;
            }
        });
        // Clearing only empties the field; the results shown stay as they are.
        mClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchText.setText("");
            }
        });
        // The button does the same as the keyboard action: empty text is ignored, any other text
        // becomes a keyword search.
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mSearchText.getText().toString();
                if(text != null && !text.equals("")) {
                    SearchActivity.this.searchByKeyword(text);
                }
            }
        });
    }

    /**
     * Any single criterion is enough to search. Catalog 5 with null keywords and tags still goes
     * to the fragment; only the all-null case opens the keyboard.
     */
    private void search(ArrayList<String> keywords, Integer catalog, ArrayList<Integer> tags) {
        if(keywords == null && catalog == null && tags == null) {
            this.showKeyBoard();
        }
        else {
            // Without the fragment container in the layout, nothing is searched, yet the keyboard
            // is still hidden.
            if (findViewById(R.id.fragment) != null) {
                // The fragment is added only once; later searches reload the existing fragment.
                if(mSearchFragment == null) {
                    mSearchFragment = new SearchActivityFragment();
                    // The intent extras are attached as arguments, but the criteria themselves
                    // reach the fragment through the search() call below.
                    mSearchFragment.setArguments(getIntent().getExtras());
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.fragment, mSearchFragment).commit();
                }
                // commit() runs later, so on the first search the fragment has no view yet. Its
                // search() then only stores the criteria, and its onCreateView loads them.
                mSearchFragment.search(keywords, catalog, tags);
            }

            InputMethodManager inputManager = (InputMethodManager)mSearchText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden after each search that has criteria.
            inputManager.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
        }
    }

    /**
     * A typed keyword replaces the whole set of criteria. With catalog 5 from the intent, typing
     * "shoes" searches keywords ["shoes"] with no catalog and no tags.
     */
    private void searchByKeyword(String keyword) {
        ArrayList<String> keywords = new ArrayList<String>();
        keywords.add(keyword);
        this.search(keywords, null, null);
    }

    private void showKeyBoard() {
        // The keyboard is shown after 500 ms. The task runs on the Timer's own thread, not the
        // main thread, and then ends that thread.
        Timer timer = new Timer();
        // Each call makes its own Timer, which the task cancels after its single run.
        timer.schedule(new TimerTask(){

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)mSearchText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mSearchText, 0);
                timer.cancel();
            }
        }, 500);
    }

}
