/*
 * Lists apps set up for running extra copies, below a fixed tip row. Position 0 is always the tip
 * row, and each later position shows the AppInfo at list index position - 1, so each change
 * notification adds one to the list index. updateTaskState feeds task events into the matching
 * AppInfo's state, progress, APK path or result and redraws that row. AppViewHolder turns the
 * state into button text, progress and click behaviour. One click timestamp is shared by all rows,
 * so the launch button is throttled across the whole list.
 */
package com.alnoVo.module.game.view.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.View.XxApplication;
import com.alnoVo.appmanager.AppUtil;
import com.alnoVo.game.GameInfo;
import com.alnoVo.game.GameRepository;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.multiapp.AppInfo;
import com.alnoVo.multiapp.LaunchManager;
import com.alnoVo.multiappevent.MultiAppEventInfo;
import com.alnoVo.pluginwidget.UrlImageView;
import android.support.v7.widget.RecyclerView;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

import java.io.File;
import java.util.ArrayList;

public class MultiAppAdapter extends RecyclerView.Adapter {
    /**
     * Holds AppInfo objects only; indexOfPackage and the binders cast every element to AppInfo.
     */
    private ArrayList items = new ArrayList();
    /**
     * Time of the last accepted launch-button tap in milliseconds, shared by every row of this
     * adapter.
     */
    private long lastClickTime;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1002 gets an app row; any other type, which in practice is 1001 from position 0,
        // gets the tip row.
        return viewType == 1002 ? new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.xx_holder_multi_app, parent, false))
                : new TopTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.xx_holder_multi_app_top_text, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tip row has nothing to bind; app rows read the list one index behind the adapter
        // position.
        if (holder instanceof AppViewHolder) {
            ((AppViewHolder) holder).bindItem((AppInfo) items.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // The extra count is the tip row, so an empty list still shows one row.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1001 : 1002;
    }

    /**
     * Both notifications include the tip row, so the tip row is recreated too; with 3 old and 2
     * new apps the adapter reports remove(0, 4) then insert(0, 3).
     */
    public void setItems(ArrayList list) {
        int start = items.size();
        items.clear();
        notifyItemRangeRemoved(0, start + 1);
        items.addAll(list);
        notifyItemRangeInserted(0, list.size() + 1);
    }

    /**
     * Packages not in the list are ignored. Event type 2003 sets state 1002 with its progress,
     * 2008 sets state 1001 with the APK path, 2010 sets state 1003 with the result, and any other
     * type sets state 1003 alone. For a package at list index 2, the refreshed row is adapter
     * position 3.
     */
    public void updateTaskState(MultiAppEventInfo eventInfo) {
        int index = indexOfPackage(eventInfo.getPkgName());
        if (index < 0) return;
        AppInfo appInfo = (AppInfo) items.get(index);
        if (null != appInfo) {
            if (eventInfo.getType() == 2003) {
                appInfo.setState(1002);
                appInfo.setProgress(eventInfo.getProgress());
            } else if (eventInfo.getType() == 2008) {
                appInfo.setState(1001);
                appInfo.setApkPath(eventInfo.getApkPath());
            } else if (eventInfo.getType() == 2010) {
                appInfo.setState(1003).setResult(eventInfo.getResult());
            } else if (eventInfo.getType() == 2011) {
                appInfo.setState(1003);
            } else {
                appInfo.setState(1003);
            }
        }

        // Writes back the same object, which was already updated in place; the redraw comes from
        // notifyItemChanged.
        items.set(index, appInfo);

        // position 0 is the top text row
        notifyItemChanged(index + 1);
    }

    /**
     * Scans the list in order and returns the first list index whose app package name equals pkg,
     * or -1; the result is a list index, not an adapter position.
     */
    public int indexOfPackage(String pkg) {
        for (int i = 0; i < items.size(); i++) {
            if (((AppInfo) items.get(i)).getApp().getPackageName().equals(pkg)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Unknown packages are ignored; a removed list index i is reported as position i + 1 because
     * of the tip row.
     */
    public void removePackage(String pkg) {
        int index = indexOfPackage(pkg);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index + 1);
        }

    }

    /**
     * Row for one AppInfo. It has a header with icon, name and version, a launch or install button
     * whose text and action follow the app state, and a bottom panel that the feedback button
     * opens and closes.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        private UrlImageView icon;
        private TextView name;
        private TextView version;
        private TextView feedbackButton;
        private TextView multiAppButton;
        private ProgressBar progressBar;
        private View feedbackRoot;
        private View deleteRoot;
        /**
         * Expandable panel whose visibility mirrors AppInfo's expanded flag, so its open or closed
         * state survives rebinding of a recycled view.
         */
        private View bottomRoot;
        private View popUpRoot;

        public AppViewHolder(View v) {
            super(v);
            this.icon = (UrlImageView) v.findViewById(R.id.xx_holder_multi_app_icon);
            this.name = (TextView) v.findViewById(R.id.xx_holder_multi_app_name);
            this.version = (TextView) v.findViewById(R.id.xx_holder_multi_app_version);
            this.feedbackButton = (TextView) v.findViewById(R.id.xx_holder_multi_app_btn_feedback);
            this.multiAppButton = (TextView) v.findViewById(R.id.xx_holder_multi_app_btn_multi_app);
            this.progressBar = (ProgressBar) v.findViewById(R.id.xx_holder_multi_app_progressbar);
            this.feedbackRoot = v.findViewById(R.id.xx_holder_multi_app_feedback_root);
            this.deleteRoot = v.findViewById(R.id.xx_holder_multi_app_delete_root);
            this.bottomRoot = v.findViewById(R.id.xx_holder_multi_app_bottom_root);
            this.popUpRoot = v.findViewById(R.id.xx_holder_multi_app_pop_up_root);
        }

        public void bindItem(final AppInfo appInfo) {
            // Icon and version come from GameRepository by package name, while the displayed name
            // comes from the AppInfo.
            GameInfo gameInfo = GameRepository.getInstance().findByPackage(appInfo.getApp().getPackageName());
            // Without a matching GameInfo the texts, icon and button text are cleared, the bottom
            // panel is hidden and the click listeners are removed.
            if (null == gameInfo) {
                name.setText("");
                version.setText("");
                icon.setImageDrawable(null);
                multiAppButton.setText("");
                bottomRoot.setVisibility(View.GONE);
                feedbackRoot.setOnClickListener(null);
                popUpRoot.setOnClickListener(null);
                deleteRoot.setOnClickListener(null);
                feedbackButton.setOnClickListener(null);
                multiAppButton.setOnClickListener(null);
            } else {
                icon.setImageDrawable(gameInfo.getIcon());
                name.setText(appInfo.getName());
                version.setText("版本：" + gameInfo.versionName);

                // A tap reports a feedback event and asks for confirmation; only the confirm
                // button sends feedback through LaunchManager, and cancel has no listener.
                feedbackRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataReporter.getInstance().reportEventWithPairs("XXDREID_Find_MultiLaunch_Click_Feedback", "name", appInfo.getName());
                        DialogUtils.showTwoButtonDialog(feedbackRoot.getContext(), feedbackRoot.getResources().getString(R.string.tips), feedbackRoot.getResources().getString(R.string.xx_multi_app_feedback_wording),
                                feedbackRoot.getResources().getString(R.string.xx_confirm), feedbackRoot.getResources().getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LaunchManager.getInstance().sendFeedback(appInfo);
                                    }
                                }, null, false, false);
                    }
                });

                popUpRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only closes the panel; when the panel is already hidden the tap does
                        // nothing.
                        if (bottomRoot.getVisibility() == View.VISIBLE) {
                            bottomRoot.setVisibility(View.GONE);
                            appInfo.setExpanded(false);
                        }
                    }
                });

                deleteRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion is attempted only in state 1001, the state updateTaskState sets
                        // together with the APK path on a 2008 event; other states only show a
                        // toast.
                        if (appInfo.getState() == 1001) {
                            ToastUtils.show("删除成功");
                            LaunchManager.getInstance().deleteApk(appInfo);
                        } else {
                            ToastUtils.show("暂无安装包可删除");
                        }
                    }
                });

                feedbackButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignored in state 1002, the state that shows progress; otherwise opens or
                        // closes the panel and keeps the expanded flag in sync.
                        if (appInfo.getState() == 1002)
                            return;
                        if (bottomRoot.getVisibility() == View.VISIBLE) {
                            bottomRoot.setVisibility(View.GONE);
                            appInfo.setExpanded(false);
                        } else {
                            bottomRoot.setVisibility(View.VISIBLE);
                            appInfo.setExpanded(true);
                        }
                    }
                });

                // Restores the panel from the stored flag rather than from the view, since the
                // view may last have shown another app.
                if (appInfo.isExpanded()) {
                    bottomRoot.setVisibility(View.VISIBLE);
                } else {
                    bottomRoot.setVisibility(View.GONE);
                }

                multiAppButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps within 1000 ms of the last accepted one are dropped. If a tap is
                        // accepted at 5000 ms, one at 5600 is ignored and one at 6100 is accepted.
                        // The timestamp is updated before the state check, so a tap in state 1002
                        // also starts a new window.
                        if (System.currentTimeMillis() - lastClickTime < 1000L)
                            return;
                        lastClickTime = System.currentTimeMillis();
                        // State 1003 opens the launch dialog when LaunchManager allows another
                        // copy, or shows a toast otherwise, and reports the tap either way. The
                        // dialog call casts the row's context to Activity, so the list must live
                        // in an Activity.
                        if (appInfo.getState() == 1003) {
                            if (LaunchManager.getInstance().canStartMultiApp()) {
                                com.alnoVo.module.common.utils.DialogUtils.showMultiLaunchDialog((Activity) multiAppButton.getContext(), appInfo, bottomRoot);
                            } else {
                                ToastUtils.showById(R.string.xx_multi_app_only_multi_one_app);
                            }
                            DataReporter.getInstance().reportEventWithPairs("XXDREID_Find_MultiLaunch_Click_MultiLaunch", "name", appInfo.getName());
                        } else if (appInfo.getState() == 1001) { //install
                            // State 1001 installs the APK from the path stored by a 2008 event.
                            AppUtil.installApk(XxApplication.appContext, new File(appInfo.getApkPath()));
                        }
                    }
                });

                // Progress uses a 0 to 100 scale; states 1003 and 1001 show it full, while state
                // 1002 shows the AppInfo's progress and greys out the feedback button.
                progressBar.setMax(100);

                if (appInfo.getState() == 1003) { //普通
                    multiAppButton.setText(multiAppButton.getResources().getString(R.string.xx_multi_app_game_multi_app));
                    progressBar.setProgress(100);
                    feedbackButton.setTextColor(feedbackButton.getResources().getColor(R.color.Blue2));
                    feedbackButton.setBackgroundDrawable(feedbackButton.getResources().getDrawable(R.drawable.bg_download_controler_blue_border));
                } else if (appInfo.getState() == 1001) { //是apk
                    multiAppButton.setText(multiAppButton.getResources().getString(R.string.install));
                    progressBar.setProgress(100);
                    feedbackButton.setTextColor(feedbackButton.getResources().getColor(R.color.Blue2));
                    feedbackButton.setBackgroundDrawable(feedbackButton.getResources().getDrawable(R.drawable.bg_download_controler_blue_border));
                } else if (appInfo.getState() == 1002) {
                    multiAppButton.setText(multiAppButton.getResources().getString(R.string.xx_multi_app_process_tip));
                    progressBar.setProgress(appInfo.getProgress());
                    feedbackButton.setTextColor(feedbackButton.getResources().getColor(R.color.xx_common_btn_grey_color_normal));
                    feedbackButton.setBackgroundDrawable(feedbackButton.getResources().getDrawable(R.drawable.xx_common_selector_btn_grey_border));
                }
            }
        }
    }

    /**
     * Tip row shown at position 0, with three quoted phrases of the tip text coloured Blue2.
     */
    public class TopTextViewHolder extends RecyclerView.ViewHolder {

        private TextView topText;

        public TopTextViewHolder(View v) {
            super(v);
            this.topText = (TextView) v.findViewById(R.id.xx_holder_multi_app_top_text);
            String str = v.getResources().getString(R.string.xx_multi_app_tip);
            SpannableString spannableString = new SpannableString(str);

            // Each span starts where its phrase is found and covers the phrase's length; the
            // resource text is expected to contain all three phrases.
            int start1 = str.indexOf("“首页-启动-更多”");
            int end1 = start1 + "“首页-启动-更多”".length();
            spannableString.setSpan(new ForegroundColorSpan(v.getResources().getColor(R.color.Blue2)), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            int start2 = str.indexOf("“更多-反馈”");
            int end2 = start2 + "“更多-反馈”".length();
            spannableString.setSpan(new ForegroundColorSpan(v.getResources().getColor(R.color.Blue2)), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            int start3 = str.indexOf("“更多-删除多开任务”");
            int end3 = start3 + "“更多-删除多开任务”".length();
            spannableString.setSpan(new ForegroundColorSpan(v.getResources().getColor(R.color.Blue2)), start3, end3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            topText.setText(spannableString);
        }
    }
}
