/*
 * Supplies the shared BaseView answers for library fragments: the hosting activity, and a no-op
 * for network changes.
 */
package com.bridera.epmoney.epmoneylib.baseframework.base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Base of the library's fragments: the hosting activity is the view's activity.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    @Override
    public AppCompatActivity getViewActivity() {
        // Null while detached; a host that is not an AppCompatActivity fails the cast.
        return (AppCompatActivity) getActivity();
    }

    @Override
    public void onNetworkStateChange(boolean isConnect) {
    }
}
