/*
 * Login screen. After ButterKnife binds the views, initViews sets up the top bar, the last
 * username, focus handling, and a layout that hides the user agreement while it shrinks. The login
 * button checks the length of both inputs. It then calls LoginHelper.register with a salted hash
 * when AccountManager has a salt for the username, and LoginHelper.login otherwise. A
 * DataChangeNotifier listener added in onCreate and removed in onDestroy closes the screen on
 * state 1 or 3. Back clears AccountManager's login state, and an isCloseLoginActivity extra closes
 * the screen from onCreate or onNewIntent.
 */
package com.alnoVo.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.View.RegisterModule.MobileRegisterActivity;
import com.alnoVo.View.UserModule.FindPwdActivity;
import com.alnoVo.Widget.SizeChangeLayout;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.callback.CallbackRegistry;
import com.alnoVo.datachange.DataChangeListener;
import com.alnoVo.datachange.DataChangeNotifier;
import com.alnoVo.engine.AccountCenter;
import com.alnoVo.floatview.FloatViewControl;
import com.alnoVo.input.KeyboardUtil;
import com.alnoVo.log.Logger;
import com.alnoVo.request2.LoginHelper;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.wrapper.CallbackWrapper;
import com.alnoVo.util.FileHashUtil;
import com.yxxinglin.xzid499447.R;

public class LoginActivity extends BaseActivity implements CallbackRegistry.Callback
{
	@BindView(R.id.activity_login_top_bar)
	XxTopbar mTopBar;
	@BindView(R.id.activity_login_username)
	AutoCompleteTextView mUsername;
	@BindView(R.id.activity_login_password)
	EditText mPassword;

	@BindView(R.id.activity_login_scroll_view)
	ScrollView mScrollView;
	@BindView(R.id.activity_login_user_agreement)
	TextView mUserAgreement;

	@BindView(R.id.activity_login_resize_layout)
	SizeChangeLayout mResizeLayout;

	@BindView(R.id.activity_login_loading)
	LinearLayout mLoading;

	private CallbackWrapper presenter;

	/**
	 * 密码输入框是否被聚焦
	 */
	private boolean passwordFocused = false;

	/**
	 * Static, so shared by all instances and set from the launching intent in onResume;
	 * pendingPackageName is replaced only while isWarningReturn is true.
	 */
	public static boolean isWarningReturn = false;
	public static String pendingPackageName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		DataChangeNotifier.getInstance().addListener(loginStateListener);
		Logger.debug("LoginActivity", "MulProcess LoginActivity.Pid:" + android.os.Process.myPid());
		// Must run before initViews, which uses the bound fields.
		ButterKnife.bind(this);

		// finish() only schedules the close, so initViews and the rest of onCreate still run.
		if (this.getIntent().getBooleanExtra("isCloseLoginActivity", false))
		{
			this.finish();
		}
		initViews();

		presenter = new CallbackWrapper(this);

		FloatViewControl floatViewControl = new FloatViewControl();
		floatViewControl.sendControlBroadcast(new FloatViewControl.ControlParams().setParamsType(1001));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		DataChangeNotifier.getInstance().removeListener(loginStateListener);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		if (intent.getBooleanExtra("isCloseLoginActivity", false))
		{
			this.finish();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		try
		{
			// getExtras() is null when the intent has no extras; the catch covers that and leaves
			// both statics unchanged.
			isWarningReturn = getIntent().getExtras().getBoolean("isWarningLoginViewReturn");
			if (isWarningReturn)
			{
				pendingPackageName = getIntent().getExtras().getString("packageName");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initViews()
	{
		mTopBar.setTitle(R.string.view_guopan_login_guopan);
		mTopBar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		mTopBar.setRightText(R.string.register, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openRegister();
			}
		});


		mPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);


		// 填充最后一次登录的用户名
		mUsername.setText(PrefsUtil.getString("last_username", ""));


		// Letting the scroll view take focus before its children, and requesting focus on every
		// touch, moves focus off the text fields when empty space is touched; returning false
		// keeps normal scrolling.
		mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		mScrollView.setFocusable(true);
		mScrollView.setFocusableInTouchMode(true);
		mScrollView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				v.requestFocusFromTouch();
				return false;
			}
		});

		mResizeLayout.setSizeChangeListener(new SizeChangeLayout.SizeChangeListener()
		{
			@Override
			public void onSizeShrink()
			{
				// Posted so it runs after the current layout pass: hide the agreement, scroll to
				// the bottom, then refocus whichever field was touched last.
				mResizeLayout.post(new Runnable()
				{
					@Override
					public void run()
					{
						mUserAgreement.setVisibility(View.GONE);
						mScrollView.fullScroll(View.FOCUS_DOWN);
						if (passwordFocused)
						{
							mPassword.requestFocus();
						}
						else
						{
							mUsername.requestFocus();
						}
					}
				});

			}

			@Override
			public void onSizeGrow()
			{
				mResizeLayout.post(new Runnable()
				{
					@Override
					public void run()
					{
						mUserAgreement.setVisibility(View.VISIBLE);
					}
				});
			}
		});

		// The touch listeners only record which field was touched last; returning false lets the
		// field handle the touch as usual.
		mPassword.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				passwordFocused = true;
				return false;
			}
		});

		mUsername.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				passwordFocused = false;
				return false;
			}
		});

		mUsername.requestFocus();

	}

	@OnClick(R.id.activity_login_login)
	public void onClickLogin(View v)
	{
		KeyboardUtil.hideKeyboard(LoginActivity.this);

		String input1 = mUsername.getText().toString();
		String input2 = mPassword.getText().toString();
		// If either field is empty, nothing happens beyond hiding the keyboard.
		if (!TextUtils.isEmpty(input1) && !TextUtils.isEmpty(input2))
		{
			// 账号长度须在 6-20 之间，密码长度须在 6-16 之间
			if (input1.length() > 20 || input2.length() > 16 || input1.length() < 6 || input2.length() < 6)
			{
				// Example: a 5-character username or a 17-character password lands here; usernames
				// of 6 to 20 and passwords of 6 to 16 characters pass.
				DialogUtils.showSingleButtonDialog(LoginActivity.this, "提示", "账号或密码有误，请重新填写", null);
			}
			else
			{
				DataReporter.getInstance().reportEvent("XXDREID_Login_Click_Action");
				// The loading view is shown before the request and is handed to LoginHelper.
				mLoading.setVisibility(View.VISIBLE);
				// A stored salt for this username selects LoginHelper.register with the hash of
				// salt followed by password; otherwise the plain password goes to
				// LoginHelper.login.
				if (!TextUtils.isEmpty(AccountManager.getSalt(input1)))
				{
					LoginHelper.register(this, input1, input2, null, FileHashUtil.hash(AccountManager.getSalt(input1) + input2), mLoading);
				}
				else
				{
					LoginHelper.login(input1, input2, this, mLoading);
				}
			}
		}
	}

	public static void attachContext(Context context)
	{
	}

	/**
	 * Opens the login page. Without a caller's context the application context starts it in a new
	 * task.
	 */
	public static void start(Context context)
	{
		Context from = context != null ? context : com.alnoVo.util.AppContext.getContext();
		Intent intent = new Intent(from, LoginActivity.class);
		if (context == null)
		{
			// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; a
			// context that is passed in is used without the flag.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		from.startActivity(intent);
	}

	/**
	 * Created with the instance, before onCreate registers it; states other than 1 and 3 are
	 * ignored.
	 */
	private DataChangeListener loginStateListener = new DataChangeListener()
	{

		@Override
		public void onDataChanged(int state)
		{
			if (state == 1 || state == 3)
			{
				finish();
			}
		}
	};

	@OnClick(R.id.activity_login_forget_password)
	public void onClickForgetPassword(View v)
	{
		startActivity(new Intent(this, FindPwdActivity.class));
	}

	public void openRegister()
	{
		startActivity(new Intent(this, MobileRegisterActivity.class));
	}

	/**
	 * The top bar's back icon also comes through here, so both paths clear the login state and
	 * notify change 2 before closing.
	 */
	@Override
	public void onBackPressed()
	{
		AccountManager.clearLoginState();
		AccountManager.clearLoginCallback();
		AccountCenter.getInstance().notifyLoginChange(2, 0);
		super.onBackPressed();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// 若在非输入框区域内点击则使键盘消失
		KeyboardUtil.hideKeyboard(LoginActivity.this);

		return super.onTouchEvent(event);
	}
}
