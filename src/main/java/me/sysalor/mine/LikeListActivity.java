package me.sysalor.mine;

import android.os.Bundle;
import android.widget.RelativeLayout;

import me.sysalor.R;
import me.sysalor.components.BaseFragmentActivity;

/**
 * Hosts a single LikeListFragment inside the shared base_activity layout with the default top bar.
 */
public class LikeListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        RelativeLayout topbar = (RelativeLayout) this.findViewById(R.id.base_topbar);
        this.initDefaultTopBar(topbar);

        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            LikeListFragment fragment = new LikeListFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment, fragment).commit();
        }
    }

}
