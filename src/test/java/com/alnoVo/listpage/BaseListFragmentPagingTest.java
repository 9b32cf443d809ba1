package com.alnoVo.listpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoVo.Widget.StateView;
import com.alnoVo.base.BaseListAdapter;
import com.alnoVo.listbase.PullListListener;
import com.alnoVo.listbase.PullRefreshView;
import com.alnoVo.pulllist.DataCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list page asks for its first page, asks for the next one at the end of the list, and shows the
 * empty and the failed state.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseListFragmentPagingTest {

    private static final int LIST_ID = 0x7f7f0001;
    private static final int STATE_ID = 0x7f7f0002;
    private static final int PAGE_SIZE = 2;

    /** A ListView that records what the page does with its pull states. */
    static class RecordingList extends ListView implements PullRefreshView {
        boolean loadMoreEnabled;
        boolean noNetShown;

        RecordingList(Context context) {
            super(context);
        }

        @Override public int getMaxCountPerRequest() { return PAGE_SIZE; }
        @Override public void setPullRefreshEnable(boolean enable) { }
        @Override public void setPullLoadEnable(boolean enable) { loadMoreEnabled = enable; }
        @Override public boolean getPullLoadMoreEnable() { return loadMoreEnabled; }
        @Override public void stopRefresh() { }
        @Override public void stopLoadMore() { }
        @Override public void setRefreshTime() { }
        @Override public void setNoNetListener(View.OnClickListener listener) { noNetShown = true; }
        @Override public void setXListViewListener(PullListListener listener) { }
    }

    static class ItemAdapter extends BaseListAdapter {
        final List items = new ArrayList();

        @Override public void setData(List list, Object... params) { items.clear(); items.addAll(list); }
        @Override public void appendData(List list, Object... params) { items.addAll(list); }
        @Override public int getCount() { return items.size(); }
        @Override public Object getItem(int position) { return items.get(position); }
        @Override public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            TextView text = new TextView(parent.getContext());
            text.setText(String.valueOf(items.get(position)));
            return text;
        }
    }

    /** Hands each page request to the test, which answers it. */
    public static class PagedFragment extends BaseListFragment {
        final ItemAdapter adapter = new ItemAdapter();
        RecordingList list;
        DataCallback pending;
        int firstPageRequests;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            list = new RecordingList(inflater.getContext());
            list.setId(LIST_ID);
            root.addView(list);
            StateView stateView = new StateView(inflater.getContext());
            stateView.setId(STATE_ID);
            root.addView(stateView);
            return root;
        }

        @Override protected void initPageConfig(ListPageConfig config) {
            config.setListViewId(LIST_ID);
            config.setStateViewId(STATE_ID);
        }

        @Override protected void configureListView(PullRefreshView listView) { }
        @Override protected BaseListAdapter createAdapter() { return adapter; }
        @Override protected List parseResult(Object data, boolean loadMore, Object code) { return (List) data; }
        @Override protected int getEmptyTextResId() { return 0; }

        @Override
        protected void loadData(int pageSize, DataCallback callback) {
            firstPageRequests++;
            pending = callback;
        }

        @Override
        protected void onLoadMore(BaseListAdapter adapter, int pageSize, DataCallback callback) {
            pending = callback;
        }
    }

    private PagedFragment page;

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = new PagedFragment();
        activity.getSupportFragmentManager().beginTransaction().add(page, "list").commitNow();
        // The page asked for its first page as soon as its list was set up.
        assertEquals(1, page.firstPageRequests);
        assertNotNull(page.pending);
        assertTrue(page.stateView.isLoading());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fullFirstPageThenShortNextPageEndsThePaging() {
        page.pending.onSuccess(0, Arrays.asList("a", "b"));
        idle();
        assertEquals(2, page.adapter.getCount());
        assertEquals(View.GONE, page.stateView.getVisibility());
        assertTrue(page.list.loadMoreEnabled);

        page.onLoadMore();
        page.pending.onSuccess(0, Arrays.asList("c"));
        idle();
        assertEquals(Arrays.asList("a", "b", "c"), page.adapter.items);
        assertFalse(page.list.loadMoreEnabled);
    }

    @Test
    public void emptyFirstPageShowsTheEmptyState() {
        page.pending.onEmpty();
        idle();
        assertEquals(0, page.adapter.getCount());
        assertEquals(View.VISIBLE, page.stateView.getVisibility());
        assertFalse(page.stateView.isLoading());
        assertFalse(page.list.loadMoreEnabled);
    }

    @Test
    public void failedPagesShowTheErrorOrKeepTheItems() {
        page.pending.onNetworkError();
        idle();
        assertEquals(View.VISIBLE, page.stateView.getVisibility());
        assertFalse(page.stateView.isLoading());

        page.reloadData();
        assertEquals(2, page.firstPageRequests);
        page.pending.onSuccess(0, Arrays.asList("a", "b"));
        idle();

        page.onLoadMore();
        page.pending.onNetworkError();
        idle();
        assertEquals(2, page.adapter.getCount());
        assertEquals(View.GONE, page.stateView.getVisibility());
        assertTrue(page.list.noNetShown);
    }

    @Test
    public void answerToAReplacedRequestIsDropped() {
        DataCallback stale = page.pending;
        page.reloadData();
        stale.onSuccess(0, Arrays.asList("old"));
        page.pending.onSuccess(0, Arrays.asList("new"));
        idle();
        assertEquals(Arrays.asList("new"), page.adapter.items);
    }
}
