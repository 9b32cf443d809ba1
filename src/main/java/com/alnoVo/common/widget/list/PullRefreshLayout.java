package com.alnoVo.common.widget.list;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pull-to-refresh around one list (the layout's only child), with a load-more footer under it.
 * Pulling down past the header asks the callback to refresh; scrolling a RecyclerView to its end
 * asks it to load more. The owner ends each with finishRefresh or finishLoadMore, and marks the end
 * of the data with showNoMore or a failed page with showLoadMoreFailed.
 */
public class PullRefreshLayout extends PtrFrameLayout {

    private View mContentView;
    private PullHeaderView mHeaderView;
    private PullFooterView mFooterView;
    private PullCallback mCallback;
    private boolean mSetUp;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mLoadingMore;
    private boolean mNoMore;
    private float mLastX;
    private float mLastY;

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        setup();
        super.onFinishInflate();
    }

    /**
     * Puts the header above and the footer below the list; runs once, on inflation.
     */
    public void setup() {
        if (mSetUp) {
            return;
        }
        mSetUp = true;
        Context context = getContext();
        mContentView = getChildCount() > 0 ? getChildAt(0) : null;
        if (mContentView != null) {
            removeView(mContentView);
            LinearLayout wrapper = new LinearLayout(context);
            wrapper.setOrientation(LinearLayout.VERTICAL);
            wrapper.addView(mContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            mFooterView = new PullFooterView(context);
            wrapper.addView(mFooterView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the no-network footer is clickable: a tap retries the page.
                    startLoadMore();
                }
            });
            mFooterView.hideFooter();
            addView(wrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (mContentView instanceof RecyclerView) {
                ((RecyclerView) mContentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                            startLoadMore();
                        }
                    }
                });
            } else if (mContentView instanceof NestedScrollView) {
                // a scroll view of sections asks for more at its end too
                ((NestedScrollView) mContentView).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int x, int y, int oldX, int oldY) {
                        if (y > oldY && !v.canScrollVertically(1)) {
                            startLoadMore();
                        }
                    }
                });
            }
        }
        mHeaderView = new PullHeaderView(context);
        setHeaderView(mHeaderView);
        addPtrUIHandler(mHeaderView);
        setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return mRefreshEnabled && (mContentView == null || !mContentView.canScrollVertically(-1));
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mCallback != null) {
                    mCallback.onRefresh(PullRefreshLayout.this);
                }
            }
        });
    }

    public void setGPPullCallback(PullCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mCallback != null) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_DOWN) {
                mLastX = event.getX();
                mLastY = event.getY();
                mCallback.onDragStart((int) event.getY());
            }
            mCallback.onTouch(event, action, (int) event.getX(),
                    (int) (event.getX() - mLastX), (int) (event.getY() - mLastY));
            mLastX = event.getX();
            mLastY = event.getY();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mCallback.onDragEnd((int) event.getY());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public void finishRefresh() {
        refreshComplete();
        if (mCallback != null) {
            mCallback.onPullIdle();
        }
    }

    /**
     * Asks the callback for the next page, unless one is being loaded or there is none.
     */
    public void startLoadMore() {
        if (!mLoadMoreEnabled || mLoadingMore || mNoMore || mFooterView == null) {
            return;
        }
        mLoadingMore = true;
        mFooterView.showLoadingMore();
        if (mCallback != null) {
            mCallback.onLoadMore(this);
        }
    }

    public void finishLoadMore() {
        if (mLoadingMore && mFooterView != null) {
            mFooterView.hideFooter();
        }
        mLoadingMore = false;
    }

    /**
     * The last page is shown: no more load-more until resetLoadMoreState.
     */
    public void showNoMore() {
        mLoadingMore = false;
        mNoMore = true;
        if (mFooterView != null) {
            mFooterView.showNoMore();
        }
    }

    /**
     * More pages may follow again, as after a refresh.
     */
    public void resetLoadMoreState() {
        mNoMore = false;
        if (!mLoadingMore && mFooterView != null) {
            mFooterView.hideFooter();
        }
    }

    /**
     * The next page failed: the footer offers to retry it.
     */
    public void showLoadMoreFailed() {
        mLoadingMore = false;
        if (mFooterView != null) {
            mFooterView.showNoNet();
        }
    }

    public void enableLoadMore() {
        mLoadMoreEnabled = true;
    }

    public void disableLoadMore() {
        mLoadMoreEnabled = false;
        mLoadingMore = false;
        if (mFooterView != null) {
            mFooterView.hideFooter();
        }
    }

    public void enableRefresh() {
        mRefreshEnabled = true;
    }

    public void disableRefresh() {
        mRefreshEnabled = false;
    }
}
