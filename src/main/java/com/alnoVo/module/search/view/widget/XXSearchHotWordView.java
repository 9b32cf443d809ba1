/*
 * Fetches hot search words for one search type and shows them as titled grid sections.
 * loadHotWords picks the request type, shows a loading state and sends the request. Its callback
 * hides that state and, when a response arrives, rebuilds the container through bindHotWords. A
 * tapped word is reported for statistics according to fromWhere and then passed to the listener
 * from setOnSearchListener. That listener is read when the response arrives, so it must be set by
 * then. Tapping the panel's background calls the keyboard helper.
 */
package com.alnoVo.module.search.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoVo.input.KeyboardUtil;
import com.alnoVo.viewevent.OnViewClickListener;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.StatConstants;
import com.alnoVo.module.common.view.StateLayout;
import com.alnoVo.proto.Protocol;
import com.alnoVo.protocol3.ProtoResult;
import com.alnoVo.protocol3.RequestCallback;
import com.alnoVo.searchrequest.SearchRequests;
import com.yxxinglin.xzid499447.R;

import java.util.List;

public class XXSearchHotWordView extends LinearLayout {

    @BindView(R.id.xx_widget_search_hot_word_container)
    LinearLayout mHotWordContainer;
    @BindView(R.id.xx_widget_search_hot_word_state)
    StateLayout mHotWordState;

    private OnViewClickListener searchListener;
    private int keyType;
    /**
     * Of all entry-point codes, only 1100, 1101 and 1103 cause a report when a word is tapped.
     */
    private int fromWhere;

    public XXSearchHotWordView(Context context) {
        this(context, null);
    }

    public XXSearchHotWordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public XXSearchHotWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated into this view itself, so the bound ids are found among this
        // panel's own children.
        LayoutInflater.from(context).inflate(R.layout.xx_widget_search_hot_word, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.xx_widget_search_hot_word_root)
    public void onClickRootView() {
        KeyboardUtil.hideKeyboardFrom(getContext(), this);
    }

    /**
     * Replaces the container's content with one section built from the top list, then one section
     * per server section. All of them share a single tap listener.
     */
    private void bindHotWords(List<String> topHotList, List<Protocol.HotSearchKeySection> hotSectionList, final OnViewClickListener searchListener) {
        // The container is null after the bindings are cleared; in that case nothing is built.
        if (mHotWordContainer != null) {
            OnViewClickListener listener = new OnViewClickListener() {
                @Override
                public void onViewClick(View view, String name) {

                    // fromWhere is read at tap time to choose the event name, and other codes
                    // report nothing. The tap is forwarded in every case.
                    if (fromWhere == 1100) {
                        DataReporter.getInstance().reportEventWithPairs("XXDREID_Mine_Click_HotKey", StatConstants.KEY_HOT_WORD, name);
                    } else if (fromWhere == 1101) {
                        DataReporter.getInstance().reportEventWithPairs("XXDREID_GameCenter_Click_HotKey", StatConstants.KEY_HOT_WORD, name);
                    } else if (fromWhere == 1103) {
                        DataReporter.getInstance().reportEventWithPairs("XXDREID_HackGame_Click_HotKey", StatConstants.KEY_HOT_WORD, name);
                    }
                    searchListener.onViewClick(view, name);
                }
            };
            // Clearing first makes a repeated load replace the sections instead of adding to them.
            mHotWordContainer.removeAllViews();

            // The flat top list is wrapped in a section with a local title, so it can use the same
            // section view as the server's sections.
            Protocol.HotSearchKeySection topHotSection = Protocol.HotSearchKeySection.newBuilder().setTitle(getContext().getString(R.string.xx_search_title_hot)).addAllKeys(topHotList).build();
            // The top section shows at most 3 words in 3 columns, which is one row.
            XXSearchSectionHotWordView topHotView = new XXSearchSectionHotWordView(getContext(), 3, 3);
            topHotView.bindSection(topHotSection, listener);
            mHotWordContainer.addView(topHotView);

            for (Protocol.HotSearchKeySection section : hotSectionList) {
                // Each server section shows at most 6 words in 3 columns, so up to two rows. Extra
                // words are cut off by the adapter's item count.
                XXSearchSectionHotWordView xxSearchSectionHotWordView = new XXSearchSectionHotWordView(getContext(), 6, 3);
                xxSearchSectionHotWordView.bindSection(section, listener);
                mHotWordContainer.addView(xxSearchSectionHotWordView);
            }
        }
    }

    public void setFromWhere(int fromWhere) {
        this.fromWhere = fromWhere;

    }

    public void setOnSearchListener(OnViewClickListener listener) {
        searchListener = listener;
    }

    /**
     * Only types 1000 and 1001 have a hot-word request. Any other type, for example 1002, hides
     * the loading state and returns without touching the container or this view's visibility.
     */
    public void loadHotWords(int type) {
        keyType = type;
        Protocol.XXHotSearchKeyType searchKeyType;
        if (type == 1000) {
            searchKeyType = Protocol.XXHotSearchKeyType.XXHotSearchKeyType_Game;
        } else if (type == 1001) {
            searchKeyType = Protocol.XXHotSearchKeyType.XXHotSearchKeyType_Script;
        } else {
            if (mHotWordState != null) {
                mHotWordState.hideState();
                mHotWordState.setVisibility(GONE);
            }
            return;
        }
        setVisibility(VISIBLE);
        mHotWordState.setVisibility(VISIBLE);
        // The loading state stays until one of three exits hides it: success, failure, or a
        // request that could not be sent.
        mHotWordState.showLoading();

        // Hide the loading state right away when the request could not be sent
        if (!SearchRequests.requestHotSearch(searchKeyType, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult protoResult) {
                // A null payload skips rebinding and leaves any earlier words in place, but the
                // loading state is still hidden.
                Protocol.HotSearchKeyResponse response = (Protocol.HotSearchKeyResponse) protoResult.data;
                if (response != null) {
                    // searchListener is the field's value at response time, not at the time
                    // loadHotWords was called.
                    bindHotWords(response.getHotKeysList(), response.getSectionsList(), searchListener);
                }
                if (mHotWordState != null) {
                    mHotWordState.hideState();
                    mHotWordState.setVisibility(GONE);
                }
            }

            @Override
            public void onFailure(ProtoResult protoResult) {
                if (mHotWordState != null) {
                    mHotWordState.hideState();
                    mHotWordState.setVisibility(GONE);
                }
            }
        })) {
            if (mHotWordState != null) {
                mHotWordState.hideState();
                mHotWordState.setVisibility(GONE);
            }
        }
    }
}
