package com.alnoVo.module.game.view.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the four fragments of the main screen's tabs.
 */
public class BaseGameFragment extends Fragment {
}
