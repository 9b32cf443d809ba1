package com.alnoVo.base;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * The app's Fragment base. It keeps a public no-argument constructor, because tab pages are
 * created by reflection.
 */
public class BaseFragment extends Fragment {

    public BaseFragment() {
    }

    /**
     * The host Activity; null while the fragment is not attached.
     */
    public Context getActivityContext() {
        return getActivity();
    }
}
