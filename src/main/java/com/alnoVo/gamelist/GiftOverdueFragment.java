/*
 * Lists the user's out-of-date gifts in a pull-to-refresh page built on BaseListFragment. loadData
 * fetches from index 0 and onLoadMore fetches from totalCount, and both go through requestGifList
 * to GiftRequest.exchangeGift. Each successful response stores its total count in totalCount, and
 * the size of the first page decides whether the clear-all button is shown. Deleting one gift, or
 * returning from the detail screen with a deleteId, reloads the list; clearing all empties the
 * adapter locally instead. A failure with error code 1002 reveals the login prompt layer and marks
 * the login invalid in AccountManager.
 */
package com.alnoVo.gamelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoVo.View.GiftDetailActivity;
import com.alnoVo.proto.GiftInfo;
import com.alnoVo.proto.GiftMessages;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.listadapter.ExpiredGiftClickAdapter;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.listpage.BaseListFragment;
import com.alnoVo.listpage.ListPageConfig;
import com.alnoVo.base.BaseListAdapter;
import com.alnoVo.pulllist.DataCallback;
import com.alnoVo.callback.DataLoadCallback;
import com.alnoVo.listbase.PullRefreshView;
import com.alnoVo.request2.GiftRequest;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

public class GiftOverdueFragment extends BaseListFragment {
    /**
     * Created in configureListView and used only to post clear-all button visibility changes to
     * the thread that created it.
     */
    private Handler handler;
    /**
     * Built once by createAdapter and reused; the click handlers read gifts from it and clear it.
     */
    private ExpiredGiftClickAdapter adapter;
    /**
     * Total from the last successful response; onLoadMore passes it as the start index, so a reply
     * with total 42 makes the next request start at 42.
     */
    private int totalCount = 0;
    /**
     * Clear-all button, hidden until a first-page load returns at least one gift.
     */
    private View clearAllView;
    /**
     * Login prompt layer from the base layout; shown only after a failure with error code 1002,
     * and hidden again on every new request, success or empty result.
     */
    protected View noLoginView;
    protected TextView tipText;

    @Override
    protected int getEmptyTextResId() {
        return R.string.view_mygame_gif_overdue_empty;
    }

    /**
     * Positive-button action of the clear-all dialog: it sends setGiftActive with true and gift id
     * 0, unlike the per-item delete, which sends false and the real id; a non-zero msg.what counts
     * as failure.
     */
    private class ClearAllListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Ignores taps while the state view is already loading, so only one request runs at a
            // time.
            if (stateView.isLoading()) {
                return;
            }
            stateView.showLoading();
            GiftRequest.setGiftActive(getActivity(), true, 0,
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 0) {
                                // On success the list is emptied locally rather than reloaded, and
                                // the button is hidden because nothing is left to clear.
                                adapter.setData(new ArrayList(), new Object[0]);
                                adapter.notifyDataChanged();
                                clearAllView.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), "一键清空成功", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                Toast.makeText(getActivity(), "一键清空失败", Toast.LENGTH_SHORT)
                                        .show();
                            }
                            // Runs on both outcomes, so even after a failed clear the state view
                            // switches from loading to the empty message.
                            stateView.showEmpty(getEmptyTextResId());
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        // The static flag on MyGotGiftFragment is checked before super.onResume and is not cleared
        // here.
        if (MyGotGiftFragment.needRefresh) {
            reloadData();
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen started by the item click returns RESULT_OK with a deleteId extra; any
        // id other than the -1 default triggers a reload.
        if (resultCode == Activity.RESULT_OK) {
            int deleteId = data.getIntExtra("deleteId", -1);
            if (deleteId != -1) {

                reloadData();
            }
        }
    }

    @Override
    protected void initPageConfig(ListPageConfig config) {
        config.setLayoutRes(R.layout.view_mygame_gift_overdue);
        config.setListViewId(R.id.widget_list_view);
        config.setStateViewId(R.id.widget_universal_view_state);
        config.setNoMoreTextRes(R.string.no_more);
        config.setErrorTextRes(R.string.net_error);
    }

    @Override
    protected void configureListView(final PullRefreshView pullRefreshView) {
        pullRefreshView.setPullLoadEnable(true);
        pullRefreshView.setPullRefreshEnable(true);
        pullRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView arg0, View arg1, int pos,
                    long arg3) {
                // Positions include header rows, so a click whose position minus the header count
                // is negative lands on a header and is ignored.
                if (pos - pullRefreshView.getHeaderViewsCount() >= 0) {
                    Intent intent = new Intent(getActivity(), GiftDetailActivity.class);
                    // The gift and its software data travel as serialized protobuf bytes with
                    // isOutOfDate set to true; request code 0 routes the result back to
                    // onActivityResult.
                    intent.putExtra("GameGifInfo", adapter.getGift(pos - 1)
                            .getGift(0).toByteArray());
                    intent.putExtra("GameSoftObject", adapter.getGift(pos - 1)
                            .getSoftData().toByteArray());
                    intent.putExtra("isOutOfDate", true);
                    startActivityForResult(intent, 0);
                }
            }
        });

        handler = new Handler();
        // Looked up through getView(), so this must run after the fragment's view exists.
        clearAllView = getView().findViewById(R.id.view_mygame_gif_overdue_clearall);
        clearAllView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtils.showTwoButtonDialogNoCancel(
                        getActivity(),
                        getString(R.string.app_name),
                        getString(R.string.view_mygame_gif_overdue_clearall_tip),
                        new ClearAllListener(), null);

            }
        });
        // Starts hidden; requestGifList shows it once the first page has data.
        clearAllView.setVisibility(View.GONE);

        // 未登录处理
        rootView.findViewById(R.id.xx_widget_list_view_base_fragment_btn_login)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The login button only reports the click through ClickReporter here.
                        ClickReporter.onLoginClick();
                    }
                });
        tipText = ((TextView) rootView
                .findViewById(R.id.xx_widget_list_view_base_fragment_tv_login_tip));

        noLoginView = rootView
                .findViewById(R.id.xx_widget_list_view_base_fragment_no_login_root);
        // Sets the prompt text specific to expired gifts on the shared base layout.
        tipText.setText(R.string.xx_gift_no_login_tip_my_out_of_date_gift);

        // swallows clicks on the login prompt
        noLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    protected List parseResult(Object responseData, boolean pullLoadMore,
            Object requestParam) {

        // The response is passed through unchanged, because requestGifList already hands the
        // bundle list to the callback.
        return (List) responseData;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // Lazy creation keeps a single adapter across calls, so the field and the delete listener
        // always refer to the same instance.
        if (adapter == null) {
            adapter = new ExpiredGiftClickAdapter(context,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            if (stateView.isLoading()) {
                                return;
                            }
                            stateView.showLoading();
                            // Each delete button must carry its GameGiftInfo as a tag; the id read
                            // from it selects the gift to deactivate.
                            GiftInfo.GameGiftInfo giftInfo = (GiftInfo.GameGiftInfo) view
                                    .getTag();
                            GiftRequest.setGiftActive(context, false,
                                    (giftInfo.getGiftId()), new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            super.handleMessage(msg);
                                            // Loading is hidden before the outcome is checked, and
                                            // only a zero msg.what counts as success and triggers
                                            // reloadData.
                                            stateView.hideLoading();

                                            if (msg.what == 0) {
                                                Toast.makeText(context, "删除成功",
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                                reloadData();
                                            } else {
                                                Toast.makeText(context, "删除失败",
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        }
                                    });
                        }
                    });
        }
        return adapter;
    }

    @Override
    protected void loadData(int pageNum, DataCallback callback) {
        // The first page always starts at index 0; pageNum is forwarded as the count argument.
        requestGifList(0, pageNum, callback);
    }

    @Override
    protected void onLoadMore(BaseListAdapter adapter, int pageNum,
            DataCallback callback) {
        // Later pages start at the total count stored from the previous response.
        requestGifList(totalCount, pageNum, callback);
    }

    private void requestGifList(final int startIndex, int count,
            final DataCallback callback) {
        // Hidden before each request so an old login prompt does not cover the list during
        // loading.
        noLoginView.setVisibility(View.GONE);
        GiftRequest.exchangeGift(
                GiftMessages.GiftListType.XXGameGiftSoftDataListType_My_OutOfDate,
                startIndex, count, null, new DataLoadCallback() {
                    @Override
                    public void onSuccess(int requestId, Object data) {
                        // Posting through the text view makes the visibility change run on the UI
                        // thread, whatever thread delivers the callback.
                        tipText.post(new Runnable() {
                            @Override
                            public void run() {
                                noLoginView.setVisibility(View.GONE);
                            }
                        });
                        GiftMessages.GiftListResponse giftListResponse = (GiftMessages.GiftListResponse) data;
                        List list = giftListResponse.getBundleList();
                        // Updated on every successful page, not only the first.
                        totalCount = giftListResponse.getTotalCount();
                        // The list callback always receives request id 0 here.
                        callback.onSuccess(0, list);
                        // Only a first-page result changes the clear-all button: an empty list
                        // hides it and a non-empty one shows it, both posted through the handler.
                        if (startIndex == 0) {
                            if (list.size() == 0) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        clearAllView.setVisibility(View.GONE);
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        clearAllView
                                                .setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onEmpty() {
                        tipText.post(new Runnable() {
                            @Override
                            public void run() {
                                noLoginView.setVisibility(View.GONE);
                            }
                        });
                        callback.onEmpty();
                    }

                    @Override
                    public void onFailure(int errorCode, Object extras) {
                        // Only error 1002 shows the login prompt and marks the login invalid;
                        // every failure is passed on as code 0 with no extras.
                        if (errorCode == 1002) {
                            tipText.post(new Runnable() {
                                @Override
                                public void run() {
                                    noLoginView.setVisibility(View.VISIBLE);
                                }
                            });
                            AccountManager.setLoginInvalid(true);
                        }
                        callback.onFailure(0, null);
                    }
                });
    }

}
