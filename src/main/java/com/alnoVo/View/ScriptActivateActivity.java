/*
 * Takes an activation code and exchanges it for a script. A click goes through doActivateCode, the
 * version check in checkVersionAndActivate, and the login check in checkLoginAndActivate, then to
 * ScriptRequest with an ActivateCallback. The callback's results come back as Messages to handler.
 * The handler hides the loading view and turns a String or result code into showResult. Result 0
 * first installs the returned script and reports success only when the install succeeds. The
 * loading view's visibility doubles as the in-flight flag that blocks repeated requests.
 */
package com.alnoVo.View;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Model.ToggleConfig;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.seniorservice.SeniorVersionAop;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.log.Logger;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.protocol.activate.ActivateResult;
import com.alnoVo.proto.GameProto.ScriptInfo;
import com.alnoVo.request2.ScriptRequest;
import com.alnoVo.script4.ScriptInstallCenter;
import com.alnoVo.script.ProcessInfo;
import com.alnoVo.util.SizeFormatter;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

public class ScriptActivateActivity extends BaseActivity {
    /**
     * Describes the execution of doActivateCode for AspectJ. It is filled once by the static
     * initializer and must be set before doActivateCode builds a JoinPoint from it.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart joinPointStaticPart = null;
    private TextView failedText, successText, activateButton;
    private EditText codeInput;
    private View loadingView, clearButton;

    static {
        initJoinPoint();
    }

    // 为doActivateCode的执行准备切点信息
    private static void initJoinPoint() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("ScriptActivateActivity.java", ScriptActivateActivity.class);
        // Registers doActivateCode(String code) returning void as a method-execution join point,
        // so the JoinPoint built per click carries that signature.
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "doActivateCode", "com.alnoVo.View.ScriptActivateActivity", "java.lang.String", "code",
                "", "void"), 115);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_script_activation);

        initViews();
    }

    private void initViews() {
        XxTopbar topBar = (XxTopbar) findViewById(R.id.top_bar);
        topBar.setTitle(R.string.script_activate_code_title);
        // The right text and the back icon both just finish the screen.
        topBar.setRightText(R.string.close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.hideDivider();
        activateButton = (TextView) findViewById(R.id.btn_activate);
        loadingView = findViewById(R.id.loading);
        codeInput = (EditText) findViewById(R.id.et_code);
        failedText = (TextView) findViewById(R.id.tv_failed);
        successText = (TextView) findViewById(R.id.tv_success_tips);
        clearButton = findViewById(R.id.btn_clear);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button appears for any text, even spaces, while activation needs
                // non-blank text: typing "  " shows clear but leaves activate disabled.
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                activateButton.setEnabled(s.toString().trim().length() > 0);
            }
        });

        activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataReporter.getInstance().reportEvent("XXDREID_TE_ActiveView_Active_Click");
                // Trimmed the same way as the enable check, so only the non-blank code is sent.
                String code = codeInput.getText().toString().trim();
                doActivateCode(code);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeInput.setText("");
            }
        });
    }

    private void doActivateCode(String code) {
        // Bundles the static part, this as both this and target, and the code as the single
        // argument.
        org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPointStaticPart, this, this, code);
        checkVersionAndActivate(this, code, joinPoint, SeniorVersionAop.aspectOf(), (org.aspectj.lang.ProceedingJoinPoint) joinPoint);
    }

    private static final void checkLoginAndActivate(ScriptActivateActivity activity, String code, org.aspectj.lang.JoinPoint jp) {
        // A visible loading view means a request is already pending, so further clicks are ignored
        // until the handler hides it.
        if (activity.loadingView.getVisibility() != View.VISIBLE) {
            if (!AccountManager.isLoggedIn()) {
                // When logged out, only a login prompt appears and no request is sent.
                DialogUtils.showLoginPrompt(activity, activity.getString(R.string.need_login_activate_script));
            } else {
                // Loading is shown and any earlier failure text hidden before sending. Every
                // handler message hides the loading view again.
                activity.loadingView.setVisibility(View.VISIBLE);
                activity.failedText.setVisibility(View.GONE);

                // The callback holds this activity and replies only through its handler.
                ScriptRequest.exchangeScriptByCode(code, new ActivateCallback(activity));
            }
        }
    }

    /**
     * Created with no Looper argument during construction, so messages are handled on the thread
     * that created the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hidden for every message, including network errors and code 1002, so the next click
            // can send again.
            loadingView.setVisibility(View.GONE);

            // A server display message outranks the code: result 3 with text shows that text, not
            // the "used" string.
            if (msg.obj instanceof String) {
                showResult(false, (String) msg.obj);
            } else {
                switch (msg.what) {
                    case 1:
                        showResult(false, getString(R.string.script_activate_error_forbidden));
                        break;
                    case 3:
                        showResult(false, getString(R.string.script_activate_error_used));
                        break;
                    case 4:
                        showResult(false, getString(R.string.script_activate_error_invalid));
                        break;
                    case 5:
                        showResult(false, getString(R.string.script_activate_error_mismatch));
                        break;
                    case 6:
                        showResult(false, getString(R.string.script_activate_error_mismatch_platform));
                        break;
                    case 7:
                        showResult(false, getString(R.string.script_activate_error_recovered));
                        break;
                    case 8:
                        showResult(false, getString(R.string.script_activate_error_money_insufficient));
                        break;
                    // A network error only shows a toast. The failure text and input are left as
                    // they were.
                    case 102:
                        // 网络错误
                        ToastUtils.show(ScriptActivateActivity.this, R.string.net_error);
                        break;
                    case 0:
                        // 成功
                        final ActivateResult response = (ActivateResult) msg.obj;
                        final ScriptInfo info = response.getScriptInfo();
                        // Installation finishes asynchronously. The success text appears only from
                        // onInstallSuccess, and the other callbacks show nothing.
                        ScriptInstallCenter.getInstance().installScriptForApp(new ProcessInfo(info), new ScriptInstallCenter.ScriptInstallListener() {
                            @Override
                            public void onInstallSuccess(ProcessInfo processInfo) {
                                // Size and time come from the activation result, not the installed
                                // info. They are formatted by SizeFormatter and filled into the
                                // success template after the script name.
                                int fileSize = response.getFileSize();
                                int costTime = response.getCostTime();
                                String resultMsg = String.format(getResources().getString(R.string.script_activate_succ_content), processInfo.getInfo().getName(), SizeFormatter.formatSize(fileSize), SizeFormatter.formatTime(costTime));
                                showResult(true, resultMsg);
                            }

                            @Override
                            public void onInstallFailed(ProcessInfo processInfo) {

                            }

                            @Override
                            public void onUninstallSuccess(ProcessInfo processInfo) {

                            }

                            @Override
                            public void onUninstallFailed(ProcessInfo processInfo) {

                            }
                        });
                    // Ends the switch without showing any result; the loading view is already
                    // hidden.
                    case 1002:
                        break;

                    default:
                        // 未知情况,使用默认错误处理
                        showResult(false, getString(R.string.script_activate_error_normal));
                        break;
                }
            }
        }
    };

    /**
     * 显示激活结果,并发出激活事件以通知其他界面
     */
    private void showResult(boolean success, String msg) {
        // On success the input and clear button are hidden. The activate button is relabelled and
        // rebound to finish, so pressing it again closes the screen and sends no second code.
        if (success) {
            successText.setText(msg);
            successText.setVisibility(View.VISIBLE);
            failedText.setVisibility(View.GONE);
            codeInput.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            activateButton.setText(R.string.ok);
            activateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // On failure the input stays visible so the user can correct the code and retry.
            failedText.setText(msg);
            failedText.setVisibility(View.VISIBLE);
            codeInput.setVisibility(View.VISIBLE);
            successText.setVisibility(View.GONE);
        }

        // Posted to the default EventBus for both outcomes, carrying the success flag.
        ToggleConfig toggle = new ToggleConfig().setEnabled(success);
        org.greenrobot.eventbus.EventBus.getDefault().post(toggle);
    }

    // 激活按钮的切面处理:版本检查通过后才执行激活
    private static final void checkVersionAndActivate(ScriptActivateActivity activity, String code, org.aspectj.lang.JoinPoint jp,
            SeniorVersionAop aop, org.aspectj.lang.ProceedingJoinPoint proceedingJp) {
        Logger.log("SeniorVersionAop", "onClickActiveCodeButton");
        // Without permission only a check is triggered and the code is not sent. Nothing here
        // retries, so the user must click again.
        if (!SeniorVersionAop.hasPermission()) {
            SeniorVersionAop.triggerCheck();
        } else {
            checkLoginAndActivate(activity, code, proceedingJp);
        }
    }
}
