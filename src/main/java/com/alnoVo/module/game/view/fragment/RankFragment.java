/*
 * Shows one game ranking list inside a lazily shown fragment, with rank id, name and layout type
 * read from the fragment arguments. RankList does not request on its own: the first request is
 * sent when the fragment is first shown, and every show sends a tab-click report. Pages of 15
 * games are requested, and the inherited page offset is taken from each response. In layout type
 * 1, when the first page holds at least three games, those three share a single Top3Holder row at
 * position 0 and later rows shift by two. Otherwise layoutType drops to 0 and every game gets its
 * own row.
 */
package com.alnoVo.module.game.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.alnoVo.common.widget.list.ListDataSource;
import com.alnoVo.common.widget.list.ListItemHolder;
import com.alnoVo.common.widget.list.PullListView;
import com.alnoVo.mv.GameInfoHelper;
import com.alnoVo.lazy.LazyFragment;
import com.alnoVo.log.Logger;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.RandomIconPicker;
import com.alnoVo.module.common.utils.StatConstants;
import com.alnoVo.module.common.view.CommonViewHolder;
import com.alnoVo.pluginwidget.DownloadButton;
import com.alnoVo.pluginwidget.UrlImageView;
import com.alnoVo.proto.Protocol;
import com.alnoVo.protocol3.ProtoResult;
import com.alnoVo.protocol3.RequestCallback;
import com.alnoVo.request4.GameRankRequest;
import com.alnoVo.report.ClickReporter;
import com.yxxinglin.xzid499447.R;

import java.util.List;

public class RankFragment extends LazyFragment {
  private int rankId;
  private int layoutType;
  private String rankName;
  private RankList rankList;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Logger.debug("XXGameRankActivity$XXGameRankFragment", "onCreateView");
    Bundle bundle = getArguments();
    // getArguments() must be set or this throws NullPointerException. A missing RANK_ID gives -1,
    // and a missing layout type gives 0, the one-game-per-row layout.
    rankId = bundle.getInt("RANK_ID", -1);
    rankName = bundle.getString("RANK_NAME");
    layoutType = bundle.getInt("RANK_LAYOUT_TYPE", 0);

    // A new RankList per view starts with loaded false, so the next onFragmentShow requests again.
    rankList = new RankList(getContext(), rankId, rankName, layoutType);
    return rankList;
  }

  @Override
  public void onFragmentShow() {
    // Called on each show, so the load below runs every time until a response has succeeded.
    super.onFragmentShow();
    // 未加载过数据时主动请求
    if (!rankList.bindPullView()) {
      rankList.requestData(true);
    }

    // Sent on every show, not only the first, with the rank name as the category value.
    DataReporter.getInstance().reportEventWithPairs("XXDREID_GameCenter_Rank_Tab_Click", StatConstants.CATEGORY, this.rankName);
  }

  public class RankList extends PullListView {
    private String rankName;
    private int rankId;
    private int layoutType;
    /**
     * Written in the request's success callback and read in onFragmentShow. volatile makes the
     * write visible even if the callback runs on another thread.
     */
    private volatile boolean loaded;

    public RankList(Context context, int rankId, String name, int layoutType) {
      super(context);
      this.rankId = rankId;
      this.rankName = name;
      this.layoutType = layoutType;
    }

    @Override
    protected void initAdapter() {
      // Replacing the base adapter is what lets the top-three header row be inserted and positions
      // be shifted.
      listAdapter = new RankAdapter();
    }

    @Override
    protected boolean shouldAutoRequest() {
      // Disables the list's own first request. The fragment sends it from onFragmentShow instead.
      return false;
    }

    @Override
    protected void onViewsReady() {
      super.onViewsReady();
      setNoDataWording(R.string.xx_game_rank_no_data_tips);
    }

    @Override
    protected ListDataSource getGPListBaseInter() {
      return new ListDataSource() {
        @Override
        public ListItemHolder createViewHolder(ViewGroup parent, int viewType) {
          // Every row uses the vertical game holder with rank display turned on. The rank name is
          // read from the fragment, not from this list.
          CommonViewHolder mViewHolder = new CommonViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.xx_common_view_holder_vertical_game, parent, false));
          mViewHolder.setShowRank(true);
          mViewHolder.setGameDetailListener(new CommonViewHolder.GameDetailListener() {
            @Override
            public void onDetailClick(Protocol.GameInfo gameInfo) {
              DataReporter.getInstance().reportEventWithPairs("XXDREID_GameCenter_Rank_Tab_Detail_Click", StatConstants.CATEGORY, RankFragment.this.rankName, "PkgName", gameInfo.getSoftData().getBaseInfo().getPackageName(), "Name", gameInfo.getSoftData().getBaseInfo().getName());
              ClickReporter.reportClick(gameInfo.getPackageName(), GameInfoHelper.getGameSubtitle(gameInfo), "Rank");
            }
          });
          mViewHolder.setExClickListener(new DownloadButton.ExClickListener() {
            @Override
            public void onExAction(int action, Protocol.GameInfo gameInfo) {
              // Only the two action codes checked here send the install-click report; every other
              // action is ignored.
              if(action == 1007 || action == 1004) {
                DataReporter.getInstance().reportEventWithPairs("XXDREID_GameCenter_Rank_Tab_Install_Click", StatConstants.CATEGORY, RankFragment.this.rankName, "PkgName", gameInfo.getSoftData().getBaseInfo().getPackageName(), "Name", gameInfo.getSoftData().getBaseInfo().getName());
              }
            }
          });
          return mViewHolder;
        }

        @Override
        public boolean requestData(final int position, final RequestCallback callback) {
          // Each page holds 15 games. The position passed in is used as the offset, and 0 counts
          // as the first page.
          return GameRankRequest.requestXxDataRank(rankId, 15, position, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult results) {
              // Set on any success, even when the payload is null or empty, so such a response
              // also stops onFragmentShow from requesting again.
              loaded = true;
              Protocol.ListResponseMessage data = (Protocol.ListResponseMessage) results.data;
              // && binds tighter than ||. Any layoutType other than 1 becomes 0, and type 1 falls
              // back to 0 when the first page has fewer than 3 games. Example: type 1 with a
              // 2-game first page becomes 0. Once 0, it never returns to 1 for this list.
              if (layoutType != 1 || position == 0 && (data == null || data.getGamesList() == null || data.getGamesList().size() < 3)) {
                layoutType = 0;
              }
              // A null payload leaves results.data null and pageOffset unchanged, and the callback
              // still sees a success.
              if (data != null) {
                results.data = data.getGamesList();
                pageOffset = data.getOffset();
              }
              callback.onSuccess(results);
            }

            @Override
            public void onFailure(ProtoResult results) {
              // Failures go through without touching loaded, so the next show retries.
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
          // Always claims more pages; nothing in this source signals the end of the list.
          return true;
        }
      };
    }

    public boolean bindPullView() {
      // Only reports the loaded flag, true after any successful response. It does not bind
      // anything.
      return loaded;
    }

    /**
     * Maps adapter rows to games when the first three share one row. Row 0 holds games 0 to 2, and
     * row r from 1 on holds game r + 2.
     */
    public class RankAdapter extends ListAdapter2 {
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ListItemHolder) holder, position);
      }

      @Override
      public int getItemCount() {
        // Three games fold into one row, so the count shrinks by two. Example: 15 games give 13
        // rows.
        return layoutType == 1 ? super.getItemCount() - 2 : super.getItemCount();
      }

      @Override
      public int getItemViewType(int position) {
        // View type 101 marks the top-three row and appears only at position 0 in layout type 1.
        return position == 0 && layoutType == 1 ? 101 : super.getItemViewType(position);
      }

      @Override
      public ListItemHolder createHolder(ViewGroup parent, int viewType) {
        // Type 101 builds the top-three header from its own layout. All other types use the base
        // holder.
        return viewType == 101 ? new Top3Holder(LayoutInflater.from(getContext())
          .inflate(R.layout.xx_item_header_rank_top3, parent, false)) : super.createHolder(parent, viewType);
      }

      @Override
      public void bindHolder(ListItemHolder holder, int position) {
        if (layoutType == 1) {
          if (position == 0) {
            // A subList view of the first three games is passed as the single bind argument.
            holder.bindData(dataList.subList(0, 3));
            return;
          } else {
            // Shifts past the two extra games folded into row 0. Example: row 1 binds game 3, and
            // row 12 of 13 binds game 14.
            position += 2;
          }
        }
        // The second argument is false only for the last game in dataList.
        holder.bindData(dataList.get(position), (dataList.size() - 1) != position, position, 0);
      }
    }

    public class Top3Holder extends ListItemHolder {
      public Top3Holder(View itemView) {
        super(itemView);
      }

      @Override
      public void bindData(Object... data) {
        // Unchecked cast. The list must hold at least three games or get() throws; the first-page
        // fallback to layout 0 is what keeps this row from appearing with fewer.
        List<Protocol.GameInfo> gameInfoList = (List<Protocol.GameInfo>) data[0];
        final Protocol.GameInfo gameInfo1st = gameInfoList.get(0);
        final Protocol.GameInfo gameInfo2nd = gameInfoList.get(1);
        final Protocol.GameInfo gameInfo3rd = gameInfoList.get(2);
        View.OnClickListener clickListener = new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The slot's package name is carried in its tag. Clicks on a slot with an empty or
            // missing tag send no report.
            String pkgName = (String) v.getTag();
            if(!TextUtils.isEmpty(pkgName)) {
              ClickReporter.reportClick(pkgName, "Rank");
            }
          }
        };
        // One listener serves all three slots, and each slot is told apart only by the tag set
        // next to it.
        itemView.findViewById(R.id.xx_item_header_rank_top3_1st).setOnClickListener(clickListener);
        itemView.findViewById(R.id.xx_item_header_rank_top3_1st).setTag(gameInfo1st.getSoftData().getBaseInfo().getPackageName());
        itemView.findViewById(R.id.xx_item_header_rank_top3_2nd).setOnClickListener(clickListener);
        itemView.findViewById(R.id.xx_item_header_rank_top3_2nd).setTag(gameInfo2nd.getSoftData().getBaseInfo().getPackageName());

        // Third slot, wired like the first two; icons, names and download buttons are filled after
        // it in the same 1st, 2nd, 3rd order.
        itemView.findViewById(R.id.xx_item_header_rank_top3_3rd).setOnClickListener(clickListener);
        itemView.findViewById(R.id.xx_item_header_rank_top3_3rd).setTag(gameInfo3rd.getSoftData().getBaseInfo().getPackageName());

        ((UrlImageView) itemView.findViewById(R.id.xx_item_header_rank_top3_1st_icon)).loadImage(gameInfo1st.getSoftData().getIcon().getUrl(), RandomIconPicker.randomIcon());
        ((UrlImageView) itemView.findViewById(R.id.xx_item_header_rank_top3_2nd_icon)).loadImage(gameInfo2nd.getSoftData().getIcon().getUrl(), RandomIconPicker.randomIcon());
        ((UrlImageView) itemView.findViewById(R.id.xx_item_header_rank_top3_3rd_icon)).loadImage(gameInfo3rd.getSoftData().getIcon().getUrl(), RandomIconPicker.randomIcon());

        ((TextView) itemView.findViewById(R.id.xx_item_header_rank_top3_1st_name)).setText(gameInfo1st.getSoftData().getBaseInfo().getName());
        ((TextView) itemView.findViewById(R.id.xx_item_header_rank_top3_2nd_name)).setText(gameInfo2nd.getSoftData().getBaseInfo().getName());
        ((TextView) itemView.findViewById(R.id.xx_item_header_rank_top3_3rd_name)).setText(gameInfo3rd.getSoftData().getBaseInfo().getName());

        ((DownloadButton) itemView.findViewById(R.id.xx_item_header_rank_top3_1st_download_btn)).setSoftData(gameInfo1st);
        ((DownloadButton) itemView.findViewById(R.id.xx_item_header_rank_top3_2nd_download_btn)).setSoftData(gameInfo2nd);
        ((DownloadButton) itemView.findViewById(R.id.xx_item_header_rank_top3_3rd_download_btn)).setSoftData(gameInfo3rd);
      }
    }
  }
}
