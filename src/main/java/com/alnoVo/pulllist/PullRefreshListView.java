/*
 * ListView with a pull-down header that triggers refresh and a footer that loads more, both
 * reported through PullListListener. onTouchEvent turns raw vertical finger movement, damped by
 * 1.8, into header height or footer bottom margin. On release it decides whether to refresh or
 * load more and starts a Scroller animation, which computeScroll applies frame by frame, using
 * scrollMode to pick header or footer. In LMM_AUTO mode onScroll also starts loading when the last
 * row becomes visible, and the loadingMore flag allows only one load until stopLoadMore. The last
 * refresh time is kept in SharedPreferences and shown in the header.
 */
package com.alnoVo.pulllist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.alnoVo.util.AppContext;
import com.alnoVo.util.ScreenUtils;
import com.alnoVo.log.Logger;
import com.alnoVo.listbase.PullListListener;
import com.alnoVo.listbase.PullRefreshView;
import com.yxxinglin.xzid499447.R;

public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener, PullRefreshView {

    private float lastTouchX;
    private float lastTouchY;
    /**
     * Absolute horizontal and vertical travel accumulated since ACTION_DOWN in
     * onInterceptTouchEvent.
     */
    private float sumDeltaX;
    private float sumDeltaY;
    /**
     * -1 means no touch is being tracked; onTouchEvent reseeds it from the next event and resets
     * it on release.
     */
    private float lastRawY = -1;
    private Scroller scroller;
    /**
     * Outside scroll listener; setOnScrollListener stores it here while the list stays the real
     * ListView listener and forwards events.
     */
    private OnScrollListener scrollListener;
    private PullListListener xListener;
    private ListFooterView footerView;
    private TextView headerTimeText;
    private Context context;
    private SharedPreferences prefs;
    private RelativeLayout headerContent;
    private ListHeaderView headerView;
    /**
     * Footer pull threshold and full footer height: 60dp, converted once from the application
     * context when the class loads.
     */
    public static final int FOOTER_HEIGHT = ScreenUtils.dip2px(AppContext.getContext(), 60.0F);
    /**
     * Header content height measured at the first layout; pulling past it arms refresh, and a
     * running refresh settles back to it.
     */
    private int headerContentHeight;
    /**
     * Tells computeScroll what the Scroller animates: 0 for header height, 1 for footer bottom
     * margin.
     */
    private int scrollMode;
    private boolean pullLoadEnabled;
    private boolean pullRefreshEnabled = true;
    /**
     * Whether a load may start; setNoMoreEnable changes it without touching pullLoadEnabled.
     */
    private boolean loadMoreEnabled;
    /**
     * True from startLoadMore until stopLoadMore or until load more is enabled again; blocks
     * duplicate load requests.
     */
    private boolean loadingMore;
    private boolean refreshing;
    /**
     * Last visible position seen by the previous onScroll, so auto mode starts a load only when
     * that position changes.
     */
    private int lastLastVisible;
    /**
     * Only stored and returned through getMaxCountPerRequest; the list does not use it itself.
     */
    private int maxCountPerRequest = 15;
    private boolean flagO = false;

    private boolean flagS = false;
    /**
     * Updated on each onScroll; the total includes header and footer rows, as ListView reports
     * them.
     */
    public int totalItemCount = 0;

    public int visibleItemCount = 0;
    /**
     * The footer is added lazily by onTouchEvent; this flag keeps it from being added twice.
     */
    private boolean footerAttached;
    private PullMode pullMode = PullMode.LMM_AUTO;
    private int firstVisibleItem;
    /**
     * Fallback click action for the no-network footer; it loads more only when a PullListListener
     * is set.
     */
    public View.OnClickListener footerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (xListener != null) {
                startLoadMore();
            }
        }
    };

    public PullRefreshListView(Context context) {
        super(context);
        this.context = context;
        initUpdateTime(context);
        initViews(context);
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initUpdateTime(context);
        initViews(context);
    }

    public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initUpdateTime(context);
        initViews(context);
    }

    public enum PullMode {
        LMM_PULL, LMM_AUTO
    }

    private void initUpdateTime(Context context) {
        // Saves a first last-update time only when none is stored yet, in GMT+8. Hours after 12
        // get the afternoon label minus 12, so 14:05:09 becomes the afternoon label plus 2:5:9,
        // because the fields are not zero-padded.
        prefs = context.getSharedPreferences("updatetime", Context.MODE_PRIVATE);
        if (prefs.getString("time", null) == null) {
            Time t = new Time("GMT+8");
            t.setToNow();
            int year = t.year;
            int month = t.month + 1;
            int day = t.monthDay;
            int hour = t.hour;
            int minute = t.minute;
            int second = t.second;
            String updatetime;
            if (hour > 12) {
                updatetime = year + "-" + month + "-" + day + " " + context.getResources().getString(R.string.afternoon)
                        + (hour - 12) + ":" + minute + ":" + second;
            } else {
                updatetime = year + "-" + month + "-" + day + " " + context.getResources().getString(R.string.morning)
                        + hour + ":" + minute + ":" + second;
            }
            prefs.edit().putString("time", updatetime).commit();
        }
    }

    private void initViews(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Registers on the superclass because the overridden setOnScrollListener only stores
        // outside listeners, and this list must receive scroll events itself to drive auto load.
        super.setOnScrollListener(this);

        // init header view
        headerView = new ListHeaderView(context);
        headerContent = (RelativeLayout) headerView.findViewById(R.id.head_contentLayout);
        headerTimeText = (TextView) headerView.findViewById(R.id.head_timeTextView);
        // Reads the time saved by initUpdateTime, so that method must run before this one.
        headerTimeText.setText(context.getResources().getString(R.string.update_last_time)
                + prefs.getString("time", null));
        addHeaderView(headerView);

        // init footer view
        footerView = new ListFooterView(context);

        // init header height
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The content height is known only after layout; the listener removes itself so
                // the height is measured once.
                headerContentHeight = headerContent.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void setSelection(int position) {
        Logger.debug("ExListView", "setSelection:" + position);
        super.setSelection(position);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void setMaxCountPerRequest(int count) {
        this.maxCountPerRequest = count;
    }

    @Override
    public int getMaxCountPerRequest() {
        return maxCountPerRequest;
    }

    @Override
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
            // INVISIBLE hides the header content but keeps its layout space.
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    public boolean getPullRefreshEnable() {
        return pullRefreshEnabled;
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        // Enabling clears loadingMore and returns the footer to NORMAL, so both pull and click can
        // start a new load.
        loadMoreEnabled = enable;
        if (!loadMoreEnabled) {
            footerView.hideFooter();
            footerView.setOnClickListener(null);
        } else {
            loadingMore = false;
            footerView.showFooter();
            footerView.setState(ListFooterView.STATE_NORMAL);
            // both "pull up" and "click" will invoke load more.
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    @Override
    public boolean getPullLoadMoreEnable() {
        return loadMoreEnabled;
    }

    public void setNoMoreEnable(boolean enable) {
        // Only loadMoreEnabled changes. Disabling shows the no-more state, whose setState call
        // collapses the content again after showFooter, and removes the click action.
        loadMoreEnabled = enable;
        if (!loadMoreEnabled) {
            footerView.showFooter();
            footerView.setState(ListFooterView.STATE_NOMORE);
            footerView.setOnClickListener(null);
        } else {
            loadingMore = false;
            footerView.showFooter();
            footerView.setState(ListFooterView.STATE_NORMAL);
            // both "pull up" and "click" will invoke load more.
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    @Override
    public void stopRefresh() {
        // Either way the header is reset; clearing refreshing first lets resetHeaderHeight animate
        // down to 0 instead of holding at the content height.
        if (refreshing) {
            refreshing = false;
            resetHeaderHeight();
        } else {
            resetHeaderHeight();
        }
    }

    @Override
    public void stopLoadMore() {
        // Does nothing unless a load is in progress.
        if (loadingMore) {
            loadingMore = false;
            footerView.setState(ListFooterView.STATE_NORMAL);
        }
    }

    @Override
    public void setRefreshTime() {
        // Uses the same format as initUpdateTime, but in the default time zone, and updates the
        // header label at once.
        Time t = new Time();
        t.setToNow();
        int year = t.year;
        int month = t.month + 1;
        int day = t.monthDay;
        int hour = t.hour;
        int minute = t.minute;
        int second = t.second;
        String updatetime = "";
        if (hour > 12) {
            updatetime = year + "-" + month + "-" + day + " " + context.getResources().getString(R.string.afternoon)
                    + (hour - 12) + ":" + minute + ":" + second;
        } else {
            updatetime = year + "-" + month + "-" + day + " " + context.getResources().getString(R.string.morning)
                    + hour + ":" + minute + ":" + second;
        }
        prefs.edit().putString("time", updatetime).commit();
        headerTimeText.setText(context.getResources().getString(R.string.update_last_time) + updatetime);
    }

    private void invokeScrollListener() {
        // Only a listener that implements OnRefreshListener is told, on each header drag step and
        // each animation frame.
        if (scrollListener instanceof OnRefreshListener) {
            ((OnRefreshListener) scrollListener).onRefresh(this);
        }
    }

    private void updateHeaderHeight(float delta) {
        // A negative delta shrinks the header; states 1 and 0 are set only while refresh is
        // enabled and not already running.
        headerView.setVisibleHeight((int) delta + headerView.getVisibleHeight());
        if (pullRefreshEnabled && !refreshing) {
            if (headerView.getVisibleHeight() > headerContentHeight) {
                headerView.setState(1);
            } else {
                headerView.setState(0);
            }
        }
        // scroll to top each time
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = headerView.getVisibleHeight();
        if (height == 0) {
            return;
        }
        // A running refresh leaves a header at or below its content height in place.
        if (refreshing && height <= headerContentHeight) {
            return;
        }
        // Example: refreshing at height 180 with content height 120 animates by -60 to 120 over
        // 500 ms; when not refreshing the target is 0.
        int finalHeight = 0;
        if (refreshing && height > headerContentHeight) {
            finalHeight = headerContentHeight;
        }
        scrollMode = 0;
        scroller.startScroll(0, height, 0, finalHeight - height, 500);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // Works on the bottom margin, not the height: margin 10 with a drag of -20 gives -10,
        // which setBottomMargin ignores.
        int height = (int) delta + footerView.getBottomMargin();
        if (loadMoreEnabled && !loadingMore) {
            if (pullMode == PullMode.LMM_PULL) {
                if (height > FOOTER_HEIGHT) {
                    footerView.setState(ListFooterView.STATE_READY);
                } else {
                    footerView.setState(ListFooterView.STATE_NORMAL);
                }
            } else {
                // In auto mode a NONET footer keeps its state while dragged.
                if (footerView.getState() != ListFooterView.STATE_NONET) {
                    if (height > FOOTER_HEIGHT) {
                        footerView.setState(ListFooterView.STATE_READY);
                    } else {
                        footerView.setState(ListFooterView.STATE_NORMAL);
                    }
                }
            }
        }
        footerView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int height = footerView.getBottomMargin();
        // Only a positive margin is animated back to 0, over 500 ms.
        if (height > 0) {
            scrollMode = 1;
            scroller.startScroll(0, height, 0, -height, 500);
            invalidate();
        }
    }

    @Override
    public void setNoNetListener(final View.OnClickListener listener) {
        Logger.debug("ExListView", "onLoadMoreNoNet");

        // The footer change is posted to the main looper, so it is applied on the UI thread
        // whatever thread calls this.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                footerView.showNoNet();
                if (listener != null) {
                    footerView.setOnClickListener(listener);
                } else {
                    footerView.setOnClickListener(footerClickListener);
                }
            }
        });
    }

    private void startLoadMore() {
        Logger.debug("ExListView", "startLoadMore");
        // Guarded by loadingMore, so repeated triggers from scroll, pull and click start at most
        // one load.
        if (!loadingMore) {
            loadingMore = true;
            footerView.setState(ListFooterView.STATE_LOADING);
            if (xListener != null) {
                xListener.onLoadMore();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reseeds the last Y when the first event seen is not ACTION_DOWN.
        if (lastRawY == -1) {
            lastRawY = ev.getRawY();
        }

        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastRawY = ev.getRawY();
            // Auto mode attaches the footer on the first touch; pull mode waits for a move that
            // shows the items overflow the screen.
            if (pullMode == PullMode.LMM_AUTO) {
                if (!footerAttached) {
                    footerAttached = true;

                    addFooterView(footerView);

                    footerView.setState(ListFooterView.STATE_NORMAL);
                }
            }

            break;
        case MotionEvent.ACTION_MOVE:
            if (pullMode == PullMode.LMM_PULL) {
                if (!footerAttached) {
                    if (visibleItemCount < totalItemCount) {
                        footerAttached = true;

                        addFooterView(footerView);

                        footerView.setState(ListFooterView.STATE_NORMAL);
                    }
                }
            }

            // Movement is divided by 1.8, so a 90 px finger move changes the header by 50 px. The
            // header branch wins at the top; otherwise the footer grows when the last row is
            // visible and the finger moves up (negative delta).
            float deltaY = ev.getRawY() - lastRawY;
            lastRawY = ev.getRawY();
            if (getFirstVisiblePosition() == 0
                    && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
                updateHeaderHeight(deltaY / 1.8f);
                invokeScrollListener();
            } else if (getLastVisiblePosition() == totalItemCount - 1
                    && (footerView.getVisibleHeight() > 0 || deltaY < 0)) {
                updateFooterHeight(-deltaY / 1.8f);
            }
            break;
        default:
            // Every action other than DOWN and MOVE is treated as a release.
            lastRawY = -1;
            if (getFirstVisiblePosition() == 0) {
                // Refresh starts only if the header was pulled past its content height;
                // resetHeaderHeight then settles the header.
                if (pullRefreshEnabled && headerView.getVisibleHeight() > headerContentHeight) {
                    refreshing = true;
                    headerView.setState(2);
                    if (xListener != null) {
                        xListener.onRefresh();
                    }
                }
                resetHeaderHeight();
            } else if (getLastVisiblePosition() == totalItemCount - 1) {
                if (loadMoreEnabled && footerView.getBottomMargin() > FOOTER_HEIGHT) {
                    // In auto mode a NONET footer does not start a load on release; in pull mode a
                    // release past FOOTER_HEIGHT always does.
                    if (pullMode != PullMode.LMM_AUTO || footerView.getState() != ListFooterView.STATE_NONET) {
                        startLoadMore();
                    }
                }
                resetFooterHeight();
            }
            break;
        }
        // If the ListView's own handling throws, the exception is printed and the event is still
        // reported as consumed.
        boolean ret = true;
        try {
            ret = super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame writes its current value to the part chosen by
        // scrollMode and requests another frame.
        if (scroller.computeScrollOffset()) {
            if (scrollMode == 0) {
                headerView.setVisibleHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            invokeScrollListener();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int viewFirstItem, int viewVisibleItemCount, int viewTotalItemCount) {
        totalItemCount = viewTotalItemCount;
        visibleItemCount = viewVisibleItemCount;
        firstVisibleItem = viewFirstItem;

        // Auto mode starts a load when load more is enabled, the last row is visible and the
        // footer is not in NONET.
        if (pullMode == PullMode.LMM_AUTO) {
            if (loadMoreEnabled) {
                if (getLastVisiblePosition() == totalItemCount - 1
                        && footerView.getState() != ListFooterView.STATE_NONET) {
                    Logger.debug("ExListView", "getLastVisiblePosition()" + getLastVisiblePosition());

                    if (lastLastVisible != getLastVisiblePosition()) {
                        //同一列表滑动到底部只请求一次
                        startLoadMore();
                    }
                }
            }
        }
        // Recorded on every call, in both modes.
        lastLastVisible = getLastVisiblePosition();
        if (scrollListener != null) {
            scrollListener.onScroll(view, viewFirstItem, viewVisibleItemCount, viewTotalItemCount);
        }
    }

    /**
     * Scroll listener that also gets onRefresh during header drags and during header or footer
     * animations.
     */
    public interface OnRefreshListener extends AbsListView.OnScrollListener {
        public void onRefresh(View view);
    }

    @Override
    public void setXListViewListener(PullListListener l) {
        this.xListener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            sumDeltaX = sumDeltaY = 0.0f;
            lastTouchX = event.getX();
            lastTouchY = event.getY();
            break;

        case MotionEvent.ACTION_MOVE:
            final float dx = event.getX() - lastTouchX;
            final float dy = event.getY() - lastTouchY;
            sumDeltaX += Math.abs(dx);
            sumDeltaY += Math.abs(dy);
            lastTouchX = event.getX();
            lastTouchY = event.getY();
            // Once horizontal travel exceeds vertical travel, the list stops intercepting and the
            // gesture stays with the child; for example, 30 px across against 10 px down returns
            // false.
            if (sumDeltaX > sumDeltaY) {
                return false;
            }
            break;

        default:
            break;
        }

        return super.onInterceptTouchEvent(event);
    }

    public int getFirstVisibleItem() {
        return firstVisibleItem;
    }

}
