/*
 * Screen where the user types an SMS verification code for the phone number held in
 * RegisterRequest's shared form data. onCreate finishes at once if that number is empty or
 * invalid. Otherwise it builds the views, starts a 120-second countdown on a background thread and
 * requests a code, unless the caller says one was already sent. The thread posts each tick to the
 * handler, which updates the views on the main thread and shows the resend text at zero. Submitted
 * codes go to RegisterRequest.verifySMSCode.
 */
package com.alnoVo.View.UserModule;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.View.RegisterModule.BaseActivity;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.input.KeyboardUtil;
import com.alnoVo.log.Logger;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.proto.ProtocolMessages;
import com.alnoVo.request2.RegisterRequest;
import com.alnoVo.util.PhoneNumberUtil;
import com.yxxinglin.xzid499447.R;

public class InputCheckNumActivity extends BaseActivity {

	private EditText codeInput;
	private TextView countdownText;// 时间
	private TextView resendText;// 重新获取验证码
	private TextView phoneNumText;// 号码
	private XxTopbar topbar;
	private Context context;

	private String phoneNum;

	private Thread countdownThread;// 倒计时
	/**
	 * Set to 120 by startCountdown and at the start and end of countdownTask.
	 */
	private int countdownSeconds = 120;// 倒计时秒
	private View countdownLayout;

	/**
	 * Set true when countdownTask starts and false after it ends. startCountdown and regetnum
	 * check it before starting a new countdown.
	 */
	public boolean counting;// 倒计时状态
	private View confirmButton;// 确定按钮

	Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			countdownSeconds = 120;
			counting = true;
			// Each pass sleeps one second, posts the current value as message 0, then decrements.
			// The first tick therefore shows 120, the last shows 1, and the loop exits at 0 after
			// about 120 seconds.
			while (countdownSeconds > 0) {
				try {
					Thread.sleep(1000);
					Message m = Message.obtain();
					m.arg1 = countdownSeconds;
					m.what = 0;
					handler.sendMessage(m);
					countdownSeconds--;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Logger.info("LoginInputNumActivity", "重置倒计时");
			// Message 1 hides the countdown and shows the resend text. counting is cleared only
			// afterwards, so regetnum does nothing until this point.
			handler.sendEmptyMessage(1);
			countdownSeconds = 120;
			counting = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_guopan_logined_input_checknum);
		context = this;
		phoneNum = RegisterRequest.getInstance().formData.phoneNumber;
		if (!TextUtils.isEmpty(phoneNum) && PhoneNumberUtil.isValidPhone(phoneNum)) {
			initViews();
			startCountdown();
			// Falls back to None when the form data holds no SMS type, because switching on a null
			// enum would throw a NullPointerException.
			ProtocolMessages.SmsReqType reqType = ProtocolMessages.SmsReqType.XXSMSCodeReqType_None;
			if (RegisterRequest.getInstance().getFormData().smsReqType != null) {
				reqType = RegisterRequest.getInstance().formData.smsReqType;
			}
			switch (reqType) {
				// Bind requests use the visible confirm button and hide the top bar's right side.
				// Every other type keeps "next" in the top bar and hides the button.
				case XXSMSCodeReqType_Bind:
					topbar.hideRight();
					confirmButton.setVisibility(View.VISIBLE);
					break;
				default:
					topbar.setRightText(R.string.next_step, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							nextinput();
						}
					});
					confirmButton.setVisibility(View.GONE);
					break;
			}
			// Callers that already requested a code pass true here, so no second code is sent.
			boolean isHasReqSmsCode=getIntent().getBooleanExtra("IS_HAS_REQ_SMS_CODE", false);
			Logger.info("LoginInputNumActivity", "isHasReqSmsCode=" + isHasReqSmsCode);
			if (!isHasReqSmsCode) {
				RegisterRequest.getInstance().requestSMSCode(this, phoneNum, reqType);
			}
		} else {
			finish();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity hides the soft keyboard.
		KeyboardUtil.hideKeyboard(this);
		return super.onTouchEvent(event);
	}

	private void initViews() {
		topbar = (XxTopbar) findViewById(R.id.top_bar);
		topbar.setTitle(R.string.view_guopan_input_checknum_input1);
		topbar.setLeftIcon(R.drawable.icon_back_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickBack();
					}
				});
		topbar.setRightText(R.string.next_step, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextinput();
			}
		});

		confirmButton = findViewById(R.id.btn_ok);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextinput();
			}
		});

		resendText = (TextView) findViewById(R.id.view_input_checknum_regetnum_reload);
		phoneNumText = (TextView) findViewById(R.id.view_input_checknum_numText);
		phoneNumText.setText(phoneNum);

		codeInput = (EditText) findViewById(R.id.view_input_checknum_edit);
		countdownText = (TextView) findViewById(R.id.view_login_checknum_second_text);
		countdownText.setVisibility(View.VISIBLE);
		countdownLayout = findViewById(R.id.view_login_checknum_second_layout);
	}

	/**
	 * 倒计时
	 */
	private synchronized void startCountdown() {
		countdownText.setVisibility(View.VISIBLE);
		countdownSeconds = 120;
		// Shows 120 straight away, since the thread's first tick arrives only after a one-second
		// sleep.
		countdownText.setText(String.valueOf(countdownSeconds));
		resendText.setVisibility(View.GONE);
		// Resetting the shared countdownSeconds above also restarts an already running thread's
		// count from 120. A new thread starts only when none is counting.
		if (!counting) {
			countdownThread = new Thread(countdownTask);
			countdownThread.start();
		}

	}

	public void nextinput() {
		// Does nothing while the inherited submitting flag is set.
		if (!submitting) {
			String code = codeInput.getText().toString();
			// Accepts any non-empty code of at most 8 characters. Empty or longer input sends
			// message 2, which shows the wrong-code toast.
			if (code != null && !code.equals("") && code.length() <= 8) {
				
				KeyboardUtil.hideKeyboard(this);
				RegisterRequest.getInstance().verifySMSCode(this, phoneNum, code);
				DataReporter.getInstance()
						.reportEvent("XXDREID_Register_PhoneAccount_PhoneNumber_Verification_Click_Action");
			} else {
				handler.sendEmptyMessage(2);
			}

		}
	}

	public void regetnum(View view) {
		if (!counting) {
			startCountdown();
			// The resend uses getRegType(), not the formData.smsReqType used for the first request.
			RegisterRequest.getInstance().requestSMSCode(this, phoneNum, RegisterRequest.getInstance().getRegType());
		}
	}

	/**
	 * Created during field setup on the main thread, so its messages are handled there. The
	 * countdown thread never touches views directly.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:// 倒计时
					countdownLayout.setVisibility(View.VISIBLE);
					countdownText.setText(msg.arg1 + "");
					break;
				case 1:// 重置倒计时
					countdownLayout.setVisibility(View.GONE);
					countdownText.setVisibility(View.GONE);
					resendText.setVisibility(View.VISIBLE);
					break;
				case 2:// 验证码错误
					Toast.makeText(context, "验证码错误，请重新输入", Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	public void onClickBack() {
		KeyboardUtil.hideKeyboard(this);
		// Leaving goes through the retry dialog. The first listener interrupts the countdown
		// thread and finishes; null is passed as the second.
		DialogUtils.showVerifyCodeRetryDialog(this,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (countdownThread != null) {
							try {
								countdownThread.interrupt();
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// The reference is cleared in finally, so it is dropped even if
								// interrupt throws.
								countdownThread = null;
							}
						}
						finish();
					}
				},
				null);
	}

}
