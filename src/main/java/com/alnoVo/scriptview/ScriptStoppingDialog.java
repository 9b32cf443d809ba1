/*
 * Shows a centered, content-sized dialog whose text view is filled from the Config message when
 * one is given; the dialog subscribes to no events.
 */
package com.alnoVo.scriptview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.ui.DialogBuilder;
import com.alnoVo.dialog.BaseDialog;
import com.yxxinglin.xzid499447.R.id;
import com.yxxinglin.xzid499447.R.layout;

public class ScriptStoppingDialog extends BaseDialog {

	public ScriptStoppingDialog(Context context, Config config) {
		super(context, config);

		setContentView(layout.script_dialog_script_stopping);

		TextView content = (TextView) findViewById(id.content);

		// A null config or an empty message leaves the layout's own text in place.
		if (config != null && !TextUtils.isEmpty(config.message)) {
			content.setText(config.message);
		}
	}

	@Override
	public void registerEvents() {

	}

	@Override
	public void unregisterEvents() {

	}

	@Override
	public void initWindowParams() {
		super.initWindowParams();

		layoutParams.flags = 24;
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * Dialog options with a message that defaults to empty, which the constructor treats as no
	 * message.
	 */
	public static class Config extends DialogBuilder.DialogOptions {

		// 相关文字
		public String message = "";
	}
}
