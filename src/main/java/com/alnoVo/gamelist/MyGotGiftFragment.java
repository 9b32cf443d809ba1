/*
 * Shows the list of gifts the user has already obtained. It reuses the booked-gift fragment's list
 * machinery and supplies its own list type, adapter, empty text and not-logged-in tip. Tapping a
 * row opens the gift detail screen with the gift and its game passed as protobuf bytes. A static
 * flag lets other code ask for a reload the next time this fragment resumes.
 */
package com.alnoVo.gamelist;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alnoVo.View.GiftDetailActivity;
import com.alnoVo.listadapter.ObtainedGiftAdapter;
import com.alnoVo.base.BaseListAdapter;
import com.alnoVo.listbase.PullRefreshView;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.proto.GiftMessages;
import com.yxxinglin.xzid499447.R;

public class MyGotGiftFragment extends MyBookedGiftFragment {

    /**
     * Static and shared by every instance. It is not reset in this class, so while it stays true
     * every resume reloads.
     */
    public static boolean needRefresh = false;
    private ObtainedGiftAdapter gotGiftAdapter;

    @Override
    public void onResume() {
        if (needRefresh) {
            // The reload is started before the parent's onResume runs.
            reloadData();
        }
        super.onResume();
    }

    @Override
    protected void configureListView(final PullRefreshView refreshView) {
        refreshView.setPullLoadEnable(true);
        refreshView.setPullRefreshEnable(true);
        refreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // index 0 may be a header view
                if (position - refreshView.getHeaderViewsCount() >= 0) {
                    {
                        Intent intent = new Intent(MyGotGiftFragment.this.getActivity(), GiftDetailActivity.class);
                        // The adapter index is position minus one, so tapping position 3 reads
                        // adapter item 2. Only the entry's first gift, getGift(0), is sent.
                        intent.putExtra("GameGifInfo", gotGiftAdapter.getGift(position - 1).getGift(0).toByteArray());
                        intent.putExtra("GameSoftObject", gotGiftAdapter.getGift(position - 1).getSoftData().toByteArray());
                        intent.putExtra("isFromMyGift", true);
                        MyGotGiftFragment.this.startActivity(intent);
                    }

                }

            }
        });
        rootView.findViewById(
                R.id.xx_widget_list_view_base_fragment_btn_login).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickReporter.onLoginClick();
                    }
                }
        );
        // These inherited fields are filled here so the not-logged-in panel shows this tab's own
        // tip text.
        loginTipView = (TextView) rootView.findViewById(
                R.id.xx_widget_list_view_base_fragment_tv_login_tip);
        noLoginRoot = rootView.findViewById(
                R.id.xx_widget_list_view_base_fragment_no_login_root);
        loginTipView.setText(R.string.xx_gift_no_login_tip_my_get_gift);
        // An empty listener still makes the panel clickable, so taps on it are consumed rather
        // than passed to views beneath.
        noLoginRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected GiftMessages.GiftListType getDataListType() {
        return GiftMessages.GiftListType.XXGameGiftSoftDataListType_My_Got;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // The adapter is created once and cached, so every call returns the same instance that the
        // row click handler reads gifts from.
        if (gotGiftAdapter == null) {
            gotGiftAdapter = new ObtainedGiftAdapter(context);
        }
        return gotGiftAdapter;
    }

    @Override
    protected int getEmptyTextResId() {
        return R.string.view_mygame_gif_got_empty;
    }
}
