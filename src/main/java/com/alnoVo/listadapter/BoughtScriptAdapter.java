/*
 * Lists the user's bought scripts as rows built from GameProto.BoughtScript items. getView
 * inflates or reuses a row and fills it from the script's ScriptInfo plus the purchase's time, pay
 * type and validity period. It also sets up a PluginButton with an app info wrapping that
 * ScriptInfo and hides the install and installed views. An install click, while the install view
 * is shown, reports an event and hands the script to ScriptInstallCenter; on success it shows the
 * volume guide and swaps install for installed on the row captured at bind time. setData,
 * appendData and refresh each redraw the list.
 */
package com.alnoVo.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.proto.AppProto;
import com.alnoVo.proto.GameProto;
import com.alnoVo.script.ProcessInfo;
import com.alnoVo.util.DateFormatter;
import com.alnoVo.util.SizeFormatter;
import com.alnoVo.util.ToastUtils;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.log.Logger;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.script4.ScriptInstallCenter;
import com.alnoVo.base.BaseListAdapter;
import com.alnoVo.pluginwidget.PluginButton;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

public class BoughtScriptAdapter extends BaseListAdapter {
    /**
     * Backing list of BoughtScript rows; it starts empty and is only cleared and added to, never
     * replaced.
     */
    private List items = new ArrayList();
    private Context context;
    private BoughtScriptListener listener;

    public BoughtScriptAdapter(Context context, final BoughtScriptListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Object getItem(int position) {
        return getBoughtScript(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Casts the stored element, so every item passed in must be a BoughtScript.
     */
    public GameProto.BoughtScript getBoughtScript(int position) {
        return (GameProto.BoughtScript) items.get(position);
    }

    public interface BoughtScriptListener {
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only for a new row; a reused row gets its ViewHolder
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_script_bought, null);
            viewHolder = new ViewHolder();
            viewHolder.fullLayout = (LinearLayout) convertView.findViewById(R.id.layout_full_item);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_item);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_script_name);
            viewHolder.tagView = (TextView) convertView.findViewById(R.id.tv_tag);
            viewHolder.versionView = (TextView) convertView.findViewById(R.id.tv_version);
            viewHolder.buyTimeView = (TextView) convertView.findViewById(R.id.tv_buy_time);
            viewHolder.buyTypeView = (TextView) convertView.findViewById(R.id.tv_buy_type);
            viewHolder.validTimeView = (TextView) convertView.findViewById(R.id.tv_valid_time);
            viewHolder.installView = (TextView) convertView.findViewById(R.id.btn_install);
            viewHolder.installedView = (TextView) convertView.findViewById(R.id.btn_installed);
            viewHolder.runView = (PluginButton) convertView.findViewById(R.id.btn_run);
            viewHolder.recordLayout = (LinearLayout) convertView.findViewById(R.id.layout_buy_record_detail);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            viewHolder.buttonLayout = convertView.findViewById(R.id.layout_btn);

            viewHolder.freeIcon = convertView.findViewById(R.id.iv_free);
            viewHolder.trialIcon = convertView.findViewById(R.id.iv_trial);
            viewHolder.chargeIcon = convertView.findViewById(R.id.iv_charge);
            viewHolder.developerView = (TextView) convertView.findViewById(R.id.tv_developer);
            viewHolder.useCountView = (TextView) convertView.findViewById(R.id.tv_use_count);
            viewHolder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final copy so the install callbacks below can still reach this row's views after getView
        // returns.
        final ViewHolder holder = viewHolder;
        viewHolder.recordLayout.setVisibility(View.VISIBLE);
        final GameProto.BoughtScript script = (GameProto.BoughtScript) items.get(position);
        viewHolder.versionView.setText(script.getScriptInfo().getVersion());

        // All three pricing icons are hidden first, then one is shown: charge type 1 gives the
        // free icon, a positive trial count or trial time gives the trial icon, and anything else
        // the charge icon.
        viewHolder.freeIcon.setVisibility(View.GONE);
        viewHolder.trialIcon.setVisibility(View.GONE);
        viewHolder.chargeIcon.setVisibility(View.GONE);
        if (script.getScriptInfo().getChargeType() == 1) {
            viewHolder.freeIcon.setVisibility(View.VISIBLE);
        } else {
            if (script.getScriptInfo().getTrialCount() > 0 || script.getScriptInfo().getTrialTime() > 0)
                viewHolder.trialIcon.setVisibility(View.VISIBLE);
            else
                viewHolder.chargeIcon.setVisibility(View.VISIBLE);
        }
        viewHolder.checkBox.setVisibility(View.GONE);
        viewHolder.nameView.setText(script.getScriptInfo().getName());
        viewHolder.tagView.setText(script.getScriptInfo().getTag());
        // The purchase time is cast to int before DateFormatter formats it; the pay type and
        // amount go through SizeFormatter together.
        viewHolder.buyTimeView.setText(DateFormatter.formatDate((int) script.getBuyTime()));
        viewHolder.buyTypeView.setText(SizeFormatter.formatPayType(script.getPayType(), script.getPayAmount()));
        // A valid duration of 52704000 or more shows a fixed label instead of dates; below that
        // the row shows the formatted start and end times joined by a separator, so for example a
        // duration of 2592000 shows both dates.
        if (script.getValidDuration() >= 52704000)
            viewHolder.validTimeView.setText("永久");
        else
            viewHolder.validTimeView.setText(DateFormatter.formatDate(script.getValidStartTime()) + " 至 " + DateFormatter.formatDate(script.getValidEndTime()));
        // The script is also stored as the install view's tag, so a click handler can read it back
        // from the view.
        viewHolder.installView.setTag(script);
        viewHolder.descView.setText(script.getScriptInfo().getDescription());
        viewHolder.useCountView.setText(script.getScriptInfo().getUseCount() + "");
        viewHolder.developerView.setText(script.getScriptInfo().getDeveloper().getName());
        // The run button gets an AppInfo of type 1 that wraps this script's ScriptInfo.
        viewHolder.runView.setData(new PluginButton.PluginButtonData(AppProto.AppInfo.newBuilder().setType(1).setScriptInfo(script.getScriptInfo()).build()));
        // Each bind resets install and installed to hidden and run to visible, so a row reused
        // after a successful install shows the run button again.
        viewHolder.installView.setVisibility(View.GONE);
        viewHolder.installedView.setVisibility(View.GONE);
        viewHolder.runView.setVisibility(View.VISIBLE);
        viewHolder.installView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before the install starts; the script installed is the one
                // captured at bind time, wrapped in a new ProcessInfo.
                DataReporter.getInstance().reportEvent("XXDREID_TE_MyTE_BuyList_Add_Click");
                GameProto.BoughtScript serverConfig = (GameProto.BoughtScript) v.getTag();
                Logger.debug("BoughtScriptFragmentAdapter", "id is : " + script.getScriptInfo().getScriptId());
                ScriptInstallCenter.getInstance().install(new ProcessInfo(script.getScriptInfo()), new ScriptInstallCenter.InstallListener() {

                    @Override
                    public void onCancel(ProcessInfo processInfo) {

                    }

                    @Override
                    public void onStart(ProcessInfo processInfo) {

                    }

                    @Override
                    public void onFailure(ProcessInfo processInfo) {
                        // A failed install shows a short message; cancel and start take no action.
                        ToastUtils.show(context, R.string.script_add_failed);
                    }

                    @Override
                    public void onSuccess(ProcessInfo processInfo) {
                        // On success the volume guide is shown first, then the row switches from
                        // install to installed, which lasts until the row is bound again.
                        DialogUtils.showVolumeGuide(context);
                        holder.installView.setVisibility(View.GONE);
                        holder.installedView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        // The row itself takes no clicks; only its buttons respond.
        convertView.setClickable(false);
        viewHolder.buttonLayout.setVisibility(View.VISIBLE);
        viewHolder.tagView.setEnabled(true);

        return convertView;
    }

    /**
     * Redraws the rows from the items already held.
     */
    public void refresh(List viewedScripts) {
        notifyDataChanged();
    }

    @Override
    public void setData(List list, Object... params) {
        // Replaces all rows and redraws; the list must not be null, since addAll would throw.
        items.clear();
        items.addAll(list);
        notifyDataChanged();
    }

    @Override
    public void appendData(List list, Object... params) {
        // A null or empty list is ignored and causes no redraw.
        if (list == null || list.isEmpty()) {
            return;
        }
        this.items.addAll(list);
        notifyDataChanged();
    }

    /**
     * Views of one row, looked up once when it is inflated and reused on every bind.
     */
    private class ViewHolder {
        LinearLayout fullLayout;
        LinearLayout itemLayout;
        LinearLayout recordLayout;
        TextView nameView;
        TextView tagView;
        TextView versionView;
        TextView buyTimeView;
        TextView buyTypeView;
        TextView validTimeView;
        TextView installView;
        TextView installedView;
        /**
         * 运行按钮
         */
        PluginButton runView;
        CheckBox checkBox;
        View buttonLayout;
        View freeIcon;
        View trialIcon;
        View chargeIcon;
        TextView developerView;
        TextView useCountView;
        TextView descView;
    }
}
