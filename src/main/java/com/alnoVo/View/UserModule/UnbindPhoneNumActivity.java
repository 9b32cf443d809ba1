/*
 * Runs the screen where the user confirms unbinding the phone number passed in the intent. It
 * requests an unbind SMS code on creation and again on each re-request, and sends the typed code
 * for verification. A 120-second countdown runs on a worker thread that posts messages to a
 * Handler. Message 0 updates the digits, 1 swaps in the re-request layout, and any other value
 * shows an error toast. The worker and the UI thread share secondsLeft and counting.
 */
package com.alnoVo.View.UserModule;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.View.RegisterModule.BaseActivity;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.proto.ProtocolMessages;
import com.alnoVo.input.KeyboardUtil;
import com.alnoVo.request2.RegisterRequest;
import com.alnoVo.util.StringUtils;
import com.yxxinglin.xzid499447.R;

public class UnbindPhoneNumActivity extends BaseActivity {

    private EditText phoneNumInput;
    private View submitButton;
    private TextView countdownText;
    private View countdownLayout;
    private View regetLayout;
    private TextView phoneNumText;
    private Context context;
    /**
     * Worker running countdownTask; a new one is created only when a countdown starts while
     * counting is false.
     */
    private Thread countdownThread;

    /**
     * Seconds remaining, written by both startCountdown on the UI thread and the worker; reset to
     * 120 at start and after the loop ends.
     */
    private int secondsLeft = 120;

    /**
     * Stays null when the intent lacks the "phone_num" extra, and is then passed to the SMS
     * requests as is.
     */
    private String phoneNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_guopan_unbind_phone_num);
        context = this;
        // Views must be found first, because initPhoneNum writes phoneNumText and startCountdown
        // toggles the layouts.
        initViews();
        initPhoneNum();
        startCountdown();
        // The first unbind code is requested only after the countdown is already showing 120.
        RegisterRequest.getInstance().requestSMSCode(this, phoneNum, ProtocolMessages.SmsReqType.XXSMSCodeReqType_UnBind);
    }

    private void initViews() {
        XxTopbar topbar = (XxTopbar) findViewById(R.id.top_bar);
        topbar.setTitle(R.string.view_guopan_logined_change_phone_num_changenum);
        topbar.hideRight();
        topbar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBack();
            }
        });
        phoneNumInput = (EditText) findViewById(R.id.et_num);
        submitButton = findViewById(R.id.btn_ok);
        countdownText = (TextView) findViewById(R.id.view_login_checknum_second_text);
        countdownLayout = findViewById(R.id.view_login_checknum_second_layout);
        regetLayout = findViewById(R.id.view_input_checknum_regetnum_reload);
        phoneNumText = (TextView) findViewById(R.id.tv_phone_num);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitCode();
            }
        });
    }


    private void initPhoneNum() {
        if (getIntent().hasExtra("phone_num")) {
            phoneNum = getIntent().getStringExtra("phone_num");
            // Only the displayed text is formatted; phoneNum keeps the raw extra for the requests.
            phoneNumText.setText(StringUtils.formatPhone(phoneNum));
        }
    }


    // 验证码倒数计时
    public boolean counting = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity, i.e. not consumed by a child view, hide the soft
        // keyboard before default handling.
        KeyboardUtil.hideKeyboard(this);
        return super.onTouchEvent(event);
    }

    // 计时器
    Runnable countdownTask = new Runnable() {
        // Each second, sends message 0 with the current value, then decrements. The first message
        // after one second repeats 120 and the last shows 1, so 120 messages are sent before
        // message 1.
        @Override
        public void run() {

            // counting becomes true here on the worker, not in startCountdown, so the flag is only
            // set once the thread is running.
            secondsLeft = 120;
            counting = true;
            // 倒计时
            while (secondsLeft > 0) {
                try {
                    Thread.sleep(1000);
                    Message msg = Message.obtain();
                    msg.arg1 = secondsLeft;
                    msg.what = 0;
                    handler.sendMessage(msg);
                    secondsLeft = secondsLeft - 1;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Switches the UI to the re-request layout; counting is cleared only after this
            // message is sent.
            handler.sendEmptyMessage(1);
            secondsLeft = 120;
            counting = false;
        }
    };

    /**
     * Shows 120 at once and resets the shared counter, but starts a new worker only if none is
     * marked as counting.
     */
    private synchronized void startCountdown() {
        regetLayout.setVisibility(View.GONE);
        countdownLayout.setVisibility(View.VISIBLE);
        secondsLeft = 120;
        countdownText.setText(String.valueOf(secondsLeft));
        if (!counting) {
            countdownThread = new Thread(countdownTask);
            countdownThread.start();
        }
    }

    // 重新初始化倒数控件
    public void onClickReget(View view) {
        // Re-requesting does nothing while a countdown runs, so each code request is followed by a
        // full countdown.
        if (!counting) {
            startCountdown();
            RegisterRequest.getInstance().requestSMSCode(this, phoneNum, ProtocolMessages.SmsReqType.XXSMSCodeReqType_UnBind);
        }
    }

    /**
     * Input is rejected with message 2, which the Handler shows as the error toast, when it is
     * empty or longer than 8 characters. For example, "123456789" (length 9) gets the toast, while
     * "1234" shows loading and calls verifySMSCode.
     */
    public void submitCode() {
        if (!submitting) {
            String code = phoneNumInput.getText().toString().trim();
            if (code.equals("") || code == null || code.length() > 8) {
                handler.sendEmptyMessage(2);
            } else {
                showLoading(this);
                RegisterRequest.getInstance().verifySMSCode(this, phoneNum, code);
            }
        }
    }

    /**
     * Only the confirm button of the dialog acts: it interrupts the countdown thread, drops the
     * reference and finishes; the second listener is null.
     */
    public void onClickBack() {
        KeyboardUtil.hideKeyboard(this);
        DialogUtils.showTwoButtonDialogNoCancel(this, "提示", "返回后将无法继续更换手机号码", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countdownThread != null) {
                    try {
                        countdownThread.interrupt();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        countdownThread = null;
                    }
                }
                finish();
            }
        }, null);
    }

    /**
     * Created when the activity is constructed, so it handles messages on that thread's looper,
     * where the worker's sendMessage calls are delivered.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    countdownLayout.setVisibility(View.VISIBLE);
                    regetLayout.setVisibility(View.GONE);
                    // arg1 carries secondsLeft as it was before the worker decremented it.
                    countdownText.setText("" + String.valueOf(msg.arg1));
                    break;
                case 1:
                    countdownLayout.setVisibility(View.GONE);
                    regetLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    Toast.makeText(context, "验证码错误，请重新输入", Toast.LENGTH_LONG).show();
                    break;
            }

        }
    };

}
