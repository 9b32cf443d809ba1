/*
 * Shows the user's added scripts as list rows built from ProcessInfo items, each with name,
 * version, developer, a pricing icon and a watermark for scripts whose isTypeOne is true. getView
 * inflates or reuses a row and bindView resets its fields and icons from the script's ScriptInfo.
 * getView then layers the delete button, the selection check box or the run button on top in that
 * order, so later steps override earlier visibility. Selection mode and the checked list are
 * shared state that refresh resets together. In selection mode each tap toggles a row through
 * LocalScriptAdapter.toggle and reports the change to AddedScriptListener.onCheck.
 */
package com.alnoVo.listadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alnoVo.Widget.RotateTextView;
import com.alnoVo.base.BaseListAdapter;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.log.Logger;
import com.alnoVo.proto.GameProto;
import com.alnoVo.script.ProcessInfo;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

public class AddedScriptAdapter extends BaseListAdapter {
    /**
     * Backing list of ProcessInfo rows; getScript and getView cast each element, so anything else
     * stored here fails with a cast error when read.
     */
    private List items;
    private boolean editable;
    private android.view.View.OnClickListener runListener;
    private Context context;
    private AddedScriptListener listener;
    /**
     * When true, rows show a check box in place of the button layout, and a tap on the row or the
     * box toggles it; it changes only through refresh.
     */
    private boolean selectionMode = false;
    /** The rows checked in selection mode. */
    private final List checked = new ArrayList();

    @Override
    public Object getItem(int position) {
        return getScript(position);
    }

    /**
     * The list starts empty, so getCount returns 0 until setData or appendData fills it.
     */
    public AddedScriptAdapter(Context context, final AddedScriptListener listener) {
        this.context = context;
        this.listener = listener;

        this.items = new ArrayList();
    }

    /**
     * Callbacks for row actions: onDelete from the delete button, and onCheck with the row's new
     * checked state after each selection-mode tap.
     */
    public interface AddedScriptListener {
        public void onDelete(ProcessInfo info);

        public void onCheck(ProcessInfo info, boolean checked);
    }

    /**
     * Turns selection mode (check boxes, for the manage bar's delete) on or off, with no row
     * checked, and redraws.
     */
    public void refresh(boolean selectionMode) {
        this.selectionMode = selectionMode;
        checked.clear();
        notifyDataChanged();
    }

    public static class ViewHolder {
        View fullLayout;
        CheckBox checkBox;
        TextView nameView;
        TextView versionView;
        TextView developerView;
        View buttonLayout;
        View runButton;
        View deleteButton;
        View installButton;
        View freeIcon;
        View trialIcon;
        View chargeIcon;
        RotateTextView watermarkView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ProcessInfo getScript(int position) {
        return (ProcessInfo) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView;
        ViewHolder localViewHolder;

        // A row is inflated only when there is no view to reuse; the holder stored as its tag
        // saves the findViewById lookups on later binds.
        if (convertView == null) {
            itemView = View.inflate(context, R.layout.item_my_script, null);
            localViewHolder = new ViewHolder();
            localViewHolder.fullLayout = itemView.findViewById(R.id.layout_full_item);
            localViewHolder.checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
            localViewHolder.nameView = (TextView) itemView.findViewById(R.id.tv_script_name);
            localViewHolder.versionView = (TextView) itemView.findViewById(R.id.tv_version);
            localViewHolder.developerView = (TextView) itemView.findViewById(R.id.tv_developer);
            localViewHolder.installButton = itemView.findViewById(R.id.btn_install);
            localViewHolder.deleteButton = itemView.findViewById(R.id.btn_uninstall);
            localViewHolder.runButton = itemView.findViewById(R.id.btn_run);
            localViewHolder.buttonLayout = itemView.findViewById(R.id.layout_btn);
            localViewHolder.freeIcon = itemView.findViewById(R.id.iv_free);
            localViewHolder.trialIcon = itemView.findViewById(R.id.iv_trial);
            localViewHolder.chargeIcon = itemView.findViewById(R.id.iv_charge);
            localViewHolder.watermarkView = (RotateTextView) itemView.findViewById(R.id.iv_watermark_plugin);
            // The watermark is rotated and given its text once per inflated row, since neither
            // depends on the script; the text comes from preferences with a built-in default.
            localViewHolder.watermarkView.setRotateDegrees(-30);
            localViewHolder.watermarkView.setText(PrefsUtil.getString("TEXT_SCRIPT_PLUGIN_ICON", "高级"));

            itemView.setTag(localViewHolder);
        } else {
            itemView = convertView;
            localViewHolder = (ViewHolder) itemView.getTag();
        }

        final ProcessInfo localProcessInfo = (ProcessInfo) this.items
                .get(position);
        // bindView runs first because it hides the check box, install and run buttons; the steps
        // below then turn on only what the current mode needs.
        bindView(localViewHolder, localProcessInfo);
        // Recycled rows keep their check state, so it is set on every bind.
        localViewHolder.checkBox.setChecked(checked.contains(localProcessInfo));

        // Default mode: the button layout and delete button are visible, and delete passes this
        // row's script to onDelete when a listener is set.
        localViewHolder.buttonLayout.setVisibility(View.VISIBLE);
        localViewHolder.deleteButton.setVisibility(View.VISIBLE);
        localViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onDelete(localProcessInfo);
            }
        });
        // The row itself takes no clicks outside selection mode; in selection mode, attaching a
        // click listener makes it clickable again.
        itemView.setClickable(false);
        if (this.selectionMode) {
            localViewHolder.checkBox.setVisibility(View.VISIBLE);
            // The buttons are hidden so that a tap anywhere on the row only toggles its check.
            localViewHolder.buttonLayout.setVisibility(View.GONE);
            View.OnClickListener toggle = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state goes to the listener and the list is redrawn so the check box
                    // shows it; for example a first tap on an unchecked row adds it to checked and
                    // reports true, and a second tap removes it and reports false.
                    listener.onCheck(localProcessInfo, LocalScriptAdapter.toggle(checked, localProcessInfo));
                    notifyDataChanged();
                }
            };
            localViewHolder.checkBox.setOnClickListener(toggle);
            itemView.setOnClickListener(toggle);
        }
        // In editable mode the run button replaces install and delete; the script is stored as its
        // tag so the shared runListener can tell which row was tapped.
        if (this.editable) {
            localViewHolder.buttonLayout.setVisibility(View.VISIBLE);
            localViewHolder.installButton.setVisibility(View.GONE);
            localViewHolder.deleteButton.setVisibility(View.GONE);
            localViewHolder.runButton.setVisibility(View.VISIBLE);
            localViewHolder.runButton.setTag(localProcessInfo);
            localViewHolder.runButton.setOnClickListener(this.runListener);
        }

        return itemView;
    }

    /**
     * Fills the row from the script's ScriptInfo and resets every view whose visibility depends on
     * the data, which matters because rows are reused.
     */
    private void bindView(AddedScriptAdapter.ViewHolder holder, ProcessInfo data) {
        if (data.isTypeOne()) {
            holder.watermarkView.setVisibility(View.VISIBLE);
        } else {
            holder.watermarkView.setVisibility(View.GONE);
        }

        GameProto.ScriptInfo info = data.getInfo();
        Drawable drawable = context.getResources().getDrawable(R.drawable.itemclick);
        holder.fullLayout.setBackgroundDrawable(drawable);
        // An empty version string shows the unknown label instead of a blank.
        holder.versionView.setText(info.getVersion().isEmpty() ? context.getString(R.string.unknow) : info.getVersion());

        holder.freeIcon.setVisibility(View.GONE);
        holder.trialIcon.setVisibility(View.GONE);
        holder.chargeIcon.setVisibility(View.GONE);
        // Exactly one pricing icon ends up visible: charge type 1 gets the free icon, otherwise a
        // positive trial count or trial time gets the trial icon, else the charge icon. For
        // example charge type 2 with trial count 0 and trial time 3600 shows the trial icon.
        if (info.getChargeType() == 1) {
            holder.freeIcon.setVisibility(View.VISIBLE);
        } else {
            if (info.getTrialCount() > 0 || info.getTrialTime() > 0)
                holder.trialIcon.setVisibility(View.VISIBLE);
            else
                holder.chargeIcon.setVisibility(View.VISIBLE);
        }
        holder.checkBox.setVisibility(View.GONE);
        holder.installButton.setVisibility(View.GONE);
        holder.runButton.setVisibility(View.GONE);
        holder.nameView.setText(info.getName());
        // The developer name falls back to the unknown label when it is empty.
        holder.developerView.setText(info.getDeveloper().getName().isEmpty() ? context.getString(R.string.unknow) : info.getDeveloper().getName());
    }

    @Override
    public void setData(List items, Object... params) {
        if (this.items == null)
            this.items = new ArrayList();

        // The list is cleared and refilled in place, so later changes to the caller's list do not
        // show here; a null list would throw from addAll.
        this.items.clear();
        this.items.addAll(items);
        Logger.debug("AddedScriptFragmentAdapter", "mAddedScriptList size is : " + this.items.size());
    }

    @Override
    public void appendData(List items, Object... params) {
        // A null or empty list is ignored; otherwise the new rows go after the existing ones.
        if (items == null || items.isEmpty())
            return;

        if (this.items == null)
            this.items = new ArrayList();
        this.items.addAll(items);
    }

}
