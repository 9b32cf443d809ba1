/*
 * Lists local script files as rows built from ProcessInfo items, each showing the file name taken
 * from its path. Rows offer uninstall by default, or run when the adapter was created selectable.
 * In selection mode each row also shows a check box, and taps toggle the row's membership in the
 * checked list. toggle is shared with AddedScriptAdapter, and refresh resets selection mode and
 * the checked list together. Row actions go to LocalScriptListener, and scripts stays null until
 * setData or appendData runs.
 */
package com.alnoVo.listadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alnoVo.base.BaseListAdapter;
import com.alnoVo.script.ProcessInfo;
import com.yxxinglin.xzid499447.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalScriptAdapter extends BaseListAdapter {
	/**
	 * Fixed at construction; when true, each row shows a run button in place of uninstall.
	 */
	private boolean selectable = false;
	private List scripts;
	private LocalScriptListener listener;
	private Context context;
	private boolean selectionMode = false;
	/** The rows checked in selection mode. */
	private final List checked = new ArrayList();

	public LocalScriptAdapter(Context context, boolean selectable, final LocalScriptListener listener) {
		this.context = context;
		this.selectable = selectable;
		this.listener = listener;
	}

	/** A tap checks an unchecked row and unchecks a checked one; true when it is now checked. */
	static boolean toggle(List checked, Object row) {
		// List.remove reports whether the row was present, matched by equals; for example with
		// checked holding A, toggling A removes it and returns false, while toggling B adds it and
		// returns true.
		boolean isChecked = !checked.remove(row);
		if (isChecked) {
			checked.add(row);
		}
		return isChecked;
	}

	/**
	 * Turns selection mode on or off, with no row checked, and redraws.
	 */
	public void refresh(boolean selectionMode) {
		this.selectionMode = selectionMode;
		checked.clear();
		notifyDataChanged();
	}

	@Override
	public int getCount() {
		// Zero while scripts is still null.
		return this.scripts == null ? 0 : this.scripts.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list or an out-of-range position returns null instead of throwing.
		if (this.scripts == null || position < 0 || position >= this.scripts.size())
			return null;

		return (ProcessInfo) this.scripts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Returns the last path segment, for example a.lua for /sdcard/scripts/a.lua, and an empty
	 * string for a null or empty path.
	 */
	private String getFileName(String filePath) {
		if (TextUtils.isEmpty(filePath))
			return "";

		return new File(filePath).getName();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = View.inflate(this.context, R.layout.item_local_script, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.tv_local_script_name);
			holder.runButton = view.findViewById(R.id.local_script_btn_run);
			holder.uninstallButton = view.findViewById(R.id.btn_uninstall);
			holder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
			holder.loadingView = view.findViewById(R.id.btn_loading);
			holder.buttonLayout =  view.findViewById(R.id.local_script_btn_ll);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// getView indexes scripts directly, so it must not run before data is set.
		final ProcessInfo info = (ProcessInfo) this.scripts.get(position);
		holder.checkBox.setVisibility(this.selectionMode ? View.VISIBLE : View.GONE);
		// Rows are recycled, so the check state is set on every bind.
		holder.checkBox.setChecked(checked.contains(info));
        String name = getFileName(info.getFilePath());
		
		holder.buttonLayout.setVisibility(View.GONE);
		holder.nameView.setText(name);

		view.setClickable(false);
		// A tap toggles only when a listener is set, because the toggle runs inside the null
		// check; the redraw then updates the check box.
		if (this.selectionMode) {
			view.setClickable(true);
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onCheck(info, toggle(checked, info));
                        notifyDataChanged();
					}
				}
			};
			holder.checkBox.setOnClickListener(onClickListener);
			view.setOnClickListener(onClickListener);
		}
			
		holder.buttonLayout.setVisibility(View.VISIBLE);
		holder.runButton.setVisibility(View.GONE);
		holder.uninstallButton.setVisibility(View.VISIBLE);
		// The uninstall listener is replaced on each bind, so a reused row reports the script it
		// now shows.
		holder.uninstallButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onUninstall(info);
			}
		});
		// Selectable rows swap uninstall for run and hand the listener this row's loading view
		// along with the script.
		if (this.selectable) {
			holder.buttonLayout.setVisibility(View.VISIBLE);
			holder.uninstallButton.setVisibility(View.GONE);
			holder.runButton.setVisibility(View.VISIBLE);
			final ViewHolder holder1 = holder;
			holder.runButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onRun(info, holder1.loadingView);
				}
			});
		}
		return view;

	}

	private static class ViewHolder {
		TextView nameView;
		View buttonLayout;
		View runButton;
		View uninstallButton;
		CheckBox checkBox;
		View loadingView;
	}

	public interface LocalScriptListener {
		public void onUninstall(ProcessInfo processInfo);

		public void onCheck(ProcessInfo processInfo, boolean checked);

		public void onRun(ProcessInfo processInfo, View loadingView);
	}

	@Override
	public void setData(List list, Object... params) {
		if (this.scripts == null)
			this.scripts = new ArrayList();

		this.scripts.clear();
		this.scripts.addAll(list);
		notifyDataChanged();
	}

	@Override
	public void appendData(List list, Object... params) {
		if (list == null || list.size() == 0)
			return;

		if (this.scripts == null)
			this.scripts = new ArrayList();
		this.scripts.addAll(list);
		notifyDataChanged();
	}
}
