package me.sysalor.catalog;

import android.os.Bundle;
import android.widget.RelativeLayout;

import me.sysalor.R;
import me.sysalor.components.BaseFragmentActivity;

/**
 * Hosts a single CatalogFragment inside the shared base_activity layout with the default top bar.
 */
public class CatalogActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        RelativeLayout topbar = (RelativeLayout)this.findViewById(R.id.base_topbar);
        // The top bar is looked up after setContentView, because findViewById needs the inflated
        // layout.
        this.initDefaultTopBar(topbar);

        // Check that the layout has the fragment container
        if (findViewById(R.id.fragment) != null) {
            // However, if we're being restored from a previous state,
            // then we don't need to do anything and should return or else
            // we could end up with overlapping fragments.
            if (savedInstanceState != null) {
                return;
            }

            // Create an instance of CatalogFragment
            CatalogFragment firstFragment = new CatalogFragment();
            // In case this activity was started with special instructions from an Intent,
            // pass the Intent's extras to the fragment as arguments
            firstFragment.setArguments(getIntent().getExtras());
            // Add the fragment to the fragment container
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment, firstFragment).commit();
        }
    }

}
