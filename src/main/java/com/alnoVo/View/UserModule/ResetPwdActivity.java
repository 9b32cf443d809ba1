/*
 * Screen for changing the signed-in user's password. onClickCommit checks the old password, the
 * new one and its confirmation locally, then sends them with UserRequest.resetPassword. The result
 * comes back to the handler as a code. While the loading view is visible, back, commit and
 * forgot-password taps are ignored, so no second request is sent while one is pending. A
 * DataChangeNotifier listener added in onCreate and removed in onDestroy closes the screen on
 * change id 2.
 */
package com.alnoVo.View.UserModule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.datachange.DataChangeListener;
import com.alnoVo.datachange.DataChangeNotifier;
import com.alnoVo.input.InputValidator;
import com.alnoVo.input.KeyboardUtil;
import com.alnoVo.proto.ProtocolMessages;
import com.alnoVo.request2.RegisterRequest;
import com.alnoVo.request2.UserRequest;
import com.yxxinglin.xzid499447.R;

public class ResetPwdActivity extends BaseActivity {

	private EditText oldPwdInput;// 原密码
	private EditText newPwdInput;// 新密码
	private EditText confirmPwdInput;// 新密码确认
	private View errorLayout;// 错误提示布局
	private TextView errorText;// 错误提示文字
	private View loadingView;

	/**
	 * Set in onCreate to the latest instance; this class never clears it.
	 */
	public static Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_guopan_logined_reset_pwd);
		activity = this;
		XxTopbar topbar = (XxTopbar) findViewById(R.id.topbar);
		oldPwdInput = (EditText) findViewById(R.id.input_old_pwd);
		newPwdInput = (EditText) findViewById(R.id.input_new_pwd);
		confirmPwdInput = (EditText) findViewById(R.id.input_new_pwd_confirm);
		errorLayout = findViewById(R.id.layout_error);
		errorText = (TextView) findViewById(R.id.txt_error);
		loadingView = findViewById(R.id.loading);

		topbar.setTitle(R.string.view_guopan_logined_reset_pwd_changepsd);
		topbar.hideRight();
		topbar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ResetPwdActivity.this.finish();
			}
		});
		registerListener();
	}

	/**
	 * 注册数据变化监听
	 */
	private void registerListener() {
		DataChangeNotifier.getInstance().addListener(finishListener);
	}

	/**
	 * A notification with id 2 closes this screen; all other ids are ignored.
	 */
	private DataChangeListener finishListener = new DataChangeListener() {
		@Override
		public void onDataChanged(int id) {
			if (id == 2) {
				ResetPwdActivity.this.finish();
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		KeyboardUtil.hideKeyboard(this);
		return super.onTouchEvent(event);
	}

	/**
	 * 返回
	 */
	public void onClickBack(View v) {
		// Back is ignored while a reset request is pending.
		if (loadingView.getVisibility() != View.VISIBLE)
			finish();
	}

	/**
	 * 确定提交
	 */
	public void onClickCommit(View v) {
		if (loadingView.getVisibility() != View.VISIBLE) {
			// Clears any earlier error before the checks run again.
			errorLayout.setVisibility(View.INVISIBLE);
			String newPwdStr = newPwdInput.getText().toString();
			String confirmPwdStr = confirmPwdInput.getText().toString();
			String oldPwdStr = oldPwdInput.getText().toString();

			// The old password must be 6 to 16 characters. For example, 5 characters shows the
			// length error and returns before any new-password check.
			if(TextUtils.isEmpty(oldPwdStr) || (oldPwdStr.length() > 16 || oldPwdStr.length() < 6)){
				errorLayout.setVisibility(View.VISIBLE);
				errorText.setText("原密码长度不对");
				return;
			}

			// New-password checks run in this order: both non-empty, both at most 16, both at
			// least 6, both pass InputValidator.isValidPassword, then equal. The first failure
			// sets the error text. For example, "abc123" and "abc124" pass every check except the
			// final match and show the mismatch error.
			if (newPwdStr != null && !newPwdStr.equals("") && confirmPwdStr != null && !confirmPwdStr.equals("")) {
				if (newPwdStr.length() <= 16 && confirmPwdStr.length() <= 16) {
					if (newPwdStr.length() >= 6 && confirmPwdStr.length() >= 6) {
						if (InputValidator.isValidPassword(newPwdStr)
								&& InputValidator.isValidPassword(confirmPwdStr)) {

							if (!newPwdStr.equals(confirmPwdStr)) {
								errorLayout.setVisibility(View.VISIBLE);
								errorText.setText("密码输入不一致");
							} else {
								// The loading view blocks further taps until the handler hides it
								// on any result.
								loadingView.setVisibility(View.VISIBLE);
								// At this point confirmPwdStr equals newPwdStr, so either one could
								// be sent.
								UserRequest.resetPassword(this, oldPwdStr, confirmPwdStr, handler);
							}
						} else {
							errorLayout.setVisibility(View.VISIBLE);
							errorText.setText("密码格式不正确");
						}
					} else {
						errorLayout.setVisibility(View.VISIBLE);
						errorText.setText("密码长度不够6位");
					}
				} else {
					errorLayout.setVisibility(View.VISIBLE);
					errorText.setText("密码长度过长");
				}
			} else {
				errorLayout.setVisibility(View.VISIBLE);
				errorText.setText("密码不能为空");
			}

		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// msg.what is the result code: 0 success, 1007 new password equals old, 1026 wrong old
			// password. 1004 and 1032 go to UserRequest.showLoginStateFailed; any other code shows
			// the network-error toast.
			switch (msg.what) {
				case 0: // 成功
					Toast.makeText(ResetPwdActivity.this, getResources().getString(R.string.xx_change_pwd_success), Toast.LENGTH_LONG).show();
					// After a successful change the login is marked invalid before the screen
					// closes.
					AccountManager.setLoginInvalid(true);
					ResetPwdActivity.this.finish();
					break;
				case 1007:// 密码相同
					Toast.makeText(ResetPwdActivity.this, "新密码不能与原密码相同", Toast.LENGTH_LONG).show();
					break;
				case 1026:// 原密码错误
					Toast.makeText(ResetPwdActivity.this, "修改密码失败，密码错误", Toast.LENGTH_LONG).show();
					break;
				case 1004:
				case 1032:
					UserRequest.showLoginStateFailed(ResetPwdActivity.this);
					break;
				default:
					loadingView.setVisibility(View.INVISIBLE);
					Toast.makeText(ResetPwdActivity.this, getResources().getString(R.string.net_error),Toast.LENGTH_LONG).show();
					break;
			}

			// Runs after every case, so the loading view is always hidden and commit works again.
			loadingView.setVisibility(View.GONE);
		}

		;
	};

	/**
	 * 忘记密码
	 */
	public void onClickForgetPwd(View v) {
		if (loadingView.getVisibility() != View.VISIBLE) {
			// Sets the recovery SMS type before FindPwdActivity opens; that screen writes the same
			// type again before moving on.
			RegisterRequest.getInstance().formData.smsReqType = ProtocolMessages.SmsReqType.XXSMSCodeReqType_Pwd;
			Intent i = new Intent(this, FindPwdActivity.class);
			startActivity(i);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addListener in onCreate. Without it the notifier would still hold this
		// finished activity's listener.
		DataChangeNotifier.getInstance().removeListener(finishListener);
	}
}
