/*
 * First step of password recovery: collects a phone number, checks it and opens the SMS-code
 * screen. Checking happens in checkPhoneAndNext, run from the top bar's right-hand "next" text. On
 * success the number and the password-recovery SMS type go into RegisterRequest's shared form
 * data. InputCheckNumActivity reads that data in its onCreate, so both must be set before it
 * starts. The static instance field holds the most recently created screen.
 */
package com.alnoVo.View.UserModule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alnoVo.View.RegisterModule.BaseActivity;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.appmanager.NetworkUtil;
import com.alnoVo.input.KeyboardUtil;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.ProtocolMessages;
import com.alnoVo.request2.RegisterRequest;
import com.alnoVo.util.PhoneNumberUtil;
import com.yxxinglin.xzid499447.R;

public class FindPwdActivity extends BaseActivity {
	/**
	 * Set in onCreate to the latest instance; nothing in this class clears it.
	 */
	public  static  FindPwdActivity instance;
	private Activity activity;

	private EditText phoneInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_guopan_find_psw_white);
		activity = this;
		instance = this;
		initViews();
	}

	private void initViews() {
		XxTopbar topbar = (XxTopbar) findViewById(R.id.top_bar);
		topbar.setTitle(R.string.view_guopan_find_psd_find);
		topbar.setLeftIcon(R.drawable.icon_back_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						KeyboardUtil.hideKeyboard(activity);
						FindPwdActivity.this.finish();
					}
				});
		topbar.setRightText(R.string.view_guopan_find_psd_next, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkPhoneAndNext();
			}
		});
		phoneInput = (EditText) findViewById(R.id.forget_psw_edit);
		phoneInput.setFocusable(true);
		// TYPE_CLASS_PHONE makes the soft keyboard show a phone keypad.
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
	}

	public void checkPhoneAndNext() {
		String phone = phoneInput.getText().toString();
		// Checks run in order and stop at the first failure: empty text, then PhoneNumberUtil
		// format, then no network connection. Each failure shows a long toast and stays on this
		// screen.
		if (phone.equals("")) {
			Toast.makeText(this, "手机号不能为空！",Toast.LENGTH_LONG).show();
		} else if (!PhoneNumberUtil.isValidPhone(phone)) {
			Toast.makeText(this, "手机号格式不正确！",Toast.LENGTH_LONG).show();
		} else if (NetworkUtil.getNetworkType(this) == AppProtocol.ConnectType.EConnect_NoWeb) {
			Toast.makeText(this, getResources().getString(R.string.net_error),Toast.LENGTH_LONG).show();
		} else {
			Intent i = new Intent(this, InputCheckNumActivity.class);
			// Written only after every check passes, so a rejected number never reaches the shared
			// form data.
			RegisterRequest.getInstance().formData.smsReqType = ProtocolMessages.SmsReqType.XXSMSCodeReqType_Pwd;
			RegisterRequest.getInstance().formData.phoneNumber = phone;
			startActivity(i);
		}
	}

	/**
	 * 返回
	 */
	public void back(View v) {
		KeyboardUtil.hideKeyboard(this);
		finish();
	}
}
