package com.alnoVo.listbase;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list with pull-to-refresh and load-more, as the list pages drive it. ListView supplies the
 * list methods.
 */
public interface PullRefreshView {

    int getMaxCountPerRequest();

    void setPullRefreshEnable(boolean enable);

    void setPullLoadEnable(boolean enable);

    boolean getPullLoadMoreEnable();

    void stopRefresh();

    void stopLoadMore();

    void setRefreshTime();

    void setNoNetListener(View.OnClickListener listener);

    void setXListViewListener(PullListListener listener);

    void setSelection(int position);

    void setAdapter(ListAdapter adapter);

    int getHeaderViewsCount();

    void setOnItemClickListener(AdapterView.OnItemClickListener listener);

    void addHeaderView(View view);
}
