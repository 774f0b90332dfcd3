/*
 * Base fragment that exposes its host as BaseFragmentActivity, shows centered short toasts, and
 * finishes the host activity when the system reports low memory.
 */
package me.sysalor.components;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

public class BaseFragment extends Fragment {

    public BaseFragmentActivity mAct;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseFragmentActivity or this cast throws; mAct stays null until
        // onCreate runs.
        mAct = (BaseFragmentActivity) this.getActivity();
    }

    public void toast(CharSequence text) {
        Toast toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        getActivity().finish();
    }


}
