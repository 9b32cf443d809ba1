/*
 * Turns visibility hints into onFragmentShow and onFragmentHide calls. Once the view exists, a
 * hint change calls the matching hook at once. A visible hint that arrives before the view exists
 * only sets pendingLoad, and the next onResume clears the flag and calls onFragmentShow once.
 */
package com.alnoVo.lazy;

import android.os.Bundle;
import android.view.View;

import com.alnoVo.base.BaseFragment;

/**
 * 根据setUserVisibleHint()以及onResume()判断fragment是否可见
 */
public class LazyFragment extends BaseFragment {

    /**
     * True only between onViewCreated and onDestroyView.
     */
    protected boolean viewCreated = false;
    protected boolean visibleToUser;
    protected boolean pendingLoad = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;

        if (!viewCreated) {
            // View还没有创建，先记下可见状态，等到onResume时再通知
            if (isVisibleToUser) {
                pendingLoad = true;
            }
        } else {
            if (isVisibleToUser) {
                onFragmentShow();
            } else {
                onFragmentHide();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewCreated = true;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void onResume() {
        // Consumes the deferred show before the superclass resume runs.
        if (pendingLoad) {
            pendingLoad = false;
            onFragmentShow();
        }
        super.onResume();
    }

    public void onFragmentShow() {

    }

    public void onFragmentHide() {

    }
}
