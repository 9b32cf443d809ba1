/*
 * Collects a feedback message and a contact, sends them through UserRequest and reports the result
 * with a dialog or a short tip. onCreate wires the fields and top bar and fills in the last saved
 * contact. When the intent's isFromGameDetail is true, it also shows the type picker, preselects
 * the assist type and takes the package and app names from the intent. The submit button requires
 * both fields to be non-blank before submit runs. The submitting flag stops a second request while
 * one is pending. The network reply is relayed to feedbackHandler, which hides the progress bar
 * and clears the flag. When the message contains purchase- or membership-related words, a log
 * archive is also zipped and uploaded in a separate request.
 */
package com.alnoVo.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Configs.MetaConfig;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.proto.FeedbackProtocol.FeedbackType;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.storage.AppPaths;
import com.alnoVo.bitmap.BitmapSaver;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.zip.ZipUtils;
import com.alnoVo.util.StringUtils;
import com.alnoVo.util.ValidateUtils;
import com.alnoVo.protocol3.NetworkCallback;
import com.alnoVo.protocol3.ProtoResult;
import com.alnoVo.request2.UserRequest;
import com.alnoVo.DialogView.DialogUtils;
import com.yxxinglin.xzid499447.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedbackActivity extends BaseActivity {

    private Context context;
    private EditText contentEdit;
    private View typeLayout;
    private TextView scriptTypeText;
    private EditText contactEdit;
    private ProgressBar progressBar;
    private ImageView assistIcon;
    private ImageView scriptIcon;

    /**
     * Set true in submit and reset only by feedbackHandler, on success or failure; while true,
     * further submit calls do nothing.
     */
    private boolean submitting = false;
    /**
     * Stays none unless the intent preselects assist or the user taps one of the two type buttons,
     * which overwrite each other.
     */
    private FeedbackType feedbackType = FeedbackType.XXFeedBackTypeNone;
    /**
     * These stay empty unless the game-detail intent supplies them, and are sent as they are.
     */
    private String pkgName = "";
    private String appName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_feedback);
        context = this;

        contentEdit = (EditText) findViewById(R.id.content);
        contactEdit = (EditText) findViewById(R.id.contact);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        typeLayout = findViewById(R.id.layout_type);
        scriptTypeText = (TextView) findViewById(R.id.tv_type_advance_script);
        // The label is the resource text formatted with a tag read from preferences, with a fixed
        // default when none is stored.
        scriptTypeText.setText(StringUtils.formatWithTag(getString(R.string.advance_script), PrefsUtil.getString("TEXT_SCRIPT_PLUGIN_ICON", "高级")));

        // Filled from the contact that submit last saved; submit saves a contact only when it is
        // recognized as an email, QQ number or phone number.
        contactEdit.setText(PrefsUtil.getString("KEY_FEEDBACK_EMAIL", ""));

        assistIcon = (ImageView) findViewById(R.id.iv_assist);
        scriptIcon = (ImageView) findViewById(R.id.iv_script);

        findViewById(R.id.btn_check_float_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickReporter.openWebPage("常见问题", ApiUrls.cdnFaqUrl);
            }
        });

        // With closeScript set, the FAQ shortcut is hidden, and its click handler is never
        // reached.
        if (MetaConfig.closeScript) {
            findViewById(R.id.btn_check_float_permission).setVisibility(View.GONE);
        }


        XxTopbar topbar = (XxTopbar) findViewById(R.id.top_bar);
        topbar.setTitle(R.string.feedback_title);

        topbar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topbar.setRightText(R.string.submit, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trimming makes a whitespace-only field count as empty. Content is checked first,
                // so when both fields are blank only the content message appears. A duration of 0
                // is Toast.LENGTH_SHORT.
                if (contentEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(FeedbackActivity.this, context.getResources().getString(R.string.feedback_content_can_not_be_null), 0).show();
                } else if (contactEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(FeedbackActivity.this, context.getResources().getString(R.string.feedback_contact_can_not_be_null), 0).show();
                } else {
                    submit();
                }
            }
        });

        // The extra must be present and true; otherwise the type layout keeps its visibility from
        // the layout file and the type stays none.
        if (getIntent().hasExtra("isFromGameDetail")) {
            if (getIntent().getBooleanExtra("isFromGameDetail", false)) {

                // 默认选中辅助
                typeLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.divider1).setVisibility(View.VISIBLE);

                feedbackType = FeedbackType.XXFeedBackTypeAssist;

                if (getIntent().hasExtra("PkgName")) {
                    pkgName = getIntent().getStringExtra("PkgName");
                }

                if (getIntent().hasExtra("AppName")) {
                    appName = getIntent().getStringExtra("AppName");
                }
            }
        }
    }

    /**
     * Created along with the activity on its main thread, so handleMessage and its view changes
     * run on the thread that owns the views. what 0 means success; any other value shows the
     * network error tip.
     */
    Handler feedbackHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    progressBar.setVisibility(View.GONE);
                    submitting = false;

                    DialogUtils.showOkButtonDialog(FeedbackActivity.this, getString(R.string.tips), getString(R.string.xx_feedback_succ_tips), getString(R.string.ok), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Confirming the success dialog also closes the feedback screen.
                            finish();
                        }
                    });

                    break;
                default:
                    progressBar.setVisibility(View.GONE);
                    submitting = false;
                    showShortTip(context.getResources().getString(R.string.net_error));
                    break;
            }
        }
    };


    public void submit() {
        if (!submitting) {
            submitting = true;
            progressBar.setVisibility(View.VISIBLE);
            final String content = contentEdit.getText().toString().trim();
            final String contact = contactEdit.getText().toString().trim();
            // The slots are email at 0, QQ at 1 and phone at 2. Checks run in that order and the
            // first match wins. A contact that matches none still goes into the phone slot but is
            // not saved to preferences.
            final String[] regs = {"", "", "", ""};
            if (ValidateUtils.isEmail(contact)) {
                regs[0] = contact;
                PrefsUtil.putString("KEY_FEEDBACK_EMAIL", contact);
            } else if (ValidateUtils.isQQ(contact)) {
                regs[1] = contact;
                PrefsUtil.putString("KEY_FEEDBACK_EMAIL", contact);
            } else if (ValidateUtils.isPhone(contact)) {
                regs[2] = contact;
                PrefsUtil.putString("KEY_FEEDBACK_EMAIL", contact);
            } else {
                regs[2] = contact;
            }
            // The reply handler only maps the result code to 0 or 1 for feedbackHandler, so every
            // UI update goes through one place.
            UserRequest.sendFeedback(feedbackType, content, regs[0], regs[1], regs[2], pkgName, appName, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 0) {
                        feedbackHandler.sendEmptyMessage(0);
                    } else {
                        feedbackHandler.sendEmptyMessage(1);
                    }

                    // This check runs after the result has been forwarded, whether the feedback
                    // request succeeded or failed. The words cover card periods, buying, repeat
                    // purchase, membership, payment and unlocking.
                    if (content.contains("月卡") || content.contains("季卡") || content.contains("年卡") || content.contains("日卡") || content.contains("购买") ||
                            content.contains("重复购买") || content.contains("高级会员") || content.contains("会员") || content.contains("付款") || content.contains("解锁")) {

                        // The list holds one path, the current hour's log path from createLogFile.
                        // The archive is that path plus "_all.zip". The source files are deleted
                        // only when zipFiles returns true.
                        List list = new ArrayList();
                        list.add(createLogFile());
                        if (ZipUtils.zipFiles(createLogFile() + "_all.zip", list)) {
                            for (String aList : (List<String>) list) {
                                BitmapSaver.deleteFile(aList);
                            }
                        }

                        // The archive path is built again, and the archive is deleted only when
                        // the upload succeeds; after a failure it stays in the temp directory.
                        final String zipPath = createLogFile() + "_all.zip";
                        UserRequest.sendLogFeedback("#疑似购买会员成功信息跟踪上报", zipPath, "", "", XxApplication.appContext.getPackageName(), "", "", new NetworkCallback() {

                            @Override
                            public void onFailure(ProtoResult ret) {

                            }

                            @Override
                            public void onSuccess(ProtoResult ret) {
                                BitmapSaver.deleteFile(zipPath);
                            }
                        }, false);


                    }
                }
            });
        }
    }


    /**
     * Returns a path without creating a file. The name is the time formatted as
     * year-month-day-hour on a 24-hour clock, so every call within the same hour returns the same
     * path. The temp directory is created first if it is missing, and the result of mkdirs is not
     * checked.
     */
    public static String createLogFile() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH");
        final String date = sdf.format(new Date(System.currentTimeMillis()));
        File tmpDir = new File(AppPaths.TEMP_DIR);
        if (!tmpDir.exists())
            tmpDir.mkdirs();
        String path_tag = date;
        final File file = new File(AppPaths.TEMP_DIR, path_tag);

        return file.getAbsolutePath();

    }


    /**
     * This handler and onClickScript set opposite icons, so exactly one type appears selected
     * after either tap.
     */
    public void onClickAssist(View v) {
        assistIcon.setImageResource(R.drawable.icon_feedback_selected);
        scriptIcon.setImageResource(R.drawable.icon_feedback_unselected);

        feedbackType = FeedbackType.XXFeedBackTypeAssist;
    }

    public void onClickScript(View v) {
        assistIcon.setImageResource(R.drawable.icon_feedback_unselected);
        scriptIcon.setImageResource(R.drawable.icon_feedback_selected);

        feedbackType = FeedbackType.XXFeedBackTypeScript;
    }
}
