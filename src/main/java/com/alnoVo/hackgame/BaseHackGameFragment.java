/*
 * Abstract base for the hack-game list tabs. A subclass supplies only getDataType. onCreateView
 * returns a pull list that pages through HackGameApi.requestHackGameList with that type, 15 games
 * per request, resuming from the offset the server returns. Each row reports detail clicks, and
 * for action codes 1007 and 1004 it also reports a download event with the list name, game name
 * and view type.
 */
package com.alnoVo.hackgame;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnoVo.proto.Protocol;
import com.alnoVo.common.widget.list.ListDataSource;
import com.alnoVo.common.widget.list.ListItemHolder;
import com.alnoVo.common.widget.list.PullListView;
import com.alnoVo.base.BaseFragment;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.view.CommonViewHolder;
import com.alnoVo.mv.GameInfoHelper;
import com.alnoVo.pluginwidget.DownloadButton;
import com.alnoVo.protocol3.ProtoResult;
import com.alnoVo.protocol3.RequestCallback;
import com.alnoVo.request3.HackGameApi;
import com.yxxinglin.xzid499447.R;

import java.util.LinkedHashMap;

public abstract class BaseHackGameFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code, so the inflater, container and saved state go unused.
        return new HackGameListView(getContext());
    }

    /**
     * Read on every request and on every download click, so a subclass should return the same
     * value each time.
     */
    protected abstract Protocol.CategorySubType getDataType();

    class HackGameListView extends PullListView {

        public HackGameListView(Context context) {
            super(context);
        }

        @Override
        protected ListDataSource getGPListBaseInter() {
            return new ListDataSource() {
                @Override
                public boolean requestData(int page, final RequestCallback callback) {
                    // The page argument is ignored. Offset comes from pageOffset, which onSuccess
                    // below replaces with the server's returned offset after each response.
                    return HackGameApi.requestHackGameList(pageOffset, 15, getDataType(),new RequestCallback() {
                        @Override
                        public void onSuccess(ProtoResult result) {
                            if (result != null && result.data != null) {
                                Protocol.ListResponseMessage response = (Protocol.ListResponseMessage) result.data;
                                pageOffset = response.getOffset();
                                // The callback expects result.data to be the game list itself, not
                                // the response message.
                                result.data = response.getGamesList();
                                callback.onSuccess(result);
                            } else {
                                // A null result or null data is handled as a failure.
                                onFailure(result);
                            }
                        }

                        @Override
                        public void onFailure(ProtoResult result) {
                            callback.onFailure(result);
                        }
                    });
                }

                @Override
                public ListItemHolder createViewHolder(ViewGroup parent, final int viewType) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.xx_common_view_holder_vertical_game, parent, false);
                    CommonViewHolder holder = null;
                    if (view != null) {
                        holder = new CommonViewHolder(view);
                        holder.setGameDetailListener(new CommonViewHolder.GameDetailListener() {
                            @Override
                            public void onDetailClick(Protocol.GameInfo game) {
                                // Detail clicks report the package name, the subtitle from
                                // GameInfoHelper and the source "Hack_Game_List".
                                ClickReporter.report(game.getPackageName(), GameInfoHelper.getGameSubtitle(game), "Hack_Game_List");
                            }
                        });
                        holder.setExClickListener(new DownloadButton.ExClickListener() {
                            @Override
                            public void onExAction(int action, Protocol.GameInfo game) {
                                if (action == 1007 || action == 1004) {
                                    // For any data type other than Hot or New, strListName stays
                                    // null and null is stored under "ListName".
                                    String strListName = null;
                                    LinkedHashMap<String, String> dataMap = new LinkedHashMap<String, String>();
                                    if (getDataType() == Protocol.CategorySubType.XXDT_HackGame_Hot) {
                                        strListName = getContext().getResources().getString(R.string.hot);
                                    } else if (getDataType() == Protocol.CategorySubType.XXDT_HackGame_New) {
                                        strListName = getContext().getResources().getString(R.string.uptodate);
                                    }
                                    dataMap.put("ListName", strListName);
                                    dataMap.put("Name", game.getSoftData().getBaseInfo().getName());
                                    // This records the holder's view type, not the row position.
                                    dataMap.put("Location", String.valueOf(viewType));
                                    DataReporter.getInstance().reportEventWithMap("XXDREID_HackGame_List_Click_DownLoad", dataMap);
                                }
                            }
                        });
                    }
                    return holder;
                }

                @Override
                public boolean hasMore() {
                    // Always true, so loading never stops on its own.
                    return true;
                }

                @Override
                public boolean isRefreshable() {
                    return true;
                }

            };
        }
    }
}
