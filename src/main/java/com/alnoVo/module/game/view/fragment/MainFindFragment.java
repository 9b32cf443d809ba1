/*
 * Shows a grid of entry tiles, four per row, built from a single find-tab request.
 * MainFindFragment inflates a LinearLayout root and appends a FindList to it. FindList's data
 * source sends the request and reads only the first data group of the response. It keeps that
 * group's entries that pass two build-time filters, appends one locally built entry, and hands the
 * list to the callback PullListView supplied. The source reports itself as not refreshable and as
 * having no further pages, so the grid is filled from one response.
 */
package com.alnoVo.module.game.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alnoVo.Configs.MetaConfig;
import com.alnoVo.Configs.Params;
import android.support.v7.widget.GridLayoutManager;
import com.alnoVo.common.widget.list.ListDataSource;
import com.alnoVo.common.widget.list.ListItemHolder;
import com.alnoVo.common.widget.list.PullListView;
import com.alnoVo.module.game.view.adapter.MainFindEntryHolder;
import com.alnoVo.proto.Protocol;
import com.alnoVo.protocol3.ProtoResult;
import com.alnoVo.protocol3.RequestCallback;
import com.alnoVo.request2.FindTabRequest;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;

public class MainFindFragment extends BaseGameFragment {
  /**
   * Replaced by a new FindList on every onCreateView, so it always points at the list inside the
   * current root view.
   */
  FindList findList;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The cast requires the layout's root element to be a LinearLayout, otherwise a
    // ClassCastException is thrown. attachToRoot is false because the fragment returns the view
    // and the host attaches it.
    LinearLayout root = (LinearLayout) inflater.inflate(R.layout.xx_fragment_main_find, container, false);

    findList = new FindList(getContext());
    root.addView(findList);
    findList.setNoDataWording(R.string.xx_main_find_fragment_no_data);

    return root;
  }

  public class FindList extends PullListView {

    public FindList(Context context) {
      super(context);
    }

    @Override
    protected void onViewsReady() {
      super.onViewsReady();
      // Runs after super.onViewsReady(), so this four-column grid is the layout manager the list
      // ends up with.
      recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
    }

    @Override
    protected ListDataSource getGPListBaseInter() {
      return new ListDataSource() {
        @Override
        public ListItemHolder createViewHolder(ViewGroup parent, int viewType) {
          View view = LayoutInflater.from(getContext()).inflate(R.layout.xx_item_main_find_fragment_entry, parent, false);
          return new MainFindEntryHolder(view);
        }

        @Override
        public boolean requestData(int pageIndex, RequestCallback callback) {
          // pageIndex is not passed to the request, so every call asks for the same data whatever
          // page is requested.
          return FindTabRequest.sendFindTabRequest(new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult results) {
              // Unchecked cast: a different payload type in results.data throws ClassCastException
              // inside the callback.
              Protocol.FindTabResponse response = (Protocol.FindTabResponse) results.data;
              // When the response has no data elements or the first one lacks an entry group,
              // results.data becomes null and the callback still receives onSuccess, not
              // onFailure.
              if (response.getDataCount() > 0 && response.getData(0).getEntryGroup() != null) {
                ArrayList<Protocol.EntryItem> entryItemArrayList = new ArrayList<Protocol.EntryItem>();

                for(int i = 0; i < response.getData(0).getEntryGroup().getEntryList().size(); i++) {
                  // With closeDownload set, entries whose name exactly equals one of the four
                  // listed names are skipped. equals() is case- and whitespace-sensitive, so a
                  // name with an extra space is kept.
                  if(MetaConfig.closeDownload) {
                    if (response.getData(0).getEntryGroup().getEntry(i).getName().equals("工具") || response.getData(0).getEntryGroup().getEntry(i).getName().equals("果盘游戏") || response.getData(0).getEntryGroup().getEntry(i).getName().equals("精彩活动") || response.getData(0).getEntryGroup().getEntry(i).getName().equals("Root方法大全")){
                      continue;
                    }
                  }
                  // On the one channel equal to MULTI_OPEN_HIDDEN_CHANNEL, entries whose name
                  // contains the given substring anywhere are also dropped. Example: with both
                  // filters active, a group of 10 entries where 2 match the exact-name list and 1
                  // contains the substring gives 7 kept entries plus the appended one, so 8 tiles.
                  if(Params.CHANNEL_ID == Params.MULTI_OPEN_HIDDEN_CHANNEL){
                    if(response.getData(0).getEntryGroup().getEntry(i).getName().contains("多开")){
                      continue;
                    }
                  }
                  entryItemArrayList.add(response.getData(0).getEntryGroup().getEntry(i));
                }

                //增加客服反馈按钮
                Protocol.EntryItem feedbackEntry = Protocol.EntryItem.newBuilder()
                        .setId(123456L)
                        .setIconUrl("http://img.example/2018-04-08/1523183382935.png")
                        .setName("客服反馈").build();
                // Added after the filter loop, so it is always last and never filtered. If every
                // server entry was skipped, the grid still shows this single tile.
                entryItemArrayList.add(feedbackEntry); //客服

                // The protobuf response in results is swapped for the filtered list, so the list
                // base receives entry items, not the message.
                results.data = entryItemArrayList;
              } else {
                results.data = null;
              }

              callback.onSuccess(results);
            }

            @Override
            public void onFailure(ProtoResult results) {
              // Failures pass through unchanged, and no filtering or extra tile is applied.
              callback.onFailure(results);
            }
          });
        }

        @Override
        public boolean isRefreshable() {
          return false;
        }

        @Override
        public boolean hasMore() {
          return false;
        }
      };
    }
  }
}
