/*
 * Loads the user's booked gifts page by page through GiftRequest.exchangeGift and shows them with
 * an ExpiredGiftAdapter. loadData and onLoadMore both go through loadGifts and differ only in the
 * first argument: 0 for loadData, or the totalCount kept from the last successful response for
 * onLoadMore. loadGifts hides the login overlay, sends the request for the type from
 * getDataListType, and passes the gift bundles, an empty result or a failure code to the caller's
 * callback. configureListView must run before any load, since loadGifts uses the login views it
 * looks up.
 */
package com.alnoVo.gamelist;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alnoVo.View.GiftDetailActivity;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.listadapter.ExpiredGiftAdapter;
import com.alnoVo.base.BaseListAdapter;
import com.alnoVo.pulllist.DataCallback;
import com.alnoVo.callback.DataLoadCallback;
import com.alnoVo.listbase.PullRefreshView;
import com.alnoVo.listpage.BaseListFragment;
import com.alnoVo.listpage.ListPageConfig;
import com.alnoVo.log.Logger;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.proto.GiftMessages;
import com.alnoVo.request2.GiftRequest;
import com.yxxinglin.xzid499447.R;

import java.util.Iterator;
import java.util.List;

/**
 * Paged list of booked gifts. Shows a login overlay when the server answers 1002.
 * MyGotGiftFragment reuses the loading code.
 */
public class MyBookedGiftFragment extends BaseListFragment {

    /**
     * Protected so a subclass's configureListView can assign these two views. The callbacks post
     * through loginTipView only to reach the UI thread.
     */
    protected TextView loginTipView;
    protected View noLoginRoot;
    /**
     * Created on first use in createAdapter. The item click handler reads gifts from it.
     */
    private ExpiredGiftAdapter giftAdapter;
    /**
     * Starts at 0, so a load-more before any successful response also sends 0.
     */
    private int totalCount;

    @Override
    public void onResume() {
        // The flag is static on MyGotGiftFragment and is never cleared in this class.
        if (MyGotGiftFragment.needRefresh) {
            // The reload runs before super.onResume.
            reloadData();
        }
        super.onResume();
    }

    @Override
    protected void initPageConfig(ListPageConfig config) {
        config.setLayoutRes(R.layout.widget_listview_base_fragment);
        config.setListViewId(R.id.widget_list_view);
        config.setStateViewId(R.id.widget_universal_view_state);
        config.setNoMoreTextRes(R.string.no_more);
        config.setErrorTextRes(R.string.net_error);
    }

    @Override
    protected void configureListView(final PullRefreshView refreshView) {
        // Both pull-to-refresh and pull-to-load-more are turned on.
        refreshView.setPullLoadEnable(true);
        refreshView.setPullRefreshEnable(true);
        refreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // index 0 may be a header view
                if ((i - refreshView.getHeaderViewsCount()) >= 0) {
                    Intent intent =
                            new Intent(getActivity(), GiftDetailActivity.class);
                    // The detail screen gets the bundle's first gift and its soft data as
                    // serialized protobuf bytes. Position i - 1 is used as the adapter index.
                    intent.putExtra("GameGifInfo",
                            giftAdapter.getGift(i - 1).getGift(0).toByteArray());
                    intent.putExtra("GameSoftObject", giftAdapter.getGift(i - 1).getSoftData()
                            .toByteArray());
                    // Tells GiftDetailActivity that it was opened from the user's own gift list.
                    intent.putExtra("isFromMyGift", true);
                    MyBookedGiftFragment.this.startActivity(intent);
                }
            }
        });
        rootView.findViewById(
                R.id.xx_widget_list_view_base_fragment_btn_login).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The login button only reports the click here.
                        ClickReporter.onLoginClick();
                    }
                }
        );
        loginTipView = (TextView) rootView.findViewById(
                R.id.xx_widget_list_view_base_fragment_tv_login_tip);
        noLoginRoot = rootView.findViewById(R.id.xx_widget_list_view_base_fragment_no_login_root);
        // An empty listener still makes the overlay clickable, so taps on it do not reach the list
        // beneath.
        noLoginRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The booked-gift login tip. A subclass can set its own text instead.
        loginTipView.setText(R.string.xx_gift_no_login_tip_my_book_gift);
    }

    @Override
    protected List parseResult(Object data, boolean isReset, Object arg) {
        // No conversion is done here. data is the bundle list that loadGifts hands to
        // callback.onSuccess.
        return (List) data;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // Reused on later calls, so the adapter returned to the list is the same one the click
        // handler reads.
        if (giftAdapter == null) {
            giftAdapter = new ExpiredGiftAdapter(context);
        }
        return giftAdapter;
    }

    @Override
    protected void loadData(int startPos, DataCallback callback) {
        // A refresh passes 0 as the first argument, which loadGifts names uuid.
        loadGifts(0, startPos, callback);
    }

    @Override
    protected void onLoadMore(BaseListAdapter adapter, int startPos, DataCallback callback) {
        // Load-more passes the totalCount from the last response, while refresh passes 0.
        loadGifts(totalCount, startPos, callback);
    }

    protected GiftMessages.GiftListType getDataListType() {
        // Chooses which gift list the server returns. A subclass changes the list by overriding
        // this method.
        return GiftMessages.GiftListType.XXGameGiftSoftDataListType_My_Book;
    }

    @Override
    protected int getEmptyTextResId() {
        return R.string.no_data_my_booked_gift;
    }

    private void loadGifts(final int uuid, int startPos, final DataCallback callback) {
        // Hiding the overlay before each request keeps an earlier login prompt from staying over
        // reloaded results.
        noLoginRoot.setVisibility(View.GONE);
        GiftRequest.exchangeGift(getDataListType(), uuid, startPos, null,
                new DataLoadCallback() {
                    @Override
                    public void onSuccess(int code, Object data) {
                        final Object dataObj = data;
                        // Posted through a view so the visibility change runs on the UI thread,
                        // whatever thread calls back.
                        loginTipView.post(new Runnable() {
                            @Override
                            public void run() {
                                noLoginRoot.setVisibility(View.GONE);
                            }
                        });
                        // Every bundle is expected to hold at least one gift, because getGift(0)
                        // is read.
                        GiftMessages.GiftListResponse response = (GiftMessages.GiftListResponse) dataObj;
                        List bundles = response.getBundleList();
                        for (Iterator iterator = bundles.iterator(); iterator.hasNext(); ) {
                            GiftMessages.GiftBundle bundle = (GiftMessages.GiftBundle) iterator.next();
                            Logger.debug("MyBookedGiftFragment", "name: " + bundle.getGift(0).getName());
                        }
                        // Kept for the next load-more request.
                        totalCount = response.getTotalCount();
                        // The framework gets code 0 and the raw bundle list, which it then gives
                        // to parseResult.
                        callback.onSuccess(0, bundles);
                    }


                    @Override
                    public void onEmpty() {
                        loginTipView.post(new Runnable() {
                            @Override
                            public void run() {
                                noLoginRoot.setVisibility(View.GONE);
                            }
                        });
                        // An empty result leaves totalCount as it was and forwards only onEmpty.
                        callback.onEmpty();
                    }

                    @Override
                    public void onFailure(int code, Object data) {
                        // Only 1002 shows the login overlay and marks the login invalid. Other
                        // codes are only passed on.
                        if (code == 1002) {
                            loginTipView.post(new Runnable() {
                                @Override
                                public void run() {
                                    noLoginRoot.setVisibility(View.VISIBLE);
                                }
                            });
                            // The login is marked invalid on the callback's own thread, not inside
                            // the posted runnable, so it can happen before the overlay appears.
                            AccountManager.setLoginInvalid(true);
                        }
                        // The server code is forwarded as the data object, with 0 as the code.
                        callback.onFailure(0, Integer.valueOf(code));
                    }
                });
    }
}
