/*
 * Shows one game's detail screen as a single pull-to-load list. Two header views hold the game
 * summary and a row of tabs, and the inner adapter fills the list body for the selected tab: info,
 * comments, gifts, remote scripts or local scripts. The game is parsed from intent extras into the
 * static gameSoftData, either directly or after a lookup by package name through
 * SoftDataRequester, and every later init step reads that shared field. Each tab loads pages of 15
 * through its own request class and main-thread Handler, and keeps a load state that blocks
 * duplicate requests. Pull-up loading stays on only while the tab's item count is a non-zero
 * multiple of 15. A floating copy of the tab row appears once both headers scroll away, and
 * switchTab and resetTabs keep both rows in the same selected state.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.Configs.MetaConfig;
import com.alnoVo.Configs.Params;
import com.alnoVo.DialogView.DialogResultCode;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Model.PayloadEntry;
import com.alnoVo.Receiver.InstallReceiver;
import com.alnoVo.Widget.AppraiseScoreView;
import com.alnoVo.Widget.CrackGameDownloadButton;
import com.alnoVo.Widget.DownloadCountView;
import com.alnoVo.Widget.GameGiftButton;
import com.alnoVo.Widget.ScriptItemView;
import com.alnoVo.Widget.StateView;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.listadapter.GameDetailImageAdapter;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.appmanager.LengthLimitWatcher;
import com.alnoVo.appmanager.PackageVersionChecker;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.callback.DataLoadCallback;
import com.alnoVo.listbase.PullListListener;
import com.alnoVo.callback.ViewClickListener;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.datachange.DataChangeListener;
import com.alnoVo.datachange.DataChangeNotifier;
import com.alnoVo.cache.DownloadTaskStore;
import com.alnoVo.event.ScriptRepositoryEvent;
import com.alnoVo.mv.GameInfoHelper;
import com.alnoVo.download.AppInstallListener;
import com.alnoVo.game.GameRepository;
import com.alnoVo.input.KeyboardUtil;
import com.alnoVo.log.Logger;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.proto.AppProto.AppInfo;
import com.alnoVo.proto.CommentProtocol.CommentInfo;
import com.alnoVo.proto.CommentProtocol.CommentPage;
import com.alnoVo.proto.CommentProtocol.CommentTarget;
import com.alnoVo.proto.Protocol.GameInfo;
import com.alnoVo.proto.Protocol.GameScriptData;
import com.alnoVo.proto.GiftInfo.GameGiftInfo;
import com.alnoVo.proto.Protocol.GamePicInfo;
import com.alnoVo.proto.ProductProto.ProductList;
import com.alnoVo.proto.CommentProtocol.CommentSummary;
import com.alnoVo.proto.GameProto.ScriptInfo;
import com.alnoVo.pulllist.PullRefreshListView;
import com.alnoVo.request2.CommentRequest;
import com.alnoVo.request2.DownloadTask;
import com.alnoVo.request2.GiftRequest;
import com.alnoVo.request2.SoftDataRequester;
import com.alnoVo.request2.SquareRequest;
import com.alnoVo.script.ProcessInfo;
import com.alnoVo.script.ScriptListHelper;
import com.alnoVo.update.UpdateManager;
import com.alnoVo.util.DateFormatter;
import com.alnoVo.util.ImageLoader;
import com.alnoVo.util.ScreenUtils;
import com.alnoVo.util.SizeFormatter;
import com.alnoVo.util.StringUtils;
import com.alnoVo.util.ToastUtils;
import com.alnoVo.util.VersionComparator;
import com.yxxinglin.xzid499447.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Serves as the list's item-click handler, receives install events through AppInstallListener so
 * the update red dot can be refreshed, and receives pull-up callbacks through PullListListener.
 * Pull-down refresh is switched off in onCreate, so only onLoadMore does work.
 */
public class DownloadDetailActivity extends BaseActivity implements OnItemClickListener, AppInstallListener, PullListListener {

    /**
     * Caches the views of one inflated comment row so a recycled row can be rebound without
     * repeated lookups. It is stored as the row's tag and checked with instanceof, because the
     * same list also recycles gift, script and empty-state views.
     */
    static class CommentViewHolder {
        public ImageView iconImage;
        public TextView nameText;
        public TextView timeText;
        public TextView contentText;
        public TextView phoneText;
        public View likeLayout;
        public ImageView likeIcon;
        public TextView likeCountText;
        public TextView targetNameText;
        public TextView targetContentText;
        /**
         * Container of the quoted parent comment. getView shows it only when the comment has a
         * target and hides it otherwise, which a recycled row needs.
         */
        private View targetLayout;
    }

    /**
     * Row cache for one gift item, stored as the row's tag in the same way as CommentViewHolder.
     */
    static class GiftViewHolder {
        public TextView nameText;
        public TextView descText;
        public TextView newBadge;
        /**
         * Receives the gift and game data again on every bind, and gets a fresh listener each
         * time.
         */
        private GameGiftButton buttonView;
    }

    /**
     * Handles a tap on the multi-launch hint below the game info. initMultiAppTip registers it as
     * the bottom text view's plain click listener, so the whole view responds. updateDrawState
     * only takes effect when an object is attached as a span.
     */
    class MultiAppClickSpan extends ClickableSpan implements OnClickListener {
        @Override
        public void onClick(View v) {
            // The entrance event is reported before branching, so every tap is counted whether or
            // not the game is installed.
            DataReporter.getInstance().reportEventWithPairs("XXDREID_AppDetail_Click_MultiLaunch_Entrance", "GameName",
                    GameInfoHelper.getGameName(gameSoftData));
            // An installed game goes straight to the multi-launch feature through ClickReporter.
            // An uninstalled game first gets a dialog offering to download it.
            if (GameRepository.getInstance().getInstalledGame(gameSoftData.getPackageName()) != null) {
                ClickReporter.openMultiApp();
                return;
            }
            // The confirm button queues gameSoftData for download after reporting its own event.
            // The cancel listener is null, so cancelling only closes the dialog.
            DialogUtils
                    .showTwoButtonDialog(DownloadDetailActivity.this, DownloadDetailActivity.this.getResources().getString(
                            R.string.tips), DownloadDetailActivity.this.getResources().getString(
                            R.string.xx_multi_app_game_detail_dialog_tip), DownloadDetailActivity.this
                                    .getResources().getString(R.string.dialog_button_download_now), DownloadDetailActivity.this
                                    .getResources().getString(R.string.cancel),
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DataReporter.getInstance().reportEventWithPairs("XXDREID_AppDetail_Click_MultiLaunch_Entrance_Download",
                                            "GameName", GameInfoHelper.getGameName(gameSoftData));
                                    DialogUtils.addGameToDownloadQueue(contextRef, gameSoftData);
                                }
                            }, null, false, false);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Paints the text in Blue2 and removes the underline that ClickableSpan draws by
            // default.
            ds.setColor(DownloadDetailActivity.this.getResources().getColor(R.color.Blue2));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Feeds the list body for whichever tab is current. It reads the activity's own lists rather
     * than copies, so every change to commentList, giftList, scriptList or localScriptList must be
     * followed by notifyDataSetChanged. The two list headers are not counted here: positions in
     * getView start after them, while onItemClick must subtract getHeaderViewsCount itself.
     */
    class DetailListAdapter extends BaseAdapter {
        /**
         * The summary from the last comment refresh or from the score header's change callback. It
         * is handed to the header view on every bind.
         */
        private CommentSummary commentSummary;
        /**
         * Created lazily on the first bind of comment row 0 and reused afterwards, so its listener
         * and state survive tab switches.
         */
        private AppraiseScoreView commentHeaderView;

        /**
         * Counts rows per tab. The comment tab always has the score header at row 0 plus either
         * one empty-state row or one row per comment: 0 comments give 2 rows, 7 comments give 8.
         * The gift and script tabs return 0 while their list is null, 1 for the empty-state view
         * when it is empty, and the list size otherwise. The info tab is a single row holding the
         * whole detail view.
         */
        @Override
        public int getCount() {
            if (currentTab == TabId.InfoTabId) {
                return 1;
            } else if (currentTab == TabId.CommentTabId) {
                if (commentList == null) {
                    return 2;
                } else if (commentList.size() == 0) {
                    return 2;
                }
                return commentList.size() + 1;
            } else if (currentTab == TabId.GiftTabId) {
                if (giftList == null) {
                    return 0;
                } else if (giftList.size() == 0) {
                    return 1;
                } else {
                    return giftList.size();
                }
            } else if (currentTab == TabId.ScriptTabId) {
                if (scriptList == null) {
                    return 0;
                } else if (scriptList.size() == 0) {
                    return 1;
                } else {
                    return scriptList.size();
                }
            } else if (currentTab == TabId.ModTabId) {
                if (localScriptList == null) {
                    return 0;
                } else if (localScriptList.size() == 0) {
                    return 1;
                } else {
                    return localScriptList.size();
                }
            }
            return 0;
        }

        /**
         * Always returns null, and getItemId always returns 0. onItemClick reads the activity's
         * lists by position instead of going through the adapter.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Builds the row for the current tab. Besides returning a view, it sets the list's divider
         * height: 0 for empty-state and script rows, 1 for comment and gift rows. The divider
         * therefore follows whichever tab was rendered last.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (currentTab == TabId.InfoTabId) {
                // The info tab's single row is always the same inflated detail view, never a
                // recycled one.
                return gameDetailTabView;
            } else if (currentTab == TabId.CommentTabId) {
                CommentViewHolder holder;
                // 头部评分
                if (position == 0) {
                    // The author name passed to the header prefers the on-screen title with spaces
                    // removed. The title may start with padding spaces that loadGameData adds to
                    // leave room for the multi-launch tag.
                    if (commentHeaderView == null) {
                        String authorName = gameNameText == null ? gameSoftData.getSoftData().getBaseInfo().getName()
                                : StringUtils.removeSpaces(gameNameText.getText().toString());
                        commentHeaderView = new AppraiseScoreView(contextRef, gameSoftData, commentSummary,
                                authorName);
                        // When the header reports a new summary, for example after the user rates
                        // the game, it is stored here and comments reload from the first page as a
                        // refresh.
                        commentHeaderView.setOnDataChangeListener(new AppraiseScoreView.OnDataChangeListener() {
                            @Override
                            public void onDataChanged(CommentSummary summary) {
                                commentSummary = summary;
                                commentLoadState = CommentAdapterLoadState.Refreshing;
                                loadComments();
                            }
                        });
                    }
                    // setData runs on every bind, so summaries from later refreshes reach the
                    // existing header.
                    commentHeaderView.setData(commentSummary);
                    return commentHeaderView;
                } else {
                    // 空评论
                    if (commentList.size() == 0) {
                        listView.setDividerHeight(0);
                        return commentEmptyView;
                    }
                    // A recycled view is reused only if its tag is a CommentViewHolder. The
                    // header, the empty-state view and rows from other tabs carry no such tag, so
                    // they cause a fresh inflation.
                    if (convertView == null || !(convertView.getTag() instanceof CommentViewHolder)) {
                        holder = new CommentViewHolder();
                        convertView = LayoutInflater.from(contextRef).inflate(
                                R.layout.item_detail_comment, null);
                        holder.iconImage = (ImageView) convertView.findViewById(R.id.iv_detail_comment_img);
                        holder.nameText = (TextView) convertView.findViewById(R.id.tv_detail_comment_name);
                        holder.timeText = (TextView) convertView.findViewById(R.id.tv_detail_comment_time);
                        holder.contentText = (TextView) convertView.findViewById(R.id.tv_detail_comment_content);
                        holder.phoneText = (TextView) convertView.findViewById(R.id.tv_detail_phone);
                        holder.likeLayout = convertView.findViewById(R.id.view_like);
                        holder.likeCountText = (TextView) convertView.findViewById(R.id.tv_like_count);
                        holder.likeIcon = (ImageView) convertView.findViewById(R.id.iv_like);
                        holder.targetNameText = (TextView) convertView.findViewById(R.id.tv_target_name);
                        holder.targetContentText = (TextView) convertView.findViewById(R.id.tv_target_content);
                        holder.targetLayout = convertView.findViewById(R.id.view_target);
                        // The list animation is attached only when a row is first inflated, not
                        // when a recycled row is rebound.
                        convertView.setAnimation(AnimationUtils.loadAnimation(contextRef, R.anim.list_anim));
                        convertView.setTag(holder);
                    } else {
                        holder = (CommentViewHolder) convertView.getTag();
                    }
                    // position - 1 skips the score header: row 3 shows commentList.get(2).
                    CommentInfo commentInfo = (CommentInfo) commentList.get(position - 1);
                    if (TextUtils.isEmpty(commentInfo.getUser().getNickName())) {
                        holder.nameText.setText(R.string.xx_default_nick_name);
                    } else {
                        holder.nameText.setText(commentInfo.getUser().getNickName());
                    }
                    holder.timeText.setText(DateFormatter.format(commentInfo.getTime(), DateFormatter.DEFAULT_PATTERN));
                    holder.contentText.setText(commentInfo.getContent());
                    // An empty or whitespace-only phone model shows nothing. Any other model is
                    // shown behind a fixed source prefix.
                    holder.phoneText
                            .setText(commentInfo.getPhoneModel().trim().equals("") ? "" : "来自" + commentInfo.getPhoneModel());
                    imageLoader.loadWithDefault(commentInfo.getUser().getAvatarUrl(), holder.iconImage,
                            R.drawable.icon_default_person_pic);
                    // Replies show the quoted target's author. A target with empty content shows a
                    // fixed deleted-comment placeholder instead of its text.
                    if (commentInfo.hasTarget()) {
                        holder.targetLayout.setVisibility(View.VISIBLE);
                        holder.targetNameText.setText(commentInfo.getTarget().getUser().getNickName());
                        if (TextUtils.isEmpty(commentInfo.getTarget().getContent())) {
                            holder.targetContentText.setText("评论已被删除");
                        } else {
                            holder.targetContentText.setText(commentInfo.getTarget().getContent());
                        }
                    } else {
                        holder.targetLayout.setVisibility(View.GONE);
                    }
                    listView.setDividerHeight(1);
                    return convertView;
                }
            } else if (currentTab == TabId.GiftTabId) {
                // An empty gift list shows the gift tab view as its only row. That view holds the
                // loading, no-data and no-connection children that giftHandler and loadGifts
                // toggle.
                if (giftList.size() == 0) {
                    listView.setDividerHeight(0);
                    return giftTabView;
                }
                GiftViewHolder holder;
                // Same recycling rule as comments: only a view tagged with a GiftViewHolder is
                // reused.
                if (convertView == null || !(convertView.getTag() instanceof GiftViewHolder)) {
                    convertView = LayoutInflater.from(contextRef).inflate(
                            R.layout.item_listview_gamegift, null);
                    holder = new GiftViewHolder();
                    holder.newBadge = (TextView) convertView.findViewById(R.id.iv_new);
                    holder.buttonView = (GameGiftButton) convertView
                            .findViewById(R.id.layout_btn);
                    holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
                    convertView.setAnimation(AnimationUtils.loadAnimation(contextRef, R.anim.list_anim));
                    convertView.setTag(holder);
                } else {
                    holder = (GiftViewHolder) convertView.getTag();
                }
                // Gift rows have no header offset: row n shows giftList.get(n).
                GameGiftInfo giftInfo = (GameGiftInfo) giftList.get(position);
                // The badge is reset to GONE before the state check because rows are recycled.
                // Without the reset, a row reused from a state-1 gift would keep its badge.
                holder.newBadge.setVisibility(View.GONE);
                if (giftInfo.getState() == 1) {
                    holder.newBadge.setVisibility(View.VISIBLE);
                }
                holder.nameText.setText(giftInfo.getName());
                holder.descText.setText("礼包内容：" + giftInfo.getDesc());
                holder.buttonView.setGiftData(giftInfo, gameSoftData);
                // A new listener is installed on every bind. Its result callback hides the gift
                // tab's loading indicator. The click callback does nothing.
                holder.buttonView.setGameGiftButtonListener(new GameGiftButton.GameGiftButtonListener() {
                    @Override
                    public void onGetGiftResult(GameGiftInfo giftInfo, boolean bindRole) {
                        giftLoadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onGetGiftClick(GameGiftInfo giftInfo) {
                    }
                });
                listView.setDividerHeight(1);
                return convertView;
            } else if (currentTab == TabId.ScriptTabId) {
                // A null or empty script list shows the script tab's empty-state view as the only
                // row, with no divider.
                ArrayList tempList = scriptList;
                if (tempList == null || tempList.size() <= 0) {
                    listView.setDividerHeight(0);
                    return currentTab == TabId.ModTabId ? modTabView : scriptTabView;
                }
                listView.setDividerHeight(0);
                // filterScripts adds only AppInfo entries of type 1, so every row it produced
                // takes the else branch.
                if (((AppInfo) tempList.get(position)).getType() != 1) {
                    return convertView;
                } else {
                    // A recycled ScriptItemView is kept only if it is in script mode. The empty
                    // branch keeps it; any other view is replaced by a new ScriptItemView.
                    if (convertView instanceof ScriptItemView
                            && ((ScriptItemView) convertView).getType() == ScriptItemView.ViewType.VT_SCRIPT) {
                    } else {
                        convertView = new ScriptItemView(contextRef);
                    }
                    ((ScriptItemView) convertView).setData(((AppInfo) tempList.get(position)).getScriptInfo(), false,
                            null);
                    return convertView;
                }
            } else if (currentTab == TabId.ModTabId) {
                // The mod tab lists local scripts from ScriptListHelper. Each entry is a
                // ProcessInfo, whose info is bound like a remote script row.
                List tempLocalList = localScriptList;
                if (tempLocalList == null || tempLocalList.size() <= 0) {
                    listView.setDividerHeight(0);
                    return currentTab == TabId.ModTabId ? modTabView : scriptTabView;
                }
                listView.setDividerHeight(0);
                if (convertView instanceof ScriptItemView
                        && ((ScriptItemView) convertView).getType() == ScriptItemView.ViewType.VT_SCRIPT) {
                } else {
                    convertView = new ScriptItemView(contextRef);
                }
                ((ScriptItemView) convertView)
                        .setData(((ProcessInfo) tempLocalList.get(position)).getInfo(), false, null);
                return convertView;
            }
            return convertView;
        }

        /**
         * Only non-null observers are passed on to BaseAdapter; a null observer is ignored.
         */
        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

        /**
         * Adds a pull-up page after the comments already shown. The caller must only use this for
         * pages that follow the last loaded comment.
         */
        public void appendComments(List pageComments) {
            commentList.addAll(pageComments);
            notifyDataSetChanged();
        }

        /**
         * Replaces all comments with a fresh first page, used for a refresh after load, send or
         * delete.
         */
        public void setComments(List pageComments) {
            commentList.clear();
            commentList.addAll(pageComments);
            notifyDataSetChanged();
        }

        /**
         * Always stores the summary. It updates the header score only when the summary score is
         * non-empty and the header exists. An empty score leaves the value set by loadGameData,
         * which divides the soft data score by 10.
         */
        public void setCommentSummary(CommentSummary summary) {
            this.commentSummary = summary;
            if (!TextUtils.isEmpty(this.commentSummary.getScore()) && gameScoreText != null) {
                // 评分
                gameScoreText.setText(this.commentSummary.getScore());
                gameScoreLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Retry handler for the failure state shown when the page was opened by package name. Retrying
     * hides the state view and repeats the lookup for the same package. An empty-state tap does
     * nothing.
     */
    class ReloadClickListener implements ViewClickListener {
        String packageName;

        public ReloadClickListener(String pkgName) {
            packageName = pkgName;
        }

        @Override
        public void onRetry() {
            showStateContent();
            loadGameByPackage(packageName);
        }

        @Override
        public void onEmptyClick() {
        }
    }

    // 提供给全局调用finish方法
    private static Activity currentActivity;
    /**
     * Static, so it is shared by every instance of this screen and by all adapters and callbacks;
     * the last loadGameData to run sets it. It is also cleared before finishing when a recommended
     * game is opened through commentHandler.
     */
    public static GameInfo gameSoftData;
    /**
     * Derived from the soft data in loadGameData. It is handed to both download buttons and to
     * GiftDetailActivity.
     */
    public static String downloadTag;
    /**
     * true from initIntentState until onDestroy.
     */
    public static boolean active = false;

    private final String logTag = "DownloadDetailActivity";

    // 头部Tab
    RelativeLayout headGameDetailLayout;
    ImageView headGameDetailTab;
    TextView headGameDetailText;
    ImageView headGameDetailTabTip;

    RelativeLayout headCommentLayout;
    ImageView headCommentTab;
    TextView headCommentText;

    RelativeLayout headGiftLayout;
    ImageView headGiftTab;
    TextView headGiftText;

    RelativeLayout headXxLayout;
    ImageView headXxTab;
    TextView headXxText;
    ImageView headXxTabTip;

    RelativeLayout headModLayout;
    ImageView headModTab;
    TextView headModText;
    ImageView headModTabTip;

    // 顶部悬浮Tab
    RelativeLayout topGameDetailLayout;
    ImageView topGameDetailTab;
    TextView topGameDetailText;
    ImageView topGameDetailTabTip;

    RelativeLayout topCommentLayout;
    ImageView topCommentTab;
    TextView topCommentText;

    RelativeLayout topGiftLayout;
    ImageView topGiftTab;
    TextView topGiftText;

    RelativeLayout topXxLayout;
    ImageView topXxTab;
    TextView topXxText;
    ImageView topXxTabTip;

    RelativeLayout topModLayout;
    ImageView topModTab;
    TextView topModText;
    ImageView topModTabTip;

    // 单个Tab时的布局
    TextView topOneDetailText;
    /**
     * Click handling on these single-tab views only hides their own red-dot tips; no tab switch
     * happens.
     */
    ImageView topOneDetailTabTip;

    LinearLayout headTabRow1;

    LinearLayout headTabRow2;

    TextView headOneDetailText;

    ImageView headOneDetailTabTip;

    /**
     * Floating bar shown in place of tabIndicator when currentTabMode is TabModeCMGame. Both bars
     * are hidden again when the list scrolls back to the headers.
     */
    LinearLayout singleTabIndicator;

    DownloadTaskStore detailPageHelper;

    // 头部布局
    View gameInfoHeader;
    /**
     * Second list header holding the tab row. initHeadTabs creates it; it is added after
     * gameInfoHeader.
     */
    View gameDetailHeader;
    ImageView gameIcon;
    TextView gameNameText;
    TextView gameVersionText;
    LinearLayout gameSizeLayout;
    LinearLayout tabIndicator;
    TextView gameSizeText;
    /**
     * Hidden when the soft data score is 0. Shown again by setCommentSummary whenever a summary
     * carries a score.
     */
    View gameScoreLayout;
    TextView gameScoreText;

    /**
     * Set in loadGameData when UpdateManager.updateMap contains this package. It selects the
     * update branch for the download buttons and the "old -> new" version text.
     */
    public boolean hasRedDot = false;
    /**
     * Read from the isFromMyGame extra. When true, comment requests send the on-screen title
     * instead of the soft data name, and comment sends also include the package name.
     */
    private boolean fromMyGame = false;

    // 游戏详细界面布局
    View gameDetailTabView;
    /**
     * Shows the soft data game type, or a placeholder when that type is "0".
     */
    TextView gameTypeText;
    TextView gameLanguageText;

    RelativeLayout introduceElasticLayout;
    ImageView introduceElasticArrow;

    /**
     * Cleared in initHeadTabs when the download URL lacks "http". switchTab then leaves the bottom
     * game bar hidden on the info tab.
     */
    boolean showGameBar = true;
    /**
     * Set from the isFromWeb extra, which both lookup handlers add. When true, the header always
     * shows the server's name, icon and version even for an installed game.
     */
    public boolean fromWeb = false;

    /**
     * Starts at 0, which matches no TabId, so the first switchTab call during setup always counts
     * as a change.
     */
    private int currentTab;
    /**
     * Tab restored by switchTab when showScriptTab or showModTab declines. Both currently return
     * true.
     */
    private int previousTab = 1;
    int currentTabMode = TabMode.TabModeDefault;
    /**
     * One-way flags: after the first tap expands the text, it stays at full length for the life of
     * the page.
     */
    boolean introduceExpanded = false;
    boolean updateStateExpanded = false;

    // 脚本
    private ArrayList scriptList = new ArrayList<>();
    View scriptTabView;
    View modTabView;
    /**
     * Holds a CommentAdapterLoadState value. loadScripts does nothing while it is Idle, so callers
     * set Refreshing or Pullup first, and scriptHandler sets it back to Idle after every result.
     */
    private int scriptLoadState;
    /**
     * Counts the non-script items filterScripts skipped since the last refresh. Paging adds it to
     * scriptList.size() so the server offset covers every returned item: a first page of 15 items
     * holding 12 scripts leaves the offset at 3, and the next request starts at 15.
     */
    private int scriptCountOffset = 0;
    private View scriptNoConnectionView;
    private View scriptNoDataView;
    private View scriptLoadingView;

    /**
     * Receives loadScripts results on the main looper. what 0 carries the server item list, 408 is
     * a network error, and any other value is a failure code. It first hides both sets of state
     * views (script tab and mod tab) and then shows the one that fits. It also resets the load
     * state and the pull-up switch.
     */
    private Handler scriptHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            scriptLoadingView.setVisibility(View.GONE);
            scriptNoDataView.setVisibility(View.GONE);
            scriptNoConnectionView.setVisibility(View.GONE);

            scriptLoadingViewHead.setVisibility(View.GONE);
            scriptNoDataViewHead.setVisibility(View.GONE);
            scriptNoConnectionViewHead.setVisibility(View.GONE);
            switch (msg.what) {
                case 0:
                    // msg.obj is the item list from the ProductList returned by SquareRequest.
                    Collection list = (Collection) msg.obj;
                    if (list != null) {
                        // A refresh clears the old scripts before filtering; a pull-up appends to
                        // them.
                        if (scriptLoadState == CommentAdapterLoadState.Refreshing) {
                            scriptList.clear();
                        }
                        filterScripts(list);
                        detailAdapter.notifyDataSetChanged();
                        if (scriptList.size() == 0) {
                            scriptNoDataView.setVisibility(View.VISIBLE);
                        }
                    } else if (scriptList.size() == 0) {
                        scriptNoDataView.setVisibility(View.VISIBLE);
                    }
                    // The mod tab is shown only while localScriptList is non-empty. This runs on
                    // every outcome, so both tab rows follow the latest ScriptListHelper result
                    // and can override the counts checked in initHeadTabs.
                    if (localScriptList.size() == 0) {
                        headModLayout.setVisibility(View.GONE);
                        topModLayout.setVisibility(View.GONE);
                    } else {
                        headModLayout.setVisibility(View.VISIBLE);
                        topModLayout.setVisibility(View.VISIBLE);
                    }
                    // 首次获取脚本数据时刷新红点
                    if (scriptLoadState == CommentAdapterLoadState.Refreshing) {
                        refreshRedDot(true);
                    }
                    break;
                case 408:
                    ToastUtils.showResource(contextRef, R.string.net_error);
                    if (scriptList.size() == 0) {
                        scriptNoConnectionView.setVisibility(View.VISIBLE);
                    }
                    if (localScriptList.size() == 0) {
                        headModLayout.setVisibility(View.GONE);
                        topModLayout.setVisibility(View.GONE);
                    } else {
                        headModLayout.setVisibility(View.VISIBLE);
                        topModLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    if (scriptList.size() == 0) {
                        scriptNoConnectionView.setVisibility(View.VISIBLE);
                    }
                    if (localScriptList.size() == 0) {
                        headModLayout.setVisibility(View.GONE);
                        topModLayout.setVisibility(View.GONE);
                    } else {
                        headModLayout.setVisibility(View.VISIBLE);
                        topModLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            // Back to Idle after every outcome, so the next loadScripts call needs a new state set
            // first.
            scriptLoadState = CommentAdapterLoadState.Idle;
            // Pull-up stays on only when scripts plus skipped items make a non-zero multiple of
            // 15. For example, 30 turns it on, while 27 or 0 turns it off.
            if (currentTab == TabId.ScriptTabId) {
                if ((scriptList.size() + scriptCountOffset) == 0
                        || (scriptList.size() + scriptCountOffset) % 15 != 0) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
            }
        }
    };

    /**
     * Full-screen overlay used for the loading, empty and no-network states of the lookup paths.
     */
    private StateView stateView;

    private View multiAppRoot;
    private TextView multiAppTopText;
    private TextView multiAppBottomText;

    /**
     * Second set of state views inside modTabView. loadScripts and scriptHandler always toggle
     * this set together with the script tab's set.
     */
    private View scriptNoConnectionViewHead;
    private View scriptNoDataViewHead;
    private View scriptLoadingViewHead;

    PullRefreshListView listView;

    /**
     * Snapshot of the intent's extras, taken in initIntentState. The lookup handlers put their
     * extras into the intent before that call, so the snapshot includes them.
     */
    Bundle intentExtras;

    // 游戏详情
    TextView updateTimeText;
    DownloadCountView downloadNumView;
    TextView introduceText;
    TextView introduceMoreText;
    TextView updateStateText;
    TextView updateStateMoreText;

    // 评论
    private View commentFragmentView;

    /**
     * Id of the comment most recently chosen for a reply. showCommentMenu restores pendingComment
     * only when the same comment is chosen again.
     */
    private int replyCommentId;
    /**
     * Draft saved by commentTouchListener when a reply is abandoned by touching the list. It is
     * cleared after a successful send.
     */
    private String pendingComment;
    private View commentNoNetView;
    private View commentNoDataView;
    /**
     * The same view as commentFragmentView. It serves as the comment tab's empty row, and
     * commentListHandler toggles its loading, no-data and no-net children.
     */
    View commentEmptyView;
    private ProgressBar commentLoading;
    /**
     * One of Idle, Refreshing, Pullup, Sending or DeletingComment. commentListHandler branches on
     * it to decide what a result means, and the send button only acts while it is Idle.
     */
    private int commentLoadState;
    private ImageLoader imageLoader;

    /**
     * Created in each startup path before initTabViews. It holds CommentInfo items.
     */
    private ArrayList commentList;

    // 礼包
    View giftTabView;
    private ArrayList giftList = new ArrayList<>();
    /**
     * Holds a CommentAdapterLoadState value. loadGifts does nothing while it is Idle.
     */
    private int giftLoadState;
    private View giftNoConnectionView;
    private View giftNoDataView;
    private View giftLoadingView;

    /**
     * Replaced by each successful ScriptListHelper result; entries are ProcessInfo. A failed local
     * load keeps the previous list.
     */
    private List localScriptList = new ArrayList<>();
    XxTopbar topbar;

    /**
     * The head button lives in gameInfoHeader and the bottom one in the bottom game bar. Both are
     * bound to the same game and downloadTag, and each reports clicks with its own position.
     */
    CrackGameDownloadButton downloadButtonHead;
    CrackGameDownloadButton downloadButtonBottom;

    /**
     * Its tag holds the id of the comment being replied to. A tag of 0, or one that does not
     * parse, means a new top-level comment.
     */
    private EditText commentEdit;
    private ProgressBar sendLoading;
    /**
     * Stays false through the first switchTab call, which is made during setup, so only tab
     * changes made later report a click event.
     */
    private boolean tabVisitedOnce = false;

    /**
     * Tab ids 1 to 5 used for currentTab. The TAB_ID intent extra uses its own numbering, which
     * putTabExtras maps onto isFrom flags.
     */
    class TabId {
        public static final int InfoTabId = 1;
        public static final int CommentTabId = 2;
        public static final int GiftTabId = 3;
        public static final int ScriptTabId = 4;
        public static final int ModTabId = 5;
    }

    /**
     * Load states shared by the comment, gift and script flows. Each flow keeps its own field
     * holding one of these values.
     */
    class CommentAdapterLoadState {
        public static final int Idle = 100;
        public static final int Pullup = 102;
        public static final int Refreshing = 103;
        public static final int Sending = 104;
        public static final int DeletingComment = 105;// 删除评论
    }

    /**
     * Chooses which floating tab bar the scroll listener shows. currentTabMode starts at
     * TabModeDefault.
     */
    class TabMode {
        public static final int TabModeDefault = 0;
        public static final int TabModeCMGame = 1;
    }

    /**
     * Set when the page is opened with checkPackageName. Back then returns to SplashActivity
     * instead of the previous screen.
     */
    private boolean checkPackageMode = false;

    /**
     * Registers for EventBus, download data changes and install broadcasts, sets up the list and
     * top bar, and then takes one of three start paths. It can look up checkPackageName, look up
     * INTENT_KEY_GAME_DETAIL_PKG_NAME, or parse game bytes already in the intent. Every path ends
     * with the same order: initIntentState, initBottomBars, a new commentList, initTabViews,
     * loadGameData, the tab initialisers, initHeadTabs, then headers and adapter. Later steps read
     * fields the earlier ones set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each of these three registrations is undone in onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        DataChangeNotifier.getInstance().addListener(downloadListener);

        setContentView(R.layout.view_downloaddetail_new);
        tabIndicator = (LinearLayout) findViewById(R.id.title_indictor2);
        stateView = (StateView) findViewById(R.id.widget_universal_view_state);
        // Hidden until a lookup path shows loading or an error.
        stateView.hide();

        listView = (PullRefreshListView) findViewById(R.id.detail_list);
        // Pull-down refresh is off for good. Pull-up is switched on and off per tab by the load
        // handlers and switchTab.
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(false);
        listView.setFooterDividersEnabled(false);
        listView.setOnItemClickListener(this);
        topbar = (XxTopbar) findViewById(R.id.topbar);
        topbar.setTitle(R.string.game_detail);
        topbar.resetRightButton();
        topbar.setLeftIcon(R.drawable.icon_back_selector, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPackageMode) {
                    backToMain();
                } else {
                    finish();
                }
            }
        });
        // Any touch on the list cancels a pending reply through commentTouchListener.
        listView.setOnTouchListener(commentTouchListener);
        InstallReceiver.register(this);
        // 按包名检查并显示对应的游戏介绍
        if (getIntent().hasExtra("checkPackageName")) {
            checkPackageMode = true;
            String packageName = getIntent().getStringExtra("checkPackageName");
            String gameName = getIntent().getStringExtra("gameName");
            Logger.debug(logTag, "checkPackageName packageName " + packageName);
            Logger.debug(logTag, "checkPackageName gameName " + gameName);
            // An empty package name goes straight to the retry state. Retrying calls
            // loadGameByPackage with that same empty name.
            if (TextUtils.isEmpty(packageName)) {
                Logger.error(logTag, "packageName is error");
                showLoadFailState(packageName);
            } else {
                loadGameByPackage(packageName);
            }
        } else {
            // 正常的调用逻辑
            if (getIntent().hasExtra("KEY_IS_AUTO_DOWNLOAD_APP")) {
                autoDownloadApp = getIntent().getBooleanExtra("KEY_IS_AUTO_DOWNLOAD_APP", false);
            }
            if (getIntent().hasExtra("INTENT_KEY_GAME_DETAIL_PKG_NAME")) {
                final String pkgName = getIntent().getStringExtra("INTENT_KEY_GAME_DETAIL_PKG_NAME");
                // A missing or empty package name ends the page at once; nothing else has been set
                // up yet.
                if (pkgName == null || pkgName.length() == 0) {
                    finish();
                    return;
                }
                // Handles querySoftByPackage results on the main thread, where onCreate runs: 1000
                // shows loading, 1001 carries the found GameInfo, 1002 is a network failure.
                final Handler detailHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1000:
                                stateView.showLoading();
                                tabIndicator.setVisibility(View.GONE);
                                break;
                            case 1001:
                                stateView.hide();
                                final GameInfo gameInfo = (GameInfo) msg.obj;

                                // A result counts as found only if it has both a package name and
                                // a display name; otherwise the empty state is shown.
                                if (gameInfo == null || TextUtils.isEmpty(gameInfo.getPackageName())
                                        || TextUtils.isEmpty(gameInfo.getSoftData().getBaseInfo().getName())) {
                                    stateView.showEmpty(R.string.no_app_detail);
                                    break;
                                }
                                // Removes the lookup key and adds the fetched game as "message"
                                // bytes, marked as from web, so the rest of setup reads it exactly
                                // like an ordinary start.
                                getIntent().removeExtra("INTENT_KEY_GAME_DETAIL_PKG_NAME");
                                Bundle detailBundle = new Bundle();
                                detailBundle.putBoolean("isFromWeb", true);
                                Logger.debug(logTag, "isFromGameScript " +
                                        getIntent().getBooleanExtra("isFromGameScript", false));
                                detailBundle.putBoolean("isFromGameScript",
                                        getIntent().getBooleanExtra("isFromGameScript", false));
                                detailBundle.putByteArray("message", gameInfo.toByteArray());
                                // putTabExtras turns TAB_ID into an isFrom flag, which
                                // initHeadTabs later uses to pick the opening tab.
                                putTabExtras(gameInfo, detailBundle);
                                parseRecAppExtra();
                                // The extras must be in the intent before initIntentState, because
                                // that call takes the snapshot that loadGameData and initHeadTabs
                                // read.
                                getIntent().putExtras(detailBundle);
                                initIntentState();
                                initBottomBars();
                                commentList = new ArrayList<>();
                                initTabViews();
                                loadGameData();
                                // Works as a null check on gameSoftData. If it throws, the page
                                // finishes before the tab initialisers, all of which dereference
                                // the field.
                                try {
                                    gameSoftData.hasSoftData();
                                } catch (Exception e) {
                                    finish();
                                    break;
                                }
                                initGameTab();
                                initCommentTab();
                                initGiftTab();
                                initScriptTab();
                                initHeadTabs();
                                // Runs after initHeadTabs, so the download buttons already have
                                // their final visibility.
                                if (autoDownloadApp) {
                                    autoDownloadClick();
                                }
                                // The info header is added first and the tab header second. The
                                // scroll listener relies on this order when it treats positions 0
                                // and 1 as headers.
                                if (gameInfoHeader != null) {
                                    listView.addHeaderView(gameInfoHeader);
                                }
                                if (gameDetailHeader != null) {
                                    listView.addHeaderView(gameDetailHeader);
                                }
                                listView.setAdapter(detailAdapter);
                                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                                    }

                                    @Override
                                    public void onScroll(AbsListView view, int firstVisibleItem,
                                                         int visibleItemCount, int totalItemCount) {

                                        // The counts are stored on the list only while the rows
                                        // overflow the screen.
                                        if (visibleItemCount < totalItemCount) {
                                            listView.totalItemCount = totalItemCount;
                                            listView.visibleItemCount = visibleItemCount;
                                        }

                                        // The floating tabs appear once the first visible position
                                        // is 2 or more, which means both headers have scrolled
                                        // off. They hide again at position 1 or less. Only one of
                                        // the two bars is shown, chosen by currentTabMode.
                                        if (firstVisibleItem >= 2 && tabIndicator.getVisibility() != View.VISIBLE
                                                && singleTabIndicator.getVisibility() != View.VISIBLE) {
                                            if (currentTabMode == TabMode.TabModeCMGame) {
                                                singleTabIndicator.setVisibility(View.VISIBLE);
                                            } else {
                                                tabIndicator.setVisibility(View.VISIBLE);
                                            }
                                        } else if (firstVisibleItem <= 1 && (tabIndicator.getVisibility() == View.VISIBLE
                                                || singleTabIndicator.getVisibility() == View.VISIBLE)) {
                                            singleTabIndicator.setVisibility(View.GONE);
                                            tabIndicator.setVisibility(View.GONE);
                                        }
                                    }
                                });
                                break;
                            case 1002:
                                stateView.hide();
                                stateView.showNoNetwork();
                                break;
                            default:
                                break;
                        }
                    }
                };
                detailHandler.sendEmptyMessage(1000);
                // Retry repeats the same query into the same handler, so a later success still
                // runs the full setup.
                stateView.setOnViewClickListener(new ViewClickListener() {
                    @Override
                    public void onRetry() {
                        stateView.showLoading();
                        SoftDataRequester.querySoftByPackage(DownloadDetailActivity.this, pkgName, detailHandler);
                    }

                    @Override
                    public void onEmptyClick() {

                    }
                });
                SoftDataRequester.querySoftByPackage(DownloadDetailActivity.this, pkgName, detailHandler);
            } else {
                // The ordinary start expects the game as "message" or "XXGameScriptSoftDataV2"
                // bytes in the intent. loadGameData finishes the page if neither parses.
                initIntentState();
                initBottomBars();
                commentList = new ArrayList<>();
                initTabViews();
                loadGameData();
                try {
                    gameSoftData.hasSoftData();
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                    return;
                }
                initGameTab();
                initCommentTab();
                initGiftTab();
                initScriptTab();
                initHeadTabs();
                if (autoDownloadApp) {
                    autoDownloadClick();
                }
                if (gameInfoHeader != null) {
                    listView.addHeaderView(gameInfoHeader);
                }
                if (gameDetailHeader != null) {
                    listView.addHeaderView(gameDetailHeader);
                }

                listView.setAdapter(detailAdapter);
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {

                        if (visibleItemCount < totalItemCount) {
                            listView.totalItemCount = totalItemCount;
                            listView.visibleItemCount = visibleItemCount;
                        }

                        if (firstVisibleItem >= 2 && tabIndicator.getVisibility() != View.VISIBLE
                                && singleTabIndicator.getVisibility() != View.VISIBLE) {
                            if (currentTabMode == TabMode.TabModeCMGame) {
                                singleTabIndicator.setVisibility(View.VISIBLE);
                            } else {
                                tabIndicator.setVisibility(View.VISIBLE);
                            }
                        } else if (firstVisibleItem <= 1 && (tabIndicator.getVisibility() == View.VISIBLE
                                || singleTabIndicator.getVisibility() == View.VISIBLE)) {
                            singleTabIndicator.setVisibility(View.GONE);
                            tabIndicator.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

    }

    /**
     * Fires only when both download buttons are visible. It clicks the header button, so the
     * download is reported as a Top click.
     */
    private void autoDownloadClick() {
        if (downloadButtonHead != null
                && downloadButtonBottom != null
                && downloadButtonHead.getVisibility() == View.VISIBLE
                && downloadButtonBottom.getVisibility() == View.VISIBLE) {
            downloadButtonHead.performClick();
        }
    }

    /**
     * Maps TAB_ID 1 to 6 onto one isFrom flag and falls back to isFromGameDetail when the
     * requested section is empty. For example, TAB_ID 4 with a gift count of 0 sets
     * isFromGameDetail, not isFromGameGift. TAB_ID 3 always selects comments, and a missing or
     * unknown TAB_ID adds nothing.
     */
    private void putTabExtras(GameInfo gameInfo, Bundle bundle) {
        if (getIntent().hasExtra("TAB_ID")) {
            switch (getIntent().getIntExtra("TAB_ID", 1)) {
                case 1:
                    bundle.putBoolean("isFromGameDetail", true);
                    break;
                case 2:
                    Logger.debug(logTag, "跳到辅助");
                    if (gameInfo.hasAssist() && gameInfo.getAssist() != null) {
                        bundle.putBoolean("isFromMoreAssist", true);
                    } else {
                        bundle.putBoolean("isFromGameDetail", true);
                    }
                    break;
                case 3:
                    Logger.debug(logTag, "跳到评论");
                    Logger.debug(logTag, gameInfo.hasCommentCount() + ", " + gameInfo.getCommentCount());
                    bundle.putBoolean("isFromGameComment", true);
                    break;
                case 4:
                    Logger.debug(logTag, "跳到礼包");
                    Logger.debug(logTag, gameInfo.hasGiftCount() + ", " + gameInfo.getGiftCount());
                    if (gameInfo.hasGiftCount() && gameInfo.getGiftCount() != 0) {
                        bundle.putBoolean("isFromGameGift", true);
                    } else {
                        Logger.debug(logTag, "礼包的数量为空");
                        bundle.putBoolean("isFromGameDetail", true);
                    }
                    break;
                case 5:
                    Logger.debug(logTag, "跳到脚本");
                    Logger.debug(logTag, gameInfo.hasScriptCount() + ", " + gameInfo.getScriptCount());
                    if (gameInfo.hasScriptCount() && gameInfo.getScriptCount() != 0) {
                        bundle.putBoolean("isFromGameScript", true);
                    } else {
                        Logger.debug(logTag, "脚本的数量为空");
                        bundle.putBoolean("isFromGameDetail", true);
                    }
                    break;
                case 6:
                    Logger.debug(logTag, "跳到高级脚本");
                    if (gameInfo.getModCount() == 0) {
                        Logger.debug(logTag, "脚本的数量为空");
                        bundle.putBoolean("isFromGameDetail", true);
                    } else {
                        bundle.putBoolean("isFromGameMod", true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private boolean hideRecApp = false;

    /**
     * SHOW_REC_APP set to false hides the recommended games; a missing extra keeps them. Only the
     * INTENT_KEY_GAME_DETAIL_PKG_NAME path calls this.
     */
    private void parseRecAppExtra() {
        if (getIntent().hasExtra("SHOW_REC_APP")) {
            hideRecApp = !(getIntent().getBooleanExtra("SHOW_REC_APP", true));
        }
    }

    /**
     * Looks the game up by package name and opens the page only when the installed version is
     * below the server's version. Every other outcome, including an equal or newer installed
     * version, a missing app id or a network error, shows the retry state bound to this package.
     */
    private void loadGameByPackage(final String pkgName) {

        Logger.debug(logTag, "getVersion begin");
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1000:
                        stateView.showLoading();
                        break;
                    case 1001:
                        stateView.hideLoading();
                        GameInfo gameInfo = (GameInfo) msg.obj;
                        // A result without an app id is treated as a failed lookup.
                        if (gameInfo == null || gameInfo.getSoftData() == null
                                || gameInfo.getSoftData().getBaseInfo() == null
                                || TextUtils.isEmpty(gameInfo.getSoftData().getBaseInfo().getAppId())) {
                            showLoadFailState(pkgName);
                            Logger.debug(logTag, "not net");
                            break;
                        }
                        String installVersion = getInstalledVersion(pkgName);
                        // Only a compare result of -1 continues to set up the page; any other
                        // result falls through to the failure state below.
                        int compare = VersionComparator.compare(installVersion,
                                gameInfo.getSoftData().getBaseInfo().getVersionName());
                        if (compare == -1) {
                            // "0.0" stands for a package that is not installed: only an installed one is an update
                            if (PackageVersionChecker.isInstalled(DownloadDetailActivity.this, pkgName)) {
                                // Recording the game in UpdateManager.updateMap makes loadGameData
                                // set hasRedDot, which shows the version arrow and the info tab's
                                // red dot.
                                PayloadEntry pEntry = new PayloadEntry();
                                pEntry.payload = gameInfo;
                                pEntry.loaded = true;
                                UpdateManager.updateMap.put(pkgName, pEntry);
                            }

                            Bundle detailBundle = new Bundle();
                            detailBundle.putBoolean("isFromWeb", true);
                            detailBundle.putByteArray("message", gameInfo.toByteArray());
                            // No tab extras are added on this path, so initHeadTabs picks the
                            // opening tab from the game's content alone.
                            getIntent().putExtras(detailBundle);
                            initIntentState();
                            initBottomBars();
                            commentList = new ArrayList<>();
                            initTabViews();
                            loadGameData();
                            try {
                                gameSoftData.hasSoftData();
                            } catch (Exception e) {
                                showLoadFailState(pkgName);
                                break;
                            }
                            initGameTab();
                            initCommentTab();
                            initGiftTab();
                            initScriptTab();
                            initHeadTabs();
                            if (autoDownloadApp) {
                                autoDownloadClick();
                            }
                            if (gameInfoHeader != null) {
                                listView.addHeaderView(gameInfoHeader);
                            }
                            if (gameDetailHeader != null) {
                                listView.addHeaderView(gameDetailHeader);
                            }
                            listView.setAdapter(detailAdapter);
                            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(AbsListView view, int scrollState) {
                                }

                                @Override
                                public void onScroll(AbsListView view, int firstVisibleItem,
                                                     int visibleItemCount, int totalItemCount) {

                                    if (visibleItemCount < totalItemCount) {
                                        listView.totalItemCount = totalItemCount;
                                        listView.visibleItemCount = visibleItemCount;
                                    }

                                    if (firstVisibleItem >= 2 && tabIndicator.getVisibility() != View.VISIBLE
                                            && singleTabIndicator.getVisibility() != View.VISIBLE) {
                                        if (currentTabMode == TabMode.TabModeCMGame) {
                                            singleTabIndicator.setVisibility(View.VISIBLE);
                                        } else {
                                            tabIndicator.setVisibility(View.VISIBLE);
                                        }
                                    } else if (firstVisibleItem <= 1 && (tabIndicator.getVisibility() == View.VISIBLE
                                            || singleTabIndicator.getVisibility() == View.VISIBLE)) {
                                        singleTabIndicator.setVisibility(View.GONE);
                                        tabIndicator.setVisibility(View.GONE);
                                    }
                                }
                            });
                            break;
                        }
                        // Reached when the installed version is not older than the server's.
                        showLoadFailState(pkgName);
                        Logger.debug(logTag, "not new version");
                        break;
                    case 1002:
                        stateView.hideLoading();
                        showLoadFailState(pkgName);
                        break;
                    default:
                        showLoadFailState(pkgName);
                        break;
                }
            }
        };
        handler.sendEmptyMessage(1000);
        SoftDataRequester.querySoftByPackage(this, pkgName, handler);
    }

    private void showStateContent() {
        stateView.hide();
    }

    /**
     * Shows the no-network state and binds retry to a fresh lookup for the same package.
     */
    private void showLoadFailState(String packageName) {
        stateView.showNoNetwork();
        stateView.setOnViewClickListener(new ReloadClickListener(packageName));
    }

    @Override
    public void onBackPressed() {
        if (checkPackageMode) {
            backToMain();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Clears the flag before leaving, so a second back press does not start another
     * SplashActivity.
     */
    private void backToMain() {
        checkPackageMode = false;
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        this.finish();
    }

    private boolean autoDownloadApp = false;

    /**
     * Request code 341 is GiftDetailActivity, started from onItemClick: the returned gift replaces
     * the entry with the same gift id, and bytes that fail to parse leave the list unchanged. Code
     * 342 reloads both gifts and comments from their first pages.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == DialogResultCode.RESULT_CODE) {
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 341:
                    try {
                        GameGiftInfo giftInfo = GameGiftInfo.parseFrom(data
                                .getByteArrayExtra("GameGifInfo"));
                        for (int i = 0; i < giftList.size(); i++) {
                            if (((GameGiftInfo) giftList.get(i)).getGiftId() == giftInfo.getGiftId()) {
                                giftList.set(i, giftInfo);
                                break;
                            }
                        }
                        detailAdapter.notifyDataSetChanged();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                    break;
                case 342:
                    giftLoadState = CommentAdapterLoadState.Refreshing;
                    loadGifts();
                    commentLoadState = CommentAdapterLoadState.Refreshing;
                    loadComments();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Re-renders rows when the page returns, since the game's download or install state may have
     * changed meanwhile. The comment box gets input type 0 (no soft keyboard text entry) while
     * logged out and 1 (plain text) once logged in.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // detailAdapter is still null while a lookup path is loading.
        if (detailAdapter != null) {
            detailAdapter.notifyDataSetChanged();

            if (!AccountManager.isLoggedIn() && commentEdit != null) {
                commentEdit.setInputType(0);
            } else if (commentEdit != null) {
                commentEdit.setInputType(1);
                commentEdit.setFocusable(true);
                commentEdit.setFocusableInTouchMode(true);
            }
        }
    }

    /**
     * Left empty because pull-down refresh is disabled in onCreate.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * Runs on pull-up. If the comment, gift and script load states are all busy, it only stops the
     * footer. Otherwise it takes the current tab's count and asks for the next page only when that
     * count is a multiple of 15: 30 comments request the page after the last comment, while 31
     * stop loading.
     */
    @Override
    public void onLoadMore() {
        if (commentLoadState != CommentAdapterLoadState.Idle && giftLoadState != CommentAdapterLoadState.Idle
                && scriptLoadState != CommentAdapterLoadState.Idle) {
            stopListLoading();
        } else {
            int totalCount = 0;
            if (currentTab == TabId.CommentTabId) {
                totalCount = commentList.size();
            } else if (currentTab == TabId.GiftTabId) {
                totalCount = giftList.size();
            } else if (currentTab == TabId.ScriptTabId) {
                // Skipped non-script items count too, so the multiple-of-15 check matches the
                // server's page size.
                totalCount = scriptList.size() + scriptCountOffset;
            } else if (currentTab == TabId.ModTabId) {
                totalCount = localScriptList.size();
            }

            if (totalCount % 15 != 0) {
                stopListLoading();
            } else {
                if (currentTab == TabId.CommentTabId) {
                    commentLoadState = CommentAdapterLoadState.Pullup;
                    // Comment pages use the id of the last loaded comment as the cursor. The
                    // request is sent after 500 ms.
                    commentListHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!fromMyGame) {
                                CommentRequest.getInstance().requestComments(commentListHandler,
                                        gameSoftData.getSoftData().getBaseInfo().getName(),
                                        gameSoftData.getSoftData().getGameId(),
                                        ((CommentInfo) commentList.get(commentList.size() - 1)).getCommentId(),
                                        15, 1);
                            } else {
                                CommentRequest.getInstance().requestComments(commentListHandler, StringUtils
                                                .removeSpaces(gameNameText.getText().toString()),
                                        gameSoftData.getSoftData().getGameId(),
                                        ((CommentInfo) commentList.get(commentList.size() - 1)).getCommentId(),
                                        15, 1);
                            }
                        }
                    }, 500);
                } else if (currentTab == TabId.GiftTabId) {
                    // Gift pages use the last gift id as their cursor; loadGifts picks it from
                    // giftList.
                    giftLoadState = CommentAdapterLoadState.Pullup;
                    loadGifts();
                } else if (currentTab == TabId.ScriptTabId) {
                    // Script pages use a numeric offset, which loadScripts works out from the list
                    // size plus skipped items.
                    scriptLoadState = CommentAdapterLoadState.Pullup;
                    loadScripts();
                } else if (currentTab == TabId.ModTabId) {
                    // Local scripts are loaded all at once, so the mod tab never pages.
                    stopListLoading();
                }
            }
        }
    }

    /**
     * 停止加载.
     */
    public void stopListLoading() {
        // Stops the footer and resets only commentLoadState; gift and script states are reset by
        // their own handlers.
        listView.stopLoadMore();
        commentLoadState = CommentAdapterLoadState.Idle;
    }

    /**
     * Binds the bottom bars and the bottom download button. It must run before loadGameData, which
     * sets this button's visibility and binds it. MetaConfig.closeDownload hides both the button
     * and the game bar.
     */
    private void initBottomBars() {
        noTabView = findViewById(R.id.no_tab);
        bottomCommentBar = findViewById(R.id.bottom_comment);
        bottomGameBar = findViewById(R.id.bottom_game);

        downloadButtonBottom = (CrackGameDownloadButton) findViewById(R.id.download_game_controller);
        downloadButtonBottom.setSimpleMode(false);
        if (MetaConfig.closeDownload) {
            downloadButtonBottom.setVisibility(View.GONE);
            bottomGameBar.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化游戏介绍
     */
    private void initGameTab() {
        // Inflates the info tab body and fills it from gameSoftData: the crack introduction, up to
        // six recommended games, up to two strategy links, type, language, update date, download
        // count, intro and update notes that collapse after five lines, screenshots and the
        // multi-launch hint.
        gameDetailTabView = View.inflate(contextRef, R.layout.view_detail_tab_game, null);
        // 官方攻略、游戏推荐
        LinearLayout recommendLayout = (LinearLayout) gameDetailTabView.findViewById(R.id.recommend_layout);
        LinearLayout recommendStrategyLayout = (LinearLayout) gameDetailTabView
                .findViewById(R.id.recommend_strategy_layout);
        LinearLayout crackIntroduceLayout = (LinearLayout) gameDetailTabView
                .findViewById(R.id.crackgame_introduce_layout);
        LinearLayout recommendGameLayout = (LinearLayout) gameDetailTabView
                .findViewById(R.id.recommend_game_layout);
        TextView crackIntroduceText = (TextView) gameDetailTabView.findViewById(R.id.crackgame_introduce_text);
        RelativeLayout strategyItemLayout1 = (RelativeLayout) gameDetailTabView
                .findViewById(R.id.recommend_strategy_item_layout_1);
        RelativeLayout strategyItemLayout2 = (RelativeLayout) gameDetailTabView
                .findViewById(R.id.recommend_strategy_item_layout_2);
        TextView strategyText1 = (TextView) gameDetailTabView.findViewById(R.id.recommend_strategy_1);
        TextView strategyText2 = (TextView) gameDetailTabView.findViewById(R.id.recommend_strategy_2);
        // 6款推荐游戏
        RelativeLayout gameLayout1 = (RelativeLayout) gameDetailTabView.findViewById(R.id.recommend_game_1);
        RelativeLayout gameLayout2 = (RelativeLayout) gameDetailTabView.findViewById(R.id.recommend_game_2);
        RelativeLayout gameLayout3 = (RelativeLayout) gameDetailTabView.findViewById(R.id.recommend_game_3);
        RelativeLayout gameLayout4 = (RelativeLayout) gameDetailTabView.findViewById(R.id.recommend_game_4);
        RelativeLayout gameLayout5 = (RelativeLayout) gameDetailTabView.findViewById(R.id.recommend_game_5);
        RelativeLayout gameLayout6 = (RelativeLayout) gameDetailTabView.findViewById(R.id.recommend_game_6);

        ImageView gameIcon1 = (ImageView) gameDetailTabView.findViewById(R.id.recommend_game_icon_1);
        ImageView gameIcon2 = (ImageView) gameDetailTabView.findViewById(R.id.recommend_game_icon_2);
        ImageView gameIcon3 = (ImageView) gameDetailTabView.findViewById(R.id.recommend_game_icon_3);
        ImageView gameIcon4 = (ImageView) gameDetailTabView.findViewById(R.id.recommend_game_icon_4);
        ImageView gameIcon5 = (ImageView) gameDetailTabView.findViewById(R.id.recommend_game_icon_5);
        ImageView gameIcon6 = (ImageView) gameDetailTabView.findViewById(R.id.recommend_game_icon_6);

        TextView gameText1 = (TextView) gameDetailTabView.findViewById(R.id.recommend_game_text_1);
        TextView gameText2 = (TextView) gameDetailTabView.findViewById(R.id.recommend_game_text_2);
        TextView gameText3 = (TextView) gameDetailTabView.findViewById(R.id.recommend_game_text_3);
        TextView gameText4 = (TextView) gameDetailTabView.findViewById(R.id.recommend_game_text_4);
        TextView gameText5 = (TextView) gameDetailTabView.findViewById(R.id.recommend_game_text_5);
        TextView gameText6 = (TextView) gameDetailTabView.findViewById(R.id.recommend_game_text_6);

        // An empty crack introduction hides its whole section.
        if (gameSoftData.getSoftData().getCrackIntroduce().length() == 0) {
            crackIntroduceLayout.setVisibility(View.GONE);
        } else {
            crackIntroduceText.setText(StringUtils.toSpanned(gameSoftData.getSoftData().getCrackIntroduce()));
        }
        // hideRecApp comes from parseRecAppExtra.
        if (gameSoftData.getRecommendGameList().size() == 0 || hideRecApp) {
            recommendGameLayout.setVisibility(View.GONE);
        } else {
            // 点击时使用初始化时的游戏数据
            final GameInfo recommendSource = gameSoftData;
            // The cases have no break until case 1, so each one falls through to the lower slots.
            // A list of 4 enters at case 4 and fills slots 4, 3, 2 and 1. More than 6 games hits
            // default, so no slot is shown.
            switch (gameSoftData.getRecommendGameList().size()) {
                case 6:
                    gameLayout6.setVisibility(View.VISIBLE);
                    gameText6.setText(recommendSource.getRecommendGameList().get(5).getName());
                    ImageLoader.getInstance().load(recommendSource.getRecommendGameList().get(5).getIconUrl(),
                            gameIcon6, new ImageLoader.ImageLoadCallback() {
                                @Override
                                public void onImageLoaded(Drawable drawable, ImageView imageView, String url) {
                                    if (drawable != null && imageView != null) {
                                        // The loaded icon is set as the view's background, not as
                                        // its image.
                                        imageView.setBackgroundDrawable(drawable);
                                    }
                                }
                            });
                    gameLayout6.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap shows the loading state and looks up that game's package.
                            // commentHandler then opens the found game and finishes this page.
                            commentHandler.sendEmptyMessage(1000);
                            SoftDataRequester.querySoftByPackage(contextRef,
                                    recommendSource.getRecommendGameList().get(5).getPackageName(),
                                    commentHandler);
                        }
                    });
                case 5:
                    gameLayout5.setVisibility(View.VISIBLE);
                    gameText5.setText(recommendSource.getRecommendGameList().get(4).getName());
                    ImageLoader.getInstance().load(recommendSource.getRecommendGameList().get(4).getIconUrl(),
                            gameIcon5, new ImageLoader.ImageLoadCallback() {
                                @Override
                                public void onImageLoaded(Drawable drawable, ImageView imageView, String url) {
                                    if (drawable != null && imageView != null) {
                                        imageView.setBackgroundDrawable(drawable);
                                    }
                                }
                            });
                    gameLayout5.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commentHandler.sendEmptyMessage(1000);
                            SoftDataRequester.querySoftByPackage(contextRef,
                                    recommendSource.getRecommendGameList().get(4).getPackageName(),
                                    commentHandler);
                        }
                    });
                case 4:
                    gameLayout4.setVisibility(View.VISIBLE);
                    gameText4.setText(gameSoftData.getRecommendGameList().get(3).getName());
                    ImageLoader.getInstance().load(gameSoftData.getRecommendGameList().get(3).getIconUrl(),
                            gameIcon4, new ImageLoader.ImageLoadCallback() {
                                @Override
                                public void onImageLoaded(Drawable drawable, ImageView imageView, String url) {
                                    if (drawable != null && imageView != null) {
                                        imageView.setBackgroundDrawable(drawable);
                                    }
                                }
                            });
                    gameLayout4.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commentHandler.sendEmptyMessage(1000);
                            SoftDataRequester.querySoftByPackage(contextRef,
                                    recommendSource.getRecommendGameList().get(3).getPackageName(),
                                    commentHandler);
                        }
                    });
                case 3:
                    gameLayout3.setVisibility(View.VISIBLE);
                    gameText3.setText(gameSoftData.getRecommendGameList().get(2).getName());
                    ImageLoader.getInstance().load(gameSoftData.getRecommendGameList().get(2).getIconUrl(),
                            gameIcon3, new ImageLoader.ImageLoadCallback() {
                                @Override
                                public void onImageLoaded(Drawable drawable, ImageView imageView, String url) {
                                    if (drawable != null && imageView != null) {
                                        imageView.setBackgroundDrawable(drawable);
                                    }
                                }
                            });
                    gameLayout3.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commentHandler.sendEmptyMessage(1000);
                            SoftDataRequester.querySoftByPackage(contextRef,
                                    recommendSource.getRecommendGameList().get(2).getPackageName(),
                                    commentHandler);
                        }
                    });
                case 2:
                    gameLayout2.setVisibility(View.VISIBLE);
                    gameText2.setText(gameSoftData.getRecommendGameList().get(1).getName());
                    ImageLoader.getInstance().load(gameSoftData.getRecommendGameList().get(1).getIconUrl(),
                            gameIcon2, new ImageLoader.ImageLoadCallback() {
                                @Override
                                public void onImageLoaded(Drawable drawable, ImageView imageView, String url) {
                                    if (drawable != null && imageView != null) {
                                        imageView.setBackgroundDrawable(drawable);
                                    }
                                }
                            });
                    gameLayout2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commentHandler.sendEmptyMessage(1000);
                            SoftDataRequester.querySoftByPackage(contextRef,
                                    recommendSource.getRecommendGameList().get(1).getPackageName(),
                                    commentHandler);
                        }
                    });
                case 1:
                    gameLayout1.setVisibility(View.VISIBLE);
                    gameText1.setText(gameSoftData.getRecommendGameList().get(0).getName());
                    ImageLoader.getInstance().load(gameSoftData.getRecommendGameList().get(0).getIconUrl(),
                            gameIcon1, new ImageLoader.ImageLoadCallback() {
                                @Override
                                public void onImageLoaded(Drawable drawable, ImageView imageView, String url) {
                                    if (drawable != null && imageView != null) {
                                        imageView.setBackgroundDrawable(drawable);
                                    }
                                }
                            });
                    gameLayout1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commentHandler.sendEmptyMessage(1000);
                            SoftDataRequester.querySoftByPackage(contextRef,
                                    recommendSource.getRecommendGameList().get(0).getPackageName(),
                                    commentHandler);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
        // Strategies: none hides the block, one hides the second slot, two or more show only the
        // first two.
        if (gameSoftData.getStrategyList().size() == 0) {
            recommendStrategyLayout.setVisibility(View.GONE);
        } else if (gameSoftData.getStrategyList().size() == 1) {
            strategyItemLayout2.setVisibility(View.GONE);
            strategyText1.setText(gameSoftData.getStrategyList().get(0).getTitle());
            final String url = gameSoftData.getStrategyList().get(0).getUrl();
            strategyItemLayout1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    contextRef.startActivity(intent);
                }
            });
        } else {
            strategyText1.setText(gameSoftData.getStrategyList().get(0).getTitle());
            strategyText2.setText(gameSoftData.getStrategyList().get(1).getTitle());

            final String url1 = gameSoftData.getStrategyList().get(0).getUrl();
            strategyItemLayout1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(url1);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        contextRef.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            final String url2 = gameSoftData.getStrategyList().get(1).getUrl();
            strategyItemLayout2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(url2);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        contextRef.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        if (gameSoftData.getStrategyList().size() == 0 && gameSoftData.getRecommendGameList().size() == 0) {
            recommendLayout.setVisibility(View.GONE);
        }
        if (gameSoftData.getStrategyList().size() == 0) {
            recommendLayout.setVisibility(View.GONE);
        }
        gameTypeText = (TextView) gameDetailTabView.findViewById(R.id.game_type);
        gameTypeText.setText(gameSoftData.getSoftData().getGameType());
        // A game type of "0" is replaced with a placeholder.
        if (gameTypeText.getText().toString().equals("0")) {
            gameTypeText.setText("暂无");
        }
        downloadNumView = (DownloadCountView) gameDetailTabView.findViewById(R.id.download_num);
        introduceText = (TextView) gameDetailTabView.findViewById(R.id.introduce_text);

        introduceMoreText = (TextView) gameDetailTabView.findViewById(R.id.introduce_more);

        updateStateMoreText = (TextView) gameDetailTabView.findViewById(R.id.updatestate_more);

        updateTimeText = (TextView) gameDetailTabView.findViewById(R.id.update_time);
        gameLanguageText = (TextView) gameDetailTabView.findViewById(R.id.game_language);
        updateStateText = (TextView) gameDetailTabView.findViewById(R.id.updatestate_text);

        introduceElasticLayout = (RelativeLayout) gameDetailTabView.findViewById(R.id.game_introduce_elastic_layout);
        introduceElasticArrow = (ImageView) gameDetailTabView.findViewById(R.id.game_introduce_elastic_arrow);

        // Tapping the intro or its "more" label expands it once to the full text and hides the
        // label. There is no collapse.
        introduceText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!introduceExpanded) {
                    introduceText.setText(StringUtils.toSpanned(gameSoftData.getSoftData().getIntro()));
                    introduceMoreText.setVisibility(View.GONE);
                    introduceExpanded = true;
                }
            }
        });
        introduceMoreText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!introduceExpanded) {
                    introduceText.setText(StringUtils.toSpanned(gameSoftData.getSoftData().getIntro()));
                    introduceMoreText.setVisibility(View.GONE);
                    introduceExpanded = true;
                }
            }
        });

        // Update notes expand the same way, once, from either their text or their "more" label.
        updateStateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!updateStateExpanded) {
                    updateStateText.setText(StringUtils.toSpanned(gameSoftData.getSoftData().getUpdateDescription()));
                    updateStateMoreText.setVisibility(View.GONE);
                    updateStateExpanded = true;
                }
            }
        });
        updateStateMoreText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!updateStateExpanded) {
                    updateStateText.setText(StringUtils.toSpanned(gameSoftData.getSoftData().getUpdateDescription()));
                    updateStateMoreText.setVisibility(View.GONE);
                    updateStateExpanded = true;
                }
            }
        });
        // Language 0 shows the Chinese label; any other value shows the English label.
        gameLanguageText
                .setText(gameSoftData.getSoftData().getBaseInfo().getLanguage() == 0 ? "中文" : "英文");
        // The update time is in seconds, so it is multiplied by 1000 for Date and shown as
        // yyyy-MM-dd in the device's default time zone.
        updateTimeText.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(
                gameSoftData.getSoftData().getBaseInfo().getUpdateTime() * 1000L)));
        downloadNumView.setData(gameSoftData);
        updateStateText.setText(StringUtils.toSpanned(gameSoftData.getSoftData().getUpdateDescription()));
        introduceText.setText(StringUtils.toSpanned(gameSoftData.getSoftData().getIntro()));
        // 超过5行时截断并显示"更多"
        introduceText.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so truncation runs only
                        // once, after the first layout gives a real line count.
                        introduceText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // The cut length is estimated as average characters per line times five,
                        // minus five for the ellipsis. For example, 300 characters over 10 lines
                        // give 30 per line, so the first 145 characters plus "..." are shown.
                        if (introduceText.getLineCount() > 5) {
                            int charForLine = introduceText.getText().length() / introduceText.getLineCount();
                            String firstLines = gameSoftData.getSoftData().getIntro()
                                    .subSequence(0, charForLine * 5 - 5).toString() + "...";
                            introduceText.setText(StringUtils.toSpanned(firstLines));
                            introduceMoreText.setVisibility(View.VISIBLE);
                        }
                    }
                });

        updateStateText.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        updateStateText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Same five-line estimate as the intro, applied to the update notes.
                        if (updateStateText.getLineCount() > 5) {
                            int charForLine = updateStateText.getText().length() / updateStateText.getLineCount();
                            String firstLines = gameSoftData.getSoftData().getUpdateDescription()
                                    .subSequence(0, charForLine * 5 - 5).toString() + "...";
                            updateStateText.setText(StringUtils.toSpanned(firstLines));
                            updateStateMoreText.setVisibility(View.VISIBLE);
                        }
                    }
                });
        initGamePics();
        initMultiAppTip();

    }

    /**
     * Hidden unless GameInfoHelper.hasFeatureFlag holds. Otherwise it colours two phrases in the
     * top tip and one in the bottom tip Blue2, and makes the bottom text view open the
     * multi-launch flow.
     */
    private void initMultiAppTip() {
        multiAppRoot = gameDetailTabView.findViewById(R.id.xx_view_detail_tab_game_multi_app_root);
        multiAppTopText = (TextView) gameDetailTabView.findViewById(R.id.xx_view_detail_tab_game_multi_app_tv_top);
        multiAppBottomText = (TextView) gameDetailTabView.findViewById(R.id.xx_view_detail_tab_game_multi_app_tv_bottom);

        if (!GameInfoHelper.hasFeatureFlag(gameSoftData)) {
            multiAppRoot.setVisibility(View.GONE);
        } else {
            String multiAppTip = getResources().getString(R.string.xx_multi_app_game_detail_tip);
            // The string resources must contain these exact phrases. indexOf returns -1 otherwise,
            // and setSpan rejects a negative start.
            int spanBegin1 = multiAppTip.indexOf("发现页-多开功能");
            int spanEnd1 = "发现页-多开功能".length() + spanBegin1;
            int spanBegin2 = multiAppTip.indexOf("免Root");
            int spanEnd2 = "免Root".length() + spanBegin2;

            SpannableString spannableStringTop = new SpannableString(multiAppTip);
            spannableStringTop.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Blue2)), spanBegin1,
                    spanEnd1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringTop.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Blue2)), spanBegin2,
                    spanEnd2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            multiAppTopText.setText(spannableStringTop);

            String multiAppBottomTip = getResources().getString(R.string.xx_multi_app_game_detail_tip_second);
            int spanBegin3 = multiAppBottomTip.indexOf("点此尝试多开");
            int spanEnd3 = "点此尝试多开".length() + spanBegin3;

            // Only colour spans are set here; taps come from the view's own click listener set
            // below.
            multiAppBottomText.setMovementMethod(LinkMovementMethod.getInstance());

            SpannableString spannableStringBottom = new SpannableString(multiAppBottomTip);
            spannableStringBottom.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Blue2)),
                    spanBegin3, spanEnd3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            multiAppBottomText.setText(spannableStringBottom);

            multiAppBottomText.setOnClickListener(new MultiAppClickSpan());
        }
    }

    /**
     * Lays the screenshots out as a one-row grid with one column per picture, 230 dp each minus a
     * trailing 10 dp: three pictures give 680 dp. The whole section hides when there are no
     * pictures. Tapping a picture opens ImagePagerActivity with every URL and the tapped index.
     */
    private void initGamePics() {
        View picsLayout = gameDetailTabView.findViewById(R.id.layout_game_pics);
        GridView picsGrid = (GridView) gameDetailTabView.findViewById(R.id.gv_game_pics);
        if (gameSoftData.getSoftData().getPicCount() == 0) {
            picsLayout.setVisibility(View.GONE);
            return;
        }
        picsLayout.setVisibility(View.VISIBLE);
        // The array is sized by getPicCount and filled in getPicList order, so the two must agree.
        final String[] urls = new String[gameSoftData.getSoftData().getPicCount()];
        int i = 0;
        for (Object pic : gameSoftData.getSoftData().getPicList()) {
            urls[i] = ((GamePicInfo) pic).getUrl();
            ++i;
        }

        GameDetailImageAdapter adapter = new GameDetailImageAdapter(contextRef, urls);

        picsGrid.setAdapter(adapter);
        int width = ScreenUtils.dpToPx(contextRef, (230 * urls.length) - 10);
        picsGrid.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        picsGrid.setStretchMode(GridView.NO_STRETCH);
        picsGrid.setNumColumns(urls.length);
        picsGrid.setHorizontalSpacing(ScreenUtils.dpToPx(contextRef, 10.0F));
        picsGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(contextRef, ImagePagerActivity.class);
                intent.putExtra("urls", urls).putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    /**
     * Handles comment results on the thread that created the activity. what 0 means success and is
     * read according to commentLoadState: a send, a delete or a page. what 1 is a network failure,
     * and any other value is a failure code. Every path ends in Idle.
     */
    private Handler commentListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both the list loader and the send loader are hidden before the result is handled.
            commentLoading.setVisibility(View.GONE);
            sendLoading.setVisibility(View.GONE);
            if (currentTab == TabId.CommentTabId) {
                listView.setPullLoadEnable(true);
            }
            switch (msg.what) {
                case 0:
                    // A successful send shows a toast, clears the draft and the input, and reloads
                    // from the first page as a refresh. It returns early, so the paging check at
                    // the end waits for that reload.
                    if (commentLoadState == CommentAdapterLoadState.Sending) {
                        commentLoadState = CommentAdapterLoadState.Idle;
                        commentLoading.setVisibility(View.VISIBLE);
                        if (detailAdapter.getCount() % 15 != 0 && currentTab == TabId.CommentTabId) {
                            listView.setPullLoadEnable(false);
                        }
                        ToastUtils.showText(contextRef, "评论成功");
                        pendingComment = "";
                        commentEdit.setText("");
                        commentLoadState = CommentAdapterLoadState.Refreshing;
                        loadComments();
                        return;
                    }
                    // A successful delete also reloads from the first page, so the deleted comment
                    // leaves the list.
                    if (commentLoadState == CommentAdapterLoadState.DeletingComment) {
                        commentLoadState = CommentAdapterLoadState.Idle;
                        commentLoading.setVisibility(View.VISIBLE);
                        if (detailAdapter.getCount() % 15 != 0 && currentTab == TabId.CommentTabId) {
                            listView.setPullLoadEnable(false);
                        }
                        ToastUtils.showText(contextRef, "删除成功");
                        commentLoadState = CommentAdapterLoadState.Refreshing;
                        loadComments();
                        return;
                    }
                    // A success without a page only returns to Idle; nothing on screen changes.
                    if (msg.obj == null) {
                        commentLoadState = CommentAdapterLoadState.Idle;
                        return;
                    }
                    List pageComments = ((CommentPage) msg.obj).getCommentList();
                    CommentSummary summary = ((CommentPage) msg.obj).getSummary();
                    // A refresh replaces the summary and the list. An empty result shows the
                    // no-data view and turns pull-up off.
                    if (commentLoadState == CommentAdapterLoadState.Refreshing) {
                        // 刷新逻辑
                        detailAdapter.setCommentSummary(summary);
                        detailAdapter.setComments(pageComments);
                        commentLoadState = CommentAdapterLoadState.Idle;
                        if (commentList.size() == 0) {
                            commentNoDataView.setVisibility(View.VISIBLE);
                            commentNoNetView.setVisibility(View.GONE);
                            if (currentTab == TabId.CommentTabId) {
                                listView.setPullLoadEnable(false);
                            }
                        }
                    } else if (commentLoadState == CommentAdapterLoadState.Pullup) {
                        detailAdapter.appendComments(pageComments);
                        commentLoadState = CommentAdapterLoadState.Idle;
                    }
                    commentLoadState = CommentAdapterLoadState.Idle;
                    break;
                // Network failure: an empty list shows the no-net view, which retries on tap;
                // otherwise a toast keeps the loaded comments on screen.
                case 1:
                    listView.stopLoadMore();
                    if (currentTab == TabId.CommentTabId) {
                        listView.setPullLoadEnable(false);
                    }
                    if (commentList.size() == 0) {
                        commentNoNetView.setVisibility(View.VISIBLE);
                        commentNoDataView.setVisibility(View.GONE);
                    } else {
                        ToastUtils.showResource(contextRef, R.string.net_error);
                    }
                    commentLoadState = CommentAdapterLoadState.Idle;
                    break;
                default:
                    // A failed send shows the server's message when it is a non-empty String, or a
                    // generic failure text otherwise. The list is left untouched.
                    if (commentLoadState == CommentAdapterLoadState.Sending) {
                        if (msg.obj instanceof String && !((String) msg.obj).isEmpty()) {
                            ToastUtils.showText(contextRef, "" + msg.obj);
                        } else {
                            ToastUtils.showText(contextRef, "评论失败");
                        }
                        commentLoadState = CommentAdapterLoadState.Idle;
                        break;
                    }
                    detailAdapter.notifyDataSetChanged();
                    listView.stopLoadMore();
                    if (currentTab == TabId.CommentTabId) {
                        listView.setPullLoadEnable(false);
                    }
                    if (commentList.size() == 0) {
                        commentNoNetView.setVisibility(View.VISIBLE);
                        commentNoDataView.setVisibility(View.GONE);
                    }
                    commentLoadState = CommentAdapterLoadState.Idle;
                    // Other failures show the request-fail text with the code in brackets, such as
                    // "(500)".
                    ToastUtils.showText(contextRef, getString(R.string.text_request_fail) + "(" + msg.what
                            + ")");
                    break;
            }

            // Pull-up stays on only for a non-zero multiple of 15 comments: 15 keeps it on, while
            // 14 or 0 turns it off.
            if (currentTab == TabId.CommentTabId) {
                if (commentList.size() == 0 || commentList.size() % 15 != 0) {
                    listView.setPullLoadEnable(false);
                }
            }
        }
    };

    /**
     * Inflates the comment tab's empty-state view, wires the comment box and send button, and
     * starts the first load as a refresh. Sending, typing and tapping the box all require the game
     * to be installed and the user to be logged in, checked in that order.
     */
    private void initCommentTab() {

        String no_comment_tip = (String) getResources().getText(R.string.string_no_comment_tip);

        imageLoader = ImageLoader.getInstance();

        commentFragmentView = View.inflate(this, R.layout.view_detail_comment_fragment, null);
        commentNoNetView = commentFragmentView.findViewById(R.id.view_no_net);
        commentNoDataView = commentFragmentView.findViewById(R.id.view_no_data);
        commentNoNetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commentLoadState = CommentAdapterLoadState.Refreshing;
                commentNoNetView.setVisibility(View.GONE);
                commentLoading.setVisibility(View.VISIBLE);
                loadComments();
            }
        });
        commentLoading = (ProgressBar) commentFragmentView.findViewById(R.id.pb_loading);

        commentEdit = (EditText) findViewById(R.id.et_comment);
        // Limits the comment text to 500 through LengthLimitWatcher.
        commentEdit.addTextChangedListener(new LengthLimitWatcher(commentEdit, 500));

        sendLoading = (ProgressBar) findViewById(R.id.pb_loading);
        findViewById(R.id.btn_send_comment).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!PackageVersionChecker.isInstalled(contextRef, gameSoftData.getPackageName())) {
                    DialogUtils.showDownloadConfirmDialog(contextRef,
                            getString(R.string.dialog_comment_need_to_install_game),
                            gameSoftData, null);
                } else if (!AccountManager.isLoggedIn()) {
                    DialogUtils.showLoginPrompt(contextRef, getString(R.string.dialog_comment_need_to_login));
                } else {
                    // Sends only when no comment load is running. A running send or load gets a
                    // toast instead, so two sends cannot overlap.
                    if (commentLoadState == CommentAdapterLoadState.Idle) {
                        String content = commentEdit.getText().toString();
                        if (content.trim().equals("")) {
                            ToastUtils.showText(contextRef, "评论内容不能为空");
                        } else {
                            commentLoadState = CommentAdapterLoadState.Sending;
                            commentEdit.clearFocus();
                            KeyboardUtil.hideKeyboard(DownloadDetailActivity.this);
                            sendLoading.setVisibility(View.VISIBLE);
                            int commentId = 0;
                            try {
                                // The reply target comes from the box's tag. A null or unparsable
                                // tag leaves 0, which sends a top-level comment.
                                commentId = Integer.parseInt(commentEdit.getTag().toString());
                            } catch (Exception e) {
                            }
                            int gameId = gameSoftData.getSoftData().getGameId();
                            // A game id of -1 is sent as 0.
                            if (gameId == -1) {
                                gameId = 0;
                            }
                            CommentInfo c = CommentInfo.newBuilder().setContent(content)
                                    .setTarget(CommentTarget.newBuilder().setCommentId(commentId))
                                    .setState(0).setGameId(gameId).setPhoneModel(Build.MODEL).build();
                            // Normally the server's game name is sent with an empty package.
                            // fromMyGame sends the on-screen title without spaces, plus the
                            // package name.
                            if (!fromMyGame) {
                                CommentRequest.getInstance().sendComment(commentListHandler, c,
                                        gameSoftData.getSoftData().getBaseInfo().getName(), "");
                            } else {
                                CommentRequest.getInstance().sendComment(commentListHandler, c,
                                        StringUtils.removeSpaces(gameNameText.getText().toString()),
                                        gameSoftData.getPackageName());
                            }
                        }
                    } else if (commentLoadState == CommentAdapterLoadState.Sending) {
                        ToastUtils.showText(contextRef, "正在发送..");
                    } else {
                        ToastUtils.showText(contextRef, "正在加载内容");
                    }
                }
            }
        });
        // On touch down, returning true consumes the event so the box does not take focus while
        // the game is not installed or the user is logged out.
        commentEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!PackageVersionChecker.isInstalled(contextRef, gameSoftData.getPackageName())) {
                        DialogUtils
                                .showDownloadConfirmDialog(contextRef, getString(R.string.dialog_comment_need_to_install_game),
                                        gameSoftData, null);
                        return true;
                    } else if (!AccountManager.isLoggedIn()) {
                        DialogUtils.showLoginPrompt(contextRef, getString(R.string.dialog_comment_need_to_login));
                        return true;
                    }
                }
                return false;
            }
        });
        commentEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PackageVersionChecker.isInstalled(contextRef, gameSoftData.getPackageName())) {
                    KeyboardUtil.hideInput(contextRef, commentEdit);
                    DialogUtils.showDownloadConfirmDialog(contextRef,
                            getString(R.string.dialog_comment_need_to_install_game),
                            gameSoftData, null);
                } else if (!AccountManager.isLoggedIn()) {
                    DialogUtils.showLoginPrompt(contextRef, getString(R.string.dialog_comment_need_to_login));
                }
            }
        });

        // The comment tab's empty row is this same view, so its loading and error children show
        // through the adapter.
        commentEmptyView = commentFragmentView;
        commentLoadState = CommentAdapterLoadState.Refreshing;
        loadComments();
    }

    /**
     * Always asks for the first page: cursor 0, 15 items. The request is posted to
     * commentListHandler so it runs after the current message. Callers set commentLoadState first,
     * because the handler reads it to decide whether the page replaces or appends. Exceptions are
     * printed and leave the state as it was.
     */
    private void loadComments() {
        commentListHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!fromMyGame) {
                        CommentRequest.getInstance().requestComments(commentListHandler,
                                gameSoftData.getSoftData().getBaseInfo().getName(),
                                gameSoftData.getSoftData().getGameId(), 0,
                                15, 1);
                    } else {
                        CommentRequest.getInstance().requestComments(commentListHandler,
                                StringUtils.removeSpaces(gameNameText.getText().toString()),
                                gameSoftData.getSoftData().getGameId(), 0,
                                15, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0L);
    }

    /**
     * Inflates the gift tab view, wires its retry, starts the first load as a refresh, and
     * registers giftUpdateReceiver for gift changes. The receiver is unregistered in onDestroy.
     */
    private void initGiftTab() {
        giftTabView = View.inflate(this, R.layout.fragment_game_gift, null);
        giftNoConnectionView = giftTabView.findViewById(R.id.no_connection);
        giftNoConnectionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                giftLoadState = CommentAdapterLoadState.Refreshing;
                giftNoConnectionView.setVisibility(View.GONE);
                giftLoadingView.setVisibility(View.VISIBLE);
                loadGifts();
            }
        });
        giftNoDataView = giftTabView.findViewById(R.id.no_data);
        giftLoadingView = giftTabView.findViewById(R.id.pb_loading);

        giftLoadState = CommentAdapterLoadState.Refreshing;
        loadGifts();
        IntentFilter filter = new IntentFilter(BroadcastActions.ACTION_GIFT_CHANGE);
        registerReceiver(giftUpdateReceiver, filter);
    }

    /**
     * Does nothing while giftLoadState is Idle. Otherwise it shows loading and, 10 ms later, asks
     * for 15 gifts starting after offset 0 on a refresh, or after the last gift id on a pull-up.
     */
    private void loadGifts() {
        if (giftLoadState != CommentAdapterLoadState.Idle) {
            giftLoadingView.setVisibility(View.VISIBLE);
            giftNoDataView.setVisibility(View.GONE);
            giftNoConnectionView.setVisibility(View.GONE);

            giftHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int offset = 0;
                    if (giftLoadState == CommentAdapterLoadState.Pullup) {
                        offset = ((GameGiftInfo) giftList.get(giftList.size() - 1)).getGiftId();
                    }

                    GiftRequest.requestGiftList(contextRef, gameSoftData.getPackageName(), offset,
                            1, 15, giftHandler);
                }
            }, 10L);
        }
    }

    /**
     * Handles gift results: what 0 carries a list, 408 is a network error shown as a toast, and
     * any other value is a failure that shows the no-connection view while the list is empty. The
     * state then returns to Idle, and pull-up stays on only for a non-zero multiple of 15 gifts.
     */
    private Handler giftHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            giftLoadingView.setVisibility(View.GONE);
            giftNoDataView.setVisibility(View.GONE);
            giftNoConnectionView.setVisibility(View.GONE);
            if (currentTab == TabId.GiftTabId) {
                listView.setPullLoadEnable(true);
            }
            switch (msg.what) {
                case 0:
                    Collection list = (Collection) msg.obj;
                    if (list != null) {
                        // A refresh clears the old gifts before the new page is added; a pull-up
                        // appends.
                        if (giftLoadState == CommentAdapterLoadState.Refreshing) {
                            giftList.clear();
                        }

                        giftList.addAll(list);
                        detailAdapter.notifyDataSetChanged();
                        if (giftList.size() == 0) {
                            giftNoDataView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (giftList.size() == 0) {
                            giftNoConnectionView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 408:
                    ToastUtils.showResource(contextRef, R.string.net_error);
                    break;
                default:
                    if (giftList.size() == 0) {
                        giftNoConnectionView.setVisibility(View.VISIBLE);
                    }

                    break;
            }
            giftLoadState = CommentAdapterLoadState.Idle;
            if (currentTab == TabId.GiftTabId) {
                if (giftList.size() == 0 || giftList.size() % 15 != 0) {
                    listView.setPullLoadEnable(false);
                }
            }
        }
    };

    /**
     * Replaces the gift whose id matches the one carried in the broadcast's bytes, then
     * re-renders. Bytes that fail to parse change nothing.
     */
    private BroadcastReceiver giftUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastActions.ACTION_GIFT_CHANGE)) {
                try {
                    GameGiftInfo giftInfo = GameGiftInfo.parseFrom(intent
                            .getByteArrayExtra("giftInfoExtraKey"));
                    for (int i = 0; i < giftList.size(); ++i) {
                        if (((GameGiftInfo) giftList.get(i)).getGiftId() == giftInfo.getGiftId()) {
                            giftList.set(i, giftInfo);
                        }
                        detailAdapter.notifyDataSetChanged();
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Inflates the script tab view, wires its retry and marks the first load as a refresh.
     * initModTab must run before loadScripts, because loadScripts also toggles the mod tab's state
     * views created there.
     */
    private void initScriptTab() {
        scriptTabView = View.inflate(this, R.layout.fragment_game_script, null);
        TextView tvText = (TextView) scriptTabView.findViewById(R.id.tv_no_data);
        tvText.setText(R.string.no_plugin_script_data);

        scriptNoConnectionView = scriptTabView.findViewById(R.id.no_connection);
        scriptNoConnectionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scriptLoadState = CommentAdapterLoadState.Refreshing;
                scriptNoConnectionView.setVisibility(View.GONE);
                scriptLoadingView.setVisibility(View.VISIBLE);
                loadScripts();
            }
        });
        scriptNoDataView = scriptTabView.findViewById(R.id.view_no_data);
        scriptLoadingView = scriptTabView.findViewById(R.id.pb_loading);

        scriptLoadState = CommentAdapterLoadState.Refreshing;

        initModTab();
        loadScripts();
    }

    /**
     * Inflates the mod tab view, which uses the same layout and empty text as the script tab, and
     * binds the second set of state views. Its retry reloads the remote scripts, which also
     * refreshes the local list.
     */
    private void initModTab() {
        modTabView = View.inflate(this, R.layout.fragment_game_script, null);
        TextView tvText = (TextView) modTabView.findViewById(R.id.tv_no_data);
        tvText.setText(R.string.no_plugin_script_data);

        scriptNoConnectionViewHead = modTabView.findViewById(R.id.no_connection);
        scriptNoConnectionViewHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scriptLoadState = CommentAdapterLoadState.Refreshing;
                scriptNoConnectionViewHead.setVisibility(View.GONE);
                scriptLoadingViewHead.setVisibility(View.VISIBLE);
                loadScripts();
            }
        });
        scriptNoDataViewHead = modTabView.findViewById(R.id.view_no_data);
        scriptLoadingViewHead = modTabView.findViewById(R.id.pb_loading);
    }

    /**
     * Does nothing while scriptLoadState is Idle. A pull-up starts at scripts plus skipped items,
     * for example 12 + 3 = 15; a refresh starts at 0. Each server success also reloads the local
     * script list before posting the server items to scriptHandler as what 0. A server failure
     * posts its code, and a network error posts 408.
     */
    private void loadScripts() {
        if (scriptLoadState != CommentAdapterLoadState.Idle) {
            scriptLoadingView.setVisibility(View.VISIBLE);
            scriptNoDataView.setVisibility(View.GONE);
            scriptNoConnectionView.setVisibility(View.GONE);

            scriptLoadingViewHead.setVisibility(View.VISIBLE);
            scriptNoDataViewHead.setVisibility(View.GONE);
            scriptNoConnectionViewHead.setVisibility(View.GONE);

            int offset = 0;
            if (scriptLoadState == CommentAdapterLoadState.Pullup
                    && scriptList != null && scriptList.size() > 0) {
                offset += (scriptList.size() + scriptCountOffset);
            }
            // When the soft data name is empty, the on-screen title without spaces is sent
            // instead.
            String appName = gameSoftData.getSoftData().getBaseInfo().getName();
            if (TextUtils.isEmpty(appName) && gameNameText != null) {
                appName = StringUtils.removeSpaces(gameNameText.getText().toString());
            }
            SquareRequest.sendSquareRequestByTypeAndText(offset, 15, appName,
                    gameSoftData.getPackageName(), new DataLoadCallback() {
                        @Override
                        public void onSuccess(int code, final Object data) {

                            // If the local list fails to load, the server items are still posted
                            // and localScriptList keeps its previous value.
                            ScriptListHelper.loadScripts(gameSoftData.getPackageName()
                                    , 0, 15, new ScriptListHelper.ListCallback() {
                                        @Override
                                        public void onLoaded(List scriptList) {
                                            localScriptList = scriptList;
                                            // Results go through scriptHandler, so list and view
                                            // changes happen on the main looper whatever thread
                                            // calls back.
                                            scriptHandler.obtainMessage(0, ((ProductList) data).getItemsList())
                                                    .sendToTarget();
                                        }

                                        @Override
                                        public void onFailed() {
                                            scriptHandler.obtainMessage(0, ((ProductList) data).getItemsList())
                                                    .sendToTarget();
                                        }
                                    }
                            );

                        }

                        @Override
                        public void onFailure(int code, Object data) {
                            scriptHandler.sendEmptyMessage(code);
                        }

                        @Override
                        public void onNetworkError() {
                            scriptHandler.sendEmptyMessage(408);
                        }
                    });
        }

    }

    /**
     * Appends only type-1 entries, which are scripts, to scriptList. Script entries whose name
     * contains the filtered keyword are dropped when RED_PACKET_FILTER_CHANNEL_ID equals
     * CHANNEL_ID. Must run after scriptLoadState is set, since a refresh resets the skip count.
     */
    private void filterScripts(Collection list) {
        if (list != null) {
            if (scriptLoadState == CommentAdapterLoadState.Refreshing) {
                // A refresh starts counting skipped items from zero, in step with scriptHandler
                // clearing scriptList.
                scriptCountOffset = 0;
            }
            for (AppInfo appInfo : (Collection<AppInfo>) list) {
                if (appInfo.getType() == 1) {
                    if (Params.RED_PACKET_FILTER_CHANNEL_ID == Params.CHANNEL_ID && appInfo.getScriptInfo().getName().contains("红包")) {
                        continue;
                    }
                    scriptList.add(appInfo);
                } else {
                    // 非脚本类型只计入分页偏移
                    ++scriptCountOffset;
                }
            }
        }
    }

    DetailListAdapter detailAdapter;

    /**
     * Handles lookups started by tapping a recommended game: 1000 shows loading, and 1001 opens
     * the found game through ClickReporter, clears gameSoftData and finishes this page. Any other
     * code only hides loading.
     */
    private Handler commentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    stateView.showLoading();
                    break;
                case 1001:
                    if (msg.obj != null) {
                        GameInfo gameInfo = (GameInfo) msg.obj;
                        ClickReporter.openGameDetail(gameInfo, "Game_Detail");
                        gameSoftData = null;
                        finish();
                    }
                    break;
                default:
                    stateView.hideLoading();
                    break;
            }
        }
    };
    /**
     * Leaves reply mode on any list touch. If the tag held a non-zero reply id, the typed text is
     * saved to pendingComment and the box cleared. The tag and hint are then reset for a new
     * comment and the keyboard hidden. Returns false so the list still scrolls and handles taps.
     */
    private OnTouchListener commentTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (commentEdit != null) {
                int cId = 0;
                try {
                    cId = Integer.parseInt(commentEdit.getTag().toString());
                } catch (Exception e) {
                }
                if (cId != 0) {
                    pendingComment = commentEdit.getText().toString();
                    commentEdit.setText("");
                }
                commentEdit.setTag(0);
                commentEdit.setHint("输入你的评论");
                KeyboardUtil.hideKeyboard(DownloadDetailActivity.this);
            }
            return false;
        }
    };

    /**
     * Binds the floating tab bar from the activity layout. Its clicks match the header row's, and
     * the info, script and mod tabs also hide their red-dot tips on both bars. Must run before
     * initHeadTabs, because switchTab and resetTabs touch these views.
     */
    private void initTabViews() {
        topGameDetailLayout = (RelativeLayout) findViewById(R.id.game_detail_layout);
        topGameDetailText = (TextView) findViewById(R.id.game_detail);
        topGameDetailTab = (ImageView) findViewById(R.id.game_detail_tab);
        topGameDetailTabTip = (ImageView) findViewById(R.id.game_detail_tab_tip);
        topCommentLayout = (RelativeLayout) findViewById(R.id.comment_detail_layout);
        topCommentText = (TextView) findViewById(R.id.comment_detail);
        topCommentTab = (ImageView) findViewById(R.id.comment_detail_tab);
        topGiftLayout = (RelativeLayout) findViewById(R.id.gift_detail_layout);
        topGiftText = (TextView) findViewById(R.id.gift_detail);
        topGiftTab = (ImageView) findViewById(R.id.gift_detail_tab);
        topXxLayout = (RelativeLayout) findViewById(R.id.xx_detail_layout);
        topXxText = (TextView) findViewById(R.id.xx_detail);
        topXxTab = (ImageView) findViewById(R.id.xx_detail_tab);
        topXxTabTip = (ImageView) findViewById(R.id.xx_detail_tab_tip);
        topModLayout = (RelativeLayout) findViewById(R.id.mod_detail_layout);
        topModText = (TextView) findViewById(R.id.mod_detail);
        topModTab = (ImageView) findViewById(R.id.mod_detail_tab);
        topModTabTip = (ImageView) findViewById(R.id.mod_detail_tab_tip);
        singleTabIndicator = (LinearLayout) findViewById(R.id.title_indictor2_single);
        topOneDetailText = (TextView) findViewById(R.id.one_detail_2);
        topOneDetailTabTip = (ImageView) findViewById(R.id.one_detail_tab_tip_2);
        topOneDetailText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                headOneDetailTabTip.setVisibility(View.INVISIBLE);
                topOneDetailTabTip.setVisibility(View.INVISIBLE);
            }
        });
        topGameDetailLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(TabId.InfoTabId);
                headGameDetailTabTip.setVisibility(View.INVISIBLE);
                topGameDetailTabTip.setVisibility(View.INVISIBLE);
            }
        });
        topCommentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(TabId.CommentTabId);
            }
        });
        topGiftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(TabId.GiftTabId);
            }
        });
        topXxLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(TabId.ScriptTabId);
                headXxTabTip.setVisibility(View.INVISIBLE);
                topXxTabTip.setVisibility(View.INVISIBLE);
            }
        });
        topModLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(TabId.ModTabId);
                headModTabTip.setVisibility(View.INVISIBLE);
                topModTabTip.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Sets the static finish target, the context used by callbacks and the active flag, snapshots
     * the intent extras and creates the adapter. Must run after the extras are final and before
     * loadGameData.
     */
    private void initIntentState() {
        currentActivity = this;
        contextRef = this;
        active = true;

        intentExtras = getIntent().getExtras();

        detailPageHelper = new DownloadTaskStore(contextRef);

        // 适配器
        detailAdapter = new DetailListAdapter();
    }

    /**
     * Reports a tab click except on the first call, hides the keyboard and turns pull-up off. On a
     * real change it stores the previous tab, resets both rows, selects the new tab, and sets the
     * bottom bars and the pull-up switch for it. It ends with notifyDataSetChanged so getView
     * renders the new tab. Selecting the current tab again leaves pull-up off until the next load
     * result.
     */
    private void switchTab(int newTab) {
        if (tabVisitedOnce) {
            switch (newTab) {
                case TabId.InfoTabId:
                    DataReporter.getInstance()
                            .reportEventWithPairs("XXDREID_AppDetail_Click_TAB", "TabName", "详情",
                                    "GameName", GameInfoHelper.getGameName(gameSoftData));
                    break;
                case TabId.CommentTabId:
                    DataReporter.getInstance()
                            .reportEventWithPairs("XXDREID_AppDetail_Click_TAB", "TabName", "评论",
                                    "GameName", GameInfoHelper.getGameName(gameSoftData));
                    break;
                case TabId.GiftTabId:
                    DataReporter.getInstance()
                            .reportEventWithPairs("XXDREID_AppDetail_Click_TAB", "TabName", "礼包",
                                    "GameName", GameInfoHelper.getGameName(gameSoftData));
                    break;
                case TabId.ScriptTabId:
                    DataReporter.getInstance()
                            .reportEventWithPairs("XXDREID_AppDetail_Click_TAB", "TabName", "脚本",
                                    "GameName", GameInfoHelper.getGameName(gameSoftData));
                    DataReporter.getInstance()
                            .reportEventWithPairs("XXDREID_AppDetail_Click_TAB", "TabName", "高级",
                                    "GameName", GameInfoHelper.getGameName(gameSoftData));
                    break;
                case TabId.ModTabId:
                    DataReporter.getInstance()
                            .reportEventWithPairs("XXDREID_AppDetail_Click_TAB", "TabName", "高级",
                                    "GameName", GameInfoHelper.getGameName(gameSoftData));
                    break;
                default:
                    break;
            }
        }
        tabVisitedOnce = true;
        KeyboardUtil.hideKeyboard(this);
        listView.setPullLoadEnable(false);
        if (newTab != currentTab) {
            previousTab = currentTab;
            currentTab = newTab;
            resetTabs();
            if (currentTab == TabId.InfoTabId) {
                headGameDetailText.setSelected(true);
                topGameDetailText.setSelected(true);

                headGameDetailTab.setVisibility(View.VISIBLE);
                topGameDetailTab.setVisibility(View.VISIBLE);
                // The bottom game bar is shown on the info tab unless showGameBar is false or
                // downloads are closed.
                if (showGameBar && !MetaConfig.closeDownload) {
                    bottomGameBar.setVisibility(View.VISIBLE);
                }
                listView.setPullLoadEnable(false);
                // A game that is not installed and has no download URL gets no download controls
                // at all.
                if (!PackageVersionChecker.isInstalled(contextRef, gameSoftData.getPackageName())
                        && gameSoftData.getSoftData().getBaseInfo().getDownloadInfo().getUrl().length() == 0) {

                    downloadButtonHead.setVisibility(View.GONE);
                    downloadButtonBottom.setVisibility(View.GONE);
                    bottomGameBar.setVisibility(View.GONE);
                }
            } else if (currentTab == TabId.CommentTabId) {
                headCommentText.setSelected(true);
                headCommentTab.setVisibility(View.VISIBLE);

                topCommentText.setSelected(true);
                topCommentTab.setVisibility(View.VISIBLE);

                bottomCommentBar.setVisibility(View.VISIBLE);
                // Pull-up is on only for a non-zero multiple of 15 comments: 15 on, 14 or 0 off.
                if (commentList.size() == 0 || commentList.size() % 15 != 0) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
            } else if (currentTab == TabId.GiftTabId) {
                headGiftText.setSelected(true);
                headGiftTab.setVisibility(View.VISIBLE);

                topGiftText.setSelected(true);
                topGiftTab.setVisibility(View.VISIBLE);

                if (giftList.size() == 0 || giftList.size() % 15 != 0) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
            } else if (currentTab == TabId.ScriptTabId) {
                // showScriptTab and showModTab both return true, so the fall-back to previousTab
                // does not run at present.
                if (!showScriptTab()) {
                    currentTab = previousTab;
                    switchTab(previousTab);
                }
            } else if (currentTab == TabId.ModTabId) {

                if (!showModTab()) {
                    currentTab = previousTab;
                    switchTab(previousTab);
                }
            }
            detailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Selects the script tab on both rows. Pull-up counts skipped items as well: 12 scripts plus 3
     * skipped make 15 and turn it on.
     */
    private boolean showScriptTab() {
        headXxText.setSelected(true);
        headXxTab.setVisibility(View.VISIBLE);

        topXxText.setSelected(true);
        topXxTab.setVisibility(View.VISIBLE);

        if ((scriptList.size() + scriptCountOffset) == 0
                || (scriptList.size() + scriptCountOffset) % 15 != 0) {
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }
        return true;
    }

    /**
     * Selects the mod tab on both rows. Pull-up stays off because local scripts load all at once.
     */
    private boolean showModTab() {
        headModText.setSelected(true);
        headModTab.setVisibility(View.VISIBLE);

        topModText.setSelected(true);
        topModTab.setVisibility(View.VISIBLE);

        listView.setPullLoadEnable(false);
        return true;
    }

    /**
     * Clears the selection on both tab rows and hides both bottom bars. switchTab then shows the
     * pieces for the new tab.
     */
    private void resetTabs() {
        headGameDetailText.setSelected(false);
        headGameDetailTab.setVisibility(View.INVISIBLE);
        headCommentText.setSelected(false);
        headCommentTab.setVisibility(View.INVISIBLE);
        headGiftText.setSelected(false);
        headGiftTab.setVisibility(View.INVISIBLE);
        headXxText.setSelected(false);
        headXxTab.setVisibility(View.INVISIBLE);
        headModText.setSelected(false);
        headModTab.setVisibility(View.INVISIBLE);

        topGameDetailText.setSelected(false);
        topGameDetailTab.setVisibility(View.INVISIBLE);
        topCommentText.setSelected(false);
        topCommentTab.setVisibility(View.INVISIBLE);
        topGiftText.setSelected(false);
        topGiftTab.setVisibility(View.INVISIBLE);
        topXxText.setSelected(false);
        topXxTab.setVisibility(View.INVISIBLE);
        topModText.setSelected(false);
        topModTab.setVisibility(View.INVISIBLE);

        bottomGameBar.setVisibility(View.GONE);
        bottomCommentBar.setVisibility(View.GONE);
    }

    /**
     * Inflates the header tab row, wires its clicks, hides tabs with nothing to show and picks the
     * opening tab. Info opens when there is a download URL or the open-test flag; scripts open
     * when info is hidden and scripts or mods exist; comments open when info, script and mod are
     * all hidden. The isFrom flags are then applied in the order comment, gift, script, mod, so
     * the last one that applies wins. Any exception finishes the page.
     */
    private void initHeadTabs() {
        try {
            if (intentExtras != null) {
                gameDetailHeader = View.inflate(contextRef, R.layout.view_downloaddetail_head2, null);
                headGameDetailLayout = (RelativeLayout) gameDetailHeader
                        .findViewById(R.id.game_detail_layout);

                headGameDetailText = (TextView) gameDetailHeader.findViewById(R.id.game_detail);
                headGameDetailTab = (ImageView) gameDetailHeader
                        .findViewById(R.id.game_detail_tab);
                headGameDetailTabTip = (ImageView) gameDetailHeader
                        .findViewById(R.id.game_detail_tab_tip);
                headCommentLayout = (RelativeLayout) gameDetailHeader
                        .findViewById(R.id.comment_detail_layout);

                headCommentText = (TextView) gameDetailHeader.findViewById(R.id.comment_detail);
                headCommentTab = (ImageView) gameDetailHeader.findViewById(R.id.comment_detail_tab);

                headGiftLayout = (RelativeLayout) gameDetailHeader.findViewById(R.id.gift_detail_layout);

                headGiftText = (TextView) gameDetailHeader.findViewById(R.id.gift_detail);
                headGiftTab = (ImageView) gameDetailHeader.findViewById(R.id.gift_detail_tab);

                headXxLayout = (RelativeLayout) gameDetailHeader.findViewById(R.id.xx_detail_layout);

                headXxText = (TextView) gameDetailHeader.findViewById(R.id.xx_detail);
                headXxTab = (ImageView) gameDetailHeader.findViewById(R.id.xx_detail_tab);
                headXxTabTip = (ImageView) gameDetailHeader.findViewById(R.id.xx_detail_tab_tip);

                // 高级布局
                headModLayout = (RelativeLayout) gameDetailHeader.findViewById(R.id.mod_detail_layout);
                headModText = (TextView) gameDetailHeader.findViewById(R.id.mod_detail);
                headModTab = (ImageView) gameDetailHeader.findViewById(R.id.mod_detail_tab);
                headModTabTip = (ImageView) gameDetailHeader.findViewById(R.id.mod_detail_tab_tip);

                headTabRow1 = (LinearLayout) gameDetailHeader
                        .findViewById(R.id.view_downloaddetail_head2_ll1);
                headTabRow2 = (LinearLayout) gameDetailHeader
                        .findViewById(R.id.view_downloaddetail_head2_ll2);

                headOneDetailText = (TextView) gameDetailHeader.findViewById(R.id.one_detail);
                headOneDetailTabTip = (ImageView) gameDetailHeader.findViewById(R.id.one_detail_tab_tip);

                headOneDetailText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        headOneDetailTabTip.setVisibility(View.INVISIBLE);
                        topOneDetailTabTip.setVisibility(View.INVISIBLE);
                    }
                });

                // Only pages opened from the user's own games refresh the red dots here. Other
                // pages get theirs from scriptHandler after the first script load.
                if (fromMyGame) {
                    refreshRedDot(false);
                }

                headGameDetailLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchTab(TabId.InfoTabId);
                        headGameDetailTabTip.setVisibility(View.INVISIBLE);
                        topGameDetailTabTip.setVisibility(View.INVISIBLE);
                    }
                });
                headCommentLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchTab(TabId.CommentTabId);
                    }
                });
                headGiftLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchTab(TabId.GiftTabId);
                    }
                });
                headXxLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchTab(TabId.ScriptTabId);
                        headXxTabTip.setVisibility(View.INVISIBLE);
                        topXxTabTip.setVisibility(View.INVISIBLE);
                    }
                });
                headModLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchTab(TabId.ModTabId);
                        headModTabTip.setVisibility(View.INVISIBLE);
                        topModTabTip.setVisibility(View.INVISIBLE);
                    }
                });

                // Script and mod tabs hide when the game has no scripts or mods, or when scripts
                // are closed globally. scriptHandler can show the mod tab again once local scripts
                // load.
                if (gameSoftData.getScriptCount() + gameSoftData.getModCount() <= 0 || MetaConfig.closeScript) {
                    headXxLayout.setVisibility(View.GONE);
                    topXxLayout.setVisibility(View.GONE);
                    headModLayout.setVisibility(View.GONE);
                    topModLayout.setVisibility(View.GONE);
                }

                if ((gameSoftData.hasSoftData()
                        && gameSoftData.getSoftData().getBaseInfo().getDownloadInfo().getUrl().length() != 0)
                        || (gameSoftData.hasSoftData()
                        && getIntent().getBooleanExtra("INTENT_KEY_IS_FROM_OPEN_TEST", false))) {
                    // A download URL without "http" keeps the info tab but hides its bottom game
                    // bar through showGameBar.
                    if (!gameSoftData.getSoftData().getBaseInfo().getDownloadInfo().getUrl().contains("http")) {
                        showGameBar = false;
                    }
                    switchTab(TabId.InfoTabId);
                } else {
                    headGameDetailLayout.setVisibility(View.GONE);
                    topGameDetailLayout.setVisibility(View.GONE);
                }
                // A gift total of 0 hides the gift tab. The isFromGameGift flag below shows it
                // again.
                if (gameSoftData.getGiftTotalCount() == 0) {
                    headGiftLayout.setVisibility(View.GONE);
                    topGiftLayout.setVisibility(View.GONE);
                }
                if ((headGameDetailLayout.getVisibility() == View.GONE)
                        && ((gameSoftData.getScriptCount() > 0) || (gameSoftData.getModCount() > 0))) {
                    switchTab(TabId.ScriptTabId);
                }
                if ((headGameDetailLayout.getVisibility() == View.GONE)
                        && (headXxLayout.getVisibility() == View.GONE)
                        && (headModLayout.getVisibility() == View.GONE)) {
                    switchTab(TabId.CommentTabId);
                }

                if (intentExtras.containsKey("isFromGameComment")) {
                    if (intentExtras.getBoolean("isFromGameComment")) {
                        switchTab(TabId.CommentTabId);
                    }
                }
                if (intentExtras.containsKey("isFromGameGift")) {
                    if (intentExtras.getBoolean("isFromGameGift")) {
                        headGiftLayout.setVisibility(View.VISIBLE);
                        topGiftLayout.setVisibility(View.VISIBLE);
                        switchTab(TabId.GiftTabId);
                    }
                }
                if (intentExtras.containsKey("isFromGameScript")) {
                    // The script flag only applies when the game has scripts. The mod flag below
                    // needs ScriptListHelper to report at least one script.
                    if (intentExtras.getBoolean("isFromGameScript") && gameSoftData.getScriptCount() > 0) {
                        switchTab(TabId.ScriptTabId);
                    }
                }

                if (intentExtras.containsKey("isFromGameMod")) {
                    if (intentExtras.getBoolean("isFromGameMod")) {
                        if (ScriptListHelper.getScriptCount() > 0) {
                            switchTab(TabId.ModTabId);
                        }
                    }
                }
            }
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Returns early until both tab rows are bound. With false, it sets the info tab tip from
     * UpdateManager.updateMap. Both calls hide the script and mod tips.
     */
    private void refreshRedDot(boolean refreshScript) {
        if (headGameDetailTabTip == null
                || topGameDetailTabTip == null
                || topModTabTip == null
                || topXxTabTip == null
                || headModTabTip == null
                || headXxTabTip == null) {
            return;
        }
        Logger.debug(logTag, "refreshRedDot");
        if (!refreshScript) {
            if (UpdateManager.updateMap != null && gameSoftData != null
                    && UpdateManager.updateMap.containsKey(gameSoftData.getPackageName())) {
                headGameDetailTabTip.setVisibility(View.VISIBLE);
                topGameDetailTabTip.setVisibility(View.VISIBLE);
            } else {
                headGameDetailTabTip.setVisibility(View.GONE);
                topGameDetailTabTip.setVisibility(View.GONE);
            }
        }
        headXxTabTip.setVisibility(View.GONE);
        topXxTabTip.setVisibility(View.GONE);
        headModTabTip.setVisibility(View.GONE);
        topModTabTip.setVisibility(View.GONE);
    }

    /**
     * Parses the game from XXGameScriptSoftDataV2, a GameScriptData wrapper, or from the "message"
     * bytes, and finishes the page on any failure. It then sets the feedback button for installed
     * games, hasRedDot, fromWeb and fromMyGame, and builds the info header: score, size, download
     * buttons, version, icon and name. Must run after initBottomBars and initIntentState.
     */
    private void loadGameData() {
        try {
            if (intentExtras != null) {
                try {
                    if (intentExtras.containsKey("XXGameScriptSoftDataV2")) {
                        GameScriptData gsd = GameScriptData.parseFrom(intentExtras
                                .getByteArray("XXGameScriptSoftDataV2"));
                        gameSoftData = gsd.getGameInfo();
                    } else {
                        gameSoftData = GameInfo.parseFrom(intentExtras.getByteArray("message"));
                    }
                    if (gameSoftData == null) {
                        finish();
                    } else {
                        // Feedback is offered only for an installed game and opens
                        // FeedbackActivity with its package and name.
                        if (PackageVersionChecker.isInstalled(contextRef, gameSoftData.getPackageName())) {
                            topbar.setRightText(R.string.feedback, new OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    Intent intent = new Intent(contextRef, FeedbackActivity.class);
                                    intent.putExtra("isFromGameDetail", true);
                                    intent.putExtra("PkgName", gameSoftData.getPackageName());
                                    intent.putExtra("AppName", gameSoftData.getSoftData().getBaseInfo().getName());
                                    startActivity(intent);
                                }
                            });
                        }

                        if (UpdateManager.updateMap != null
                                && UpdateManager.updateMap.containsKey(gameSoftData.getPackageName())) {
                            hasRedDot = true;
                        }
                        fromWeb = intentExtras.getBoolean("isFromWeb", false);
                        // A page opened from a lookup whose game has no name is closed.
                        if (fromWeb && gameSoftData.getSoftData().getBaseInfo().getName().equals("")) {
                            finish();
                        } else {
                            fromMyGame = intentExtras.getBoolean("isFromMyGame", false);
                            gameInfoHeader = View.inflate(contextRef, R.layout.view_downloaddetail_head1, null);
                            downloadButtonHead = (CrackGameDownloadButton) gameInfoHeader
                                    .findViewById(R.id.downloadGame_button_lay2);
                            if (MetaConfig.closeDownload) {
                                downloadButtonHead.setVisibility(View.GONE);
                            }
                            gameIcon = (ImageView) gameInfoHeader.findViewById(R.id.game_icon);
                            gameNameText = (TextView) gameInfoHeader.findViewById(R.id.game_name);
                            gameVersionText = (TextView) gameInfoHeader.findViewById(R.id.game_version);
                            gameSizeLayout = (LinearLayout) gameInfoHeader.findViewById(R.id.game_size_lay);
                            gameSizeText = (TextView) gameInfoHeader.findViewById(R.id.game_size);
                            gameScoreLayout = gameInfoHeader.findViewById(R.id.view_game_score);
                            gameScoreText = (TextView) gameInfoHeader.findViewById(R.id.tv_game_score);

                            downloadButtonHead.setOnClickResponse(new CrackGameDownloadButton.ResponseListener() {
                                @Override
                                public void onStart(GameInfo softInfo, int btId) {
                                }

                                @Override
                                public void onComplete(GameInfo softInfo, int btId) {
                                    DataReporter.getInstance()
                                            .reportEventWithPairs("XXDREID_AppDetail_Click_Download", "TopBottom", "Top",
                                                    "GameName", GameInfoHelper.getGameName(softInfo));
                                }
                            });
                            downloadButtonBottom.setOnClickResponse(new CrackGameDownloadButton.ResponseListener() {
                                @Override
                                public void onStart(GameInfo softInfo, int btId) {
                                }

                                @Override
                                public void onComplete(GameInfo softInfo, int btId) {
                                    DataReporter.getInstance()
                                            .reportEventWithPairs("XXDREID_AppDetail_Click_Download", "TopBottom", "Bottom",
                                                    "GameName", GameInfoHelper.getGameName(softInfo));
                                }
                            });

                            // 评分
                            if (gameSoftData.getSoftData().getScore() == 0) {
                                gameScoreLayout.setVisibility(View.GONE);
                            } else {
                                // The score is stored times ten and shown with at most one
                                // decimal: 87 shows 8.7, and 90 shows 9, because NumberFormat
                                // drops the trailing zero.
                                double score = gameSoftData.getSoftData().getScore() / 10.0;
                                NumberFormat nf = NumberFormat.getNumberInstance();
                                nf.setMaximumFractionDigits(1);
                                gameScoreText.setText(nf.format(score));
                                gameScoreLayout.setVisibility(View.VISIBLE);
                            }
                            // A file size of 0 shows a placeholder instead of a formatted size.
                            if (gameSoftData.getSoftData().getBaseInfo().getDownloadInfo().getFileSize() == 0L) {
                                gameSizeText.setText("暂无");
                            } else {
                                gameSizeText.setText(SizeFormatter.format(
                                        gameSoftData.getSoftData().getBaseInfo().getDownloadInfo().getFileSize()));
                            }

                            // Four cases: a URL without an install, an install with no update, and
                            // an install with an update all show both buttons unless downloads are
                            // closed. No install and no URL hide both buttons and the bottom bar.
                            if (gameSoftData.getSoftData().getBaseInfo().getDownloadInfo().getUrl().length() != 0
                                    && !PackageVersionChecker.isInstalled(contextRef, gameSoftData.getPackageName())) {
                                // 有下载地址且未安装
                                if (!MetaConfig.closeDownload) {
                                    downloadButtonHead.setVisibility(View.VISIBLE);
                                    downloadButtonBottom.setVisibility(View.VISIBLE);
                                }
                            } else if (!hasRedDot
                                    && PackageVersionChecker.isInstalled(contextRef, gameSoftData.getPackageName())) {
                                // 无更新且已安装
                                if (!MetaConfig.closeDownload) {
                                    downloadButtonHead.setVisibility(View.VISIBLE);
                                    downloadButtonBottom.setVisibility(View.VISIBLE);
                                }
                            } else if (hasRedDot
                                    && PackageVersionChecker.isInstalled(contextRef, gameSoftData.getPackageName())) {
                                // 有更新且已安装
                                if (!MetaConfig.closeDownload && downloadButtonHead != null) {
                                    downloadButtonHead.setVisibility(View.VISIBLE);
                                    downloadButtonBottom.setVisibility(View.VISIBLE);
                                }
                            } else if (!PackageVersionChecker.isInstalled(contextRef, gameSoftData.getPackageName())
                                    && gameSoftData.getSoftData().getBaseInfo().getDownloadInfo().getUrl().length() == 0) {
                                // 未安装且无下载地址
                                downloadButtonHead.setVisibility(View.GONE);
                                downloadButtonBottom.setVisibility(View.GONE);
                                bottomGameBar.setVisibility(View.GONE);
                            }

                            // The tag is derived once here and bound to both buttons together with
                            // the game.
                            downloadTag = DownloadTask.fetchUrlContent(gameSoftData.getSoftData());
                            if (!MetaConfig.closeDownload) {
                                downloadButtonHead.bind(gameSoftData, 0);
                                downloadButtonHead.setDownloadTag(downloadTag);
                                downloadButtonBottom.bind(gameSoftData, 0);
                                downloadButtonBottom.setDownloadTag(downloadTag);
                            }

                            com.alnoVo.game.GameInfo installedGame = GameRepository.getInstance()
                                    .getInstalledGame(gameSoftData.getPackageName());
                            String version = "";
                            if (installedGame != null) {
                                version = installedGame.versionName;
                                // Long installed versions are cut to 9 characters plus "..":
                                // "1.2.3.4567-beta" shows "1.2.3.456..".
                                if (version.length() >= 9) {
                                    version = version.substring(0, 9) + "..";
                                }
                            }
                            String appNameWithSpace = "";
                            // 多开标签占位用的空格
                            if (GameInfoHelper.hasFeatureFlag(gameSoftData)) {
                                // The number of spaces is the tag width divided by the width of
                                // one space, plus 2. For example, a 60 px tag with 5 px spaces
                                // gives 14 spaces.
                                int count = (int) (getResources()
                                        .getDimensionPixelSize(R.dimen.xx_common_holder_multi_app_tag_width)
                                        / gameNameText.getPaint().measureText(" ")) + 2;
                                for (int i = 0; i < count; ++i) {
                                    appNameWithSpace += " ";
                                }
                                gameInfoHeader.findViewById(R.id.xx_game_detail_multi_app_tag).setVisibility(View.VISIBLE);
                            } else {
                                gameInfoHeader.findViewById(R.id.xx_game_detail_multi_app_tag).setVisibility(View.GONE);
                            }
                            String appName;
                            // An installed game opened normally shows its local name, icon and
                            // version. A game opened from a lookup, or one not installed, shows
                            // the server's values.
                            if (installedGame != null && !fromWeb) {
                                appName = appNameWithSpace + installedGame.appName;
                                gameIcon.setBackgroundDrawable(installedGame.getIcon());
                                gameNameText.setText(appName);
                                gameVersionText.setText(version);
                            } else {
                                appName = appNameWithSpace + gameSoftData.getSoftData().getBaseInfo().getName();
                                if (gameSoftData.getSoftData().getIcon().getUrl().length() != 0) {
                                    ImageLoader.getInstance()
                                            .loadWithDefault(gameSoftData.getSoftData().getIcon().getUrl(), gameIcon,
                                                    R.drawable.icon_logo_white);
                                } else {
                                    gameIcon.setBackgroundResource(R.drawable.icon_logo_default);
                                }
                                gameVersionText.setText(gameSoftData.getSoftData().getBaseInfo().getVersionName());
                            }

                            // With an update and a download URL, the version reads as installed ->
                            // server. The installed part is empty when the game is not installed.
                            if (hasRedDot
                                    && gameSoftData.getSoftData().getBaseInfo().getDownloadInfo().getUrl().length() != 0) {
                                gameVersionText.setText(
                                        version + " ->" + gameSoftData.getSoftData().getBaseInfo().getVersionName());

                            }
                            gameNameText.setText(appName);
                        }
                    }
                } catch (Exception e) {
                    finish();
                }
            } else if (intentExtras == null) {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Undoes the registrations from onCreate and initGiftTab. Unregistering the gift receiver is
     * wrapped because initGiftTab never runs when the page closes before setup finishes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        InstallReceiver.unregister(this);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        DataChangeNotifier.getInstance().removeListener(downloadListener);

        try {
            unregisterReceiver(giftUpdateReceiver);
        } catch (Exception exception) {
        }
        active = false;
        currentActivity = null;
    }

    /**
     * Positions include the two headers. With 2 headers, a comment tap at position 5 reads
     * commentList.get(2), one less for the score row. Gift and script rows only subtract the
     * headers. Taps on headers and on empty-state rows do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position - listView.getHeaderViewsCount() >= 0) {
            if (currentTab == TabId.CommentTabId && commentList.size() > 0
                    && position - listView.getHeaderViewsCount() - 1 >= 0) {
                showCommentMenu((CommentInfo) commentList.get(position - listView.getHeaderViewsCount() - 1));
            } else if (currentTab == TabId.GiftTabId && giftList.size() > 0) {
                Intent intent = new Intent(this, GiftDetailActivity.class);
                intent.putExtra("GameGifInfo",
                        ((GameGiftInfo) giftList.get(position - listView.getHeaderViewsCount())).toByteArray());
                intent.putExtra("GameSoftObject", gameSoftData.toByteArray());
                intent.putExtra("GameReceiverMarkName", downloadTag);
                // Request code 341 brings the updated gift back through onActivityResult.
                startActivityForResult(intent, 341);

                String giftName = ((GameGiftInfo) giftList.get(position - listView.getHeaderViewsCount())).getName();
                DataReporter.getInstance().reportEventWithPairs("XXDREID_AppDetail_Click_Gift", "GiftName", giftName);
                return;
            } else if ((currentTab == TabId.ScriptTabId && scriptList.size() > 0) || (
                    currentTab == TabId.ModTabId && localScriptList.size() > 0)) {
                ScriptInfo scriptInfo;
                if (currentTab == TabId.ScriptTabId && scriptList.size() > 0) {
                    scriptInfo = ((AppInfo) scriptList.get(position - listView.getHeaderViewsCount()))
                            .getScriptInfo();
                } else {
                    scriptInfo = ((ProcessInfo) localScriptList
                            .get(position - listView.getHeaderViewsCount())).getInfo();
                }
                Intent intent = new Intent(contextRef, ScriptDetailActivity.class);
                intent.putExtra("KEY_ID", scriptInfo.getScriptId());
                intent.putExtra("KEY_GAMEINFO_BYTE", gameSoftData.toByteArray());
                startActivity(intent);
                String scriptName = scriptInfo.getName();
                DataReporter.getInstance().reportEventWithPairs("XXDREID_AppDetail_Click_Jiaoben", "ScriptName", scriptName);
                return;
            }
        }
    }

    /**
     * Shows a bottom menu for one comment. The user's own comment offers delete; any other offers
     * reply. Reply checks install and login again, then after 50 ms enters reply mode: the draft
     * is restored if this comment was chosen before, and the hint, the tag and the keyboard are
     * set. Delete asks for confirmation and sets DeletingComment, so a successful result reloads
     * the list.
     */
    private void showCommentMenu(final CommentInfo comment) {
        final Dialog dialog = new Dialog(this, R.style.ChooseImageDialogTheme);
        View menuView = getLayoutInflater().inflate(R.layout.dialog_comment_operation, null);
        dialog.setContentView(menuView);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow()
                .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        View replyBtnView = menuView.findViewById(R.id.dialog_choose_post_btn_1);
        View deleteBtnView = menuView.findViewById(R.id.dialog_choose_post_btn_2);
        View cancelView = menuView.findViewById(R.id.dialog_choose_post_btn_3);
        // A comment counts as the user's own when its uin matches the logged-in uin.
        if (AccountManager.isLoggedIn()
                && comment.getUser().getUin() == AccountManager.getLoginData().getUin().intValue()) {
            replyBtnView.setVisibility(View.GONE);
            deleteBtnView.setVisibility(View.VISIBLE);
        } else {
            replyBtnView.setVisibility(View.VISIBLE);
            deleteBtnView.setVisibility(View.GONE);
        }
        menuView.findViewById(R.id.view_choose_post_black).setVisibility(View.GONE);

        replyBtnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!PackageVersionChecker.isInstalled(contextRef, gameSoftData.getPackageName())) {
                    DialogUtils.showDownloadConfirmDialog(contextRef,
                            getString(R.string.dialog_comment_need_to_install_game),
                            gameSoftData, null);
                } else if (!AccountManager.isLoggedIn()) {
                    DialogUtils.showLoginPrompt(contextRef, "需要登录之后才能回复");
                } else {
                    commentListHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Choosing the same comment again restores the draft saved by
                            // commentTouchListener; a different comment starts empty.
                            if (replyCommentId == comment.getCommentId()) {
                                commentEdit.setText(pendingComment);
                            } else {
                                commentEdit.setText("");
                            }
                            commentEdit.setHint("回复" + comment.getUser().getNickName() + ":");
                            commentEdit.setTag(comment.getCommentId());
                            replyCommentId = comment.getCommentId();
                            KeyboardUtil.showInput(contextRef, commentEdit);
                        }
                    }, 50L);
                }
            }
        });
        deleteBtnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!AccountManager.isLoggedIn()) {
                    DialogUtils.showLoginPrompt(contextRef, "需要登录之后才能删除");
                } else {
                    DialogUtils.showTwoButtonDialogNoCancel(contextRef, "提示", "确定删除？", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commentLoadState = CommentAdapterLoadState.DeletingComment;
                            CommentRequest.getInstance().deleteComment(commentListHandler, comment.getGameId(),
                                    comment.getCommentId(),
                                    StringUtils.removeSpaces(gameNameText.getText().toString()),
                                    gameSoftData.getPackageName());
                        }
                    }, null);
                }
            }
        });
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Set to this in initIntentState; callbacks that use it run only after setup.
     */
    Context contextRef;

    /**
     * Finishes whichever instance last ran initIntentState, if it has not been destroyed.
     */
    public static void finishCurrentActivity() {
        if (currentActivity != null) {
            currentActivity.finish();
        }
    }

    /**
     * Returns the installed versionName, or "0.0" when the package is not installed, since
     * getPackageInfo then throws NameNotFoundException, which is caught and logged.
     */
    private String getInstalledVersion(String pkg) {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(pkg, 0);
            if (info != null) {
                return info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(logTag, "can't get PackageInfo " + e.toString());
        }
        return "0.0";
    }

    /**
     * Only install events matter here: they refresh the info tab's update red dot.
     */
    @Override
    public void onAppEvent(AppInstallListener.DownloadEvent event, String appName) {
        if (event == AppInstallListener.DownloadEvent.install) {
            // 安装完成，刷新红点
            refreshRedDot(false);
        }
    }

    /**
     * Delivered on the main thread by EventBus; re-renders the rows so script items reflect
     * repository changes.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onScriptRepositoryChange(ScriptRepositoryEvent info) {
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * Registered in onCreate and removed in onDestroy. Any data change re-renders the list rows.
     */
    private DataChangeListener downloadListener = new DataChangeListener() {
        @Override
        public void onDataChanged(int id) {
            detailAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Looked up in initBottomBars. switchTab shows it on the info tab, resetTabs hides it, and it
     * stays hidden when downloads are closed.
     */
    View bottomGameBar;

    /**
     * Shown only while the comment tab is selected.
     */
    View bottomCommentBar;

    View noTabView;
}
