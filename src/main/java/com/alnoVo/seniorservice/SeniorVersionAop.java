/*
 * Aspect singleton that gates script use behind a paid entitlement. A worker thread asks an
 * authentication URL whether the logged-in account has paid, and stores the answer in the static
 * isAccountPaid. checkPermission combines that flag, the login state and cached server switches
 * into a yes/no answer. The advice methods re-check after a login change or web view teardown, and
 * clear the flag on logout. PermissionPrompt runs on the main thread and shows a login or payment
 * dialog, depending on whether the user is logged in and has paid.
 */
package com.alnoVo.seniorservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Configs.MetaConfig;
import com.alnoVo.Configs.Params;
import com.alnoVo.appmanager.AccountManager;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.JoinPoint;
import com.alnoVo.log.ByteEncoder;
import com.alnoVo.log.CryptoUtils;
import com.alnoVo.log.Logger;
import com.alnoVo.login.LoginCallback;
import com.alnoVo.login.LoginManager;
import com.alnoVo.ui.ActivityStack;
import com.alnoVo.ui.DialogBuilder.DialogConfig;
import com.alnoVo.prefs.PrefStore;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.protocol3.ClientInfo;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.cloudconfig.ConfigPrefs;
import com.alnoVo.log.HttpUtils;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.DeviceUtils;
import com.alnoVo.util.FileHashUtil;

import java.util.Locale;

import org.json.JSONObject;

public class SeniorVersionAop {

    public static SeniorVersionAop INSTANCE;

    /**
     * The worker thread writes this field, then posts the same value again on the main thread.
     * checkPermission and PermissionPrompt read it.
     */
    public static boolean isAccountPaid = false;
    public static boolean isPermissionRequested = false;

    private static Handler mainHandler;
    /**
     * Counts failed checks made while the user is logged in and payment is required. On the fourth
     * such failure it resets and triggers a new server request.
     */
    private static int permissionCheckCount = 0;
    /**
     * One shared checker runs at a time; requestUserPermission starts a new thread only when it is
     * not already running.
     */
    private static PermissionChecker permissionTask = new PermissionChecker();

    private static Throwable initError;

    static {
        try {
            createInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }

    /**
     * Static bridge that lets woven code reach the private instance method on a given aspect.
     */
    public static void writeScriptFlags(SeniorVersionAop seniorVersionAop) {
        seniorVersionAop.writeScriptFlags();
    }

    /**
     * A failure in createInstance during static init is held in initError and raised here as the
     * cause.
     */
    public static SeniorVersionAop getInstance() {
        if (INSTANCE == null) {
            throw new NoAspectBoundException(
                    "com.alnoVo.aspectj.SeniorVersionAop", initError);
        }
        return INSTANCE;
    }

    public static SeniorVersionAop aspectOf() {
        return getInstance();
    }

    // Woven accessor of the launch advice: asks the server for the entitlement again.
    public static void onLoginChange(SeniorVersionAop aspect) {
        requestUserPermission();
    }

    // Around user-state changes (login 1, logout 2, user info 3): a logout clears the paid state.
    public void aroundUserStateChange(ProceedingJoinPoint activation) {
        onLogout(activation);
    }

    public static boolean hasPermission() {
        return checkPermission();
    }

    public static void triggerCheck() {
        scheduleCheck();
    }

    private static void createInstance() {
        INSTANCE = new SeniorVersionAop();
    }

    /**
     * Writes false to both the script-running flag and the paying-script flag in PrefStore.
     */
    private void writeScriptFlags() {
        PrefStore store = new PrefStore(AppContext.getContext());
        store.putBoolean("XXLIB_IS_SCRIPT_RUNNING", false);
        store.putBoolean("is_paying_script", false);
    }

    public void onWebViewDestroy(JoinPoint joinPoint) {
        Logger.info("SeniorVersionAop", "onWebViewActivityDestroy");
        // Only pay-gated builds react, and only when the advised target is an Activity, because
        // its launch intent is read.
        if (MetaConfig.payForScript && joinPoint.getTarget() instanceof Activity) {
            Intent intent = ((Activity) joinPoint.getTarget()).getIntent();
            // hasExtra guards the key, so the comparison runs only when the intent carries it. A
            // match with the APK base URL triggers a fresh entitlement request.
            if (intent.hasExtra("") && intent.getStringExtra("").equals(ApiUrls.apkBaseUrl)) {
                Logger.info("SeniorVersionAop", "requestUserPermission caused by webview activity destroy");
                requestUserPermission();
            }
        }
    }

    /**
     * Around advice: argument 0 must be an Integer. For 0 under pay-gating, the advised call is
     * held back until the entitlement request reports. It then proceeds on the worker thread, or
     * at once on the caller's thread if a check is already running. Other values proceed straight
     * away.
     */
    public void onLoginChange(final ProceedingJoinPoint activation) {
        Logger.info("SeniorVersionAop", "hook notifyLoginChange " + activation.getArgs()[0]);
        if (MetaConfig.payForScript) {
            if (((Integer) activation.getArgs()[0]).intValue() == 0) {
                requestUserPermission(new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        try {
                            activation.proceed();
                        } catch (Throwable e1) {
                            e1.printStackTrace();
                        }
                    }

                    // Proceeds even on failure, then reports the click with the APK base URL. The
                    // checker calls onFailure on each failed retry, so this can run more than
                    // once.
                    @Override
                    public void onFailure() {
                        try {
                            activation.proceed();
                        } catch (Throwable e1) {
                            e1.printStackTrace();
                        }
                        ClickReporter.reportClick("", ApiUrls.apkBaseUrl);
                    }
                });
            } else {
                try { activation.proceed(); } catch (Throwable e) { e.printStackTrace(); }
            }
        } else {
            try { activation.proceed(); } catch (Throwable e) { e.printStackTrace(); }
        }
    }

    public void onLogout(ProceedingJoinPoint activation) {
        Logger.info("SeniorVersionAop", "hook onLogout " + activation.getArgs()[0]);
        // Only the state value 2 (logout) clears the paid flag. The advised call always proceeds
        // afterwards.
        if (MetaConfig.payForScript && ((Integer) activation.getArgs()[0]).intValue() == 2) {
            isAccountPaid = false;
        }
        try { activation.proceed(); } catch (Throwable e) { e.printStackTrace(); }
    }

    /**
     * First refreshes six MetaConfig switches from the cached checklist JSON. getInt throws on a
     * missing key, so switches assigned before that key keep their new values and the rest keep
     * their old ones.
     */
    private static boolean checkPermission() {
        boolean isOk = false;
        try {
            String bodyStr = ConfigPrefs.getString(ConfigPrefs.CHECKLIST_KEY, "");
            JSONObject jsonObject = new JSONObject(bodyStr);
            MetaConfig.closeDownload = jsonObject.getInt(ConfigPrefs.CLOSE_DOWNLOAD_KEY) == 1;
            MetaConfig.closeScript = jsonObject.getInt(ConfigPrefs.CLOSE_SCRIPT_KEY) == 1;
            MetaConfig.onlyNews = jsonObject.getInt(ConfigPrefs.ONLY_NEWS_KEY) == 1;
            MetaConfig.noRootTips = jsonObject.getInt(ConfigPrefs.NO_ROOT_TIPS_KEY) == 1;
            MetaConfig.hideSpeed = jsonObject.getInt(ConfigPrefs.HIDE_SPEED_KEY) == 1;
            MetaConfig.payForScript = jsonObject.getInt(ConfigPrefs.PAY_FOR_SCRIPT_KEY) == 1;
        } catch (Exception e2) {
            Logger.error("SeniorVersionAop", e2);
        }
        Logger.info("SeniorVersionAop",
                String.format(Locale.ENGLISH, "checkPermission Checklist.IS_HAS_PAID_TO_USE_SCRIPT(%s) LoginDataUtility.isLogin()(%s) isAccountPaid(%s)",
                        new Object[]{MetaConfig.payForScript ? "true" : "false", AccountManager.isLoggedIn() ? "true" : "false", isAccountPaid ? "true" : "false"}));
        // Allowed when pay-gating is off, or when the user is logged in and paid. For example,
        // gating on, logged in and unpaid gives false.
        if (!MetaConfig.payForScript || (AccountManager.isLoggedIn() && isAccountPaid)) {
            isOk = true;
        }
        Logger.info("SeniorVersionAop", "checkPermission result " + isOk);
        // This is the same as: denied, logged in, and gating on. Only that case counts toward a
        // re-request. Four such calls in a row make the count 4, which resets it to 0 and starts a
        // new server request.
        if (!(isOk || !AccountManager.isLoggedIn() || !MetaConfig.payForScript)) {
            Logger.info("SeniorVersionAop", "checkPermission find isAccount =  " + isAccountPaid);
            permissionCheckCount++;
            if (permissionCheckCount > 3) {
                Logger.info("SeniorVersionAop", "checkPermission fail count > 3, retry to requestUserPermission");
                permissionCheckCount = 0;
                requestUserPermission();
            }
        }
        return isOk;
    }

    private static void scheduleCheck() {
        // A null callback and zero delay: the prompt is shown on the next main-loop pass, and
        // nobody is notified of the user's choice.
        postDelayedCheck(null, 0);
    }

    /**
     * The handler is created lazily on the main looper. removeCallbacksAndMessages(null) clears
     * everything pending on it, including an older prompt, so only the newest prompt runs after
     * the delay.
     */
    private static void postDelayedCheck(PermissionCallback callback, int delayMillis) {
        if (mainHandler == null) {
            mainHandler = new Handler(AppContext.getContext().getMainLooper());
        }
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(new PermissionPrompt(callback), (long) delayMillis);
    }

    public static void requestUserPermission() {
        requestUserPermission((ResultCallback) null);
    }

    /**
     * When gating is off, or a check is already running, the callback's onFailure runs
     * synchronously on the caller's thread and no request is made.
     */
    public static void requestUserPermission(ResultCallback callback) {
        if (MetaConfig.payForScript) {
            if (!permissionTask.isRunning()) {
                // The callback is replaced before the thread starts, so only the latest caller is
                // notified.
                permissionTask.setCallback(callback);
                new Thread(permissionTask).start();
            } else if (callback != null) {
                callback.onFailure();
            }
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    public interface ResultCallback {
        void onFailure();

        void onSuccess();
    }

    private static class PermissionChecker implements Runnable {
        private ResultCallback callback;
        private boolean running = false;

        public void setCallback(ResultCallback callback) {
            this.callback = callback;
        }

        public boolean isRunning() {
            return this.running;
        }

        /**
         * The first pass runs at once because delay starts at 0. After a failure the delay becomes
         * 5000, and the loop spins without sleeping until 5 seconds have passed since the last
         * attempt.
         */
        public void run() {
            this.running = true;
            long time = System.currentTimeMillis();
            long delay = 0;
            // Retries every 5 seconds until the server answers with ret and status
            while (true) {
                if (System.currentTimeMillis() < time + delay) {
                    continue;
                }

                time = System.currentTimeMillis();
                // The template has eleven placeholders, filled in order by the argument array
                // below.
                String str = ApiUrls.initAuthenticationUrl + "?sv=%s&modelid=%s&udid=%s&did=%s&pid=%s&cv=%s&uin=%s&key=%s&cid=%s&sign=%s&realmodelid=%s";
                // The signature input joins the same values as the first nine query arguments, in
                // the same order and with no separators. The signature and the final model value
                // are left out.
                String temp = Build.VERSION.SDK_INT + FileHashUtil.encode(
                        Build.MODEL) + DeviceUtils.getUdid(AppContext.getContext()) + ClientInfo.deviceId + AppProtocol.ProductId.PI_XXGameAssistant.getNumber() + AppContext.getVersionName(AppContext.getContext()) + AccountManager.getLoginData().getUin() + AccountManager.getLoginData().getLoginKey() + Params.CHANNEL_ID;
                // Signature: the joined string is encrypted with CryptoUtils, encoded with
                // ByteEncoder, and then encoded with FileHashUtil.
                String sign = FileHashUtil.encode(ByteEncoder.encode(CryptoUtils.encrypt(temp, "SIGN_KEY_PLACEHOLDER")));
                String req = HttpUtils.get(String.format(Locale.ENGLISH,
                        str,
                        new Object[]{
                                Integer.valueOf(Build.VERSION.SDK_INT),
                                FileHashUtil.encode(Build.MODEL),
                                DeviceUtils.getUdid(AppContext.getContext()),
                                ClientInfo.deviceId,
                                Integer.valueOf(AppProtocol.ProductId.PI_XXGameAssistant.getNumber()),
                                AppContext.getVersionName(AppContext.getContext()),
                                String.valueOf(AccountManager.getLoginData().getUin()),
                                AccountManager.getLoginData().getLoginKey(),
                                Integer.valueOf(Params.CHANNEL_ID),
                                sign,
                                Build.MODEL.replaceAll("", "")}));
                try {
                    JSONObject jObj = new JSONObject(req);
                    // A reply without both fields is thrown as an error, so it takes the retry
                    // path.
                    if (!jObj.has("") || !jObj.has("status")) {
                        throw new Exception("json result " + req + " has no ret || status");
                    }
                    Logger.info("SeniorVersionAop", String.format(Locale.ENGLISH, "result has field ret(%d) and status(%d) ", new Object[]{Integer.valueOf(jObj.getInt("")), Integer.valueOf(jObj.getInt("status"))}));
                    boolean result = false;
                    // Paid only when both fields are 0. Any other valid answer records unpaid and
                    // ends the loop.
                    if (jObj.getInt("") == 0 && jObj.getInt("status") == 0) {
                        result = true;
                    }
                    isAccountPaid = result;

                    Logger.info("SeniorVersionAop", "now isAccountPaid value = " + isAccountPaid + " thread id = " + Thread.currentThread().getId());

                    if (mainHandler == null) {
                        mainHandler = new Handler(AppContext.getContext().getMainLooper());
                    }
                    // The result is posted so the main thread also sets isAccountPaid, after this
                    // thread has already written it directly.
                    final boolean finalResult = result;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.info("SeniorVersionAop", "in post now isAccountPaid value = " + isAccountPaid + " thread id = " + Thread.currentThread().getId());
                            isAccountPaid = finalResult;
                            Logger.info("SeniorVersionAop", "in post now after set isAccountPaid value = " + isAccountPaid + " thread id = " + Thread.currentThread().getId());
                        }
                    });

                    if (this.callback != null) {
                        if (result) {
                            this.callback.onSuccess();
                        } else {
                            this.callback.onFailure();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    Logger.info("SeniorVersionAop", Logger.stackTraceOf(e2));
                    if (this.callback != null) {
                        this.callback.onFailure();
                    }
                    delay = 5000;
                    Logger.info("SeniorVersionAop", "isAccountPaid=" + isAccountPaid);
                    continue;
                }
                // Reached only after a complete answer, which frees the checker for the next
                // requestUserPermission call.
                this.running = false;
                return;
            }
        }
    }

    /**
     * Runs on the main handler. A logged-in, unpaid user gets dialog 1024001 from a DialogConfig
     * that sets only the three listeners. A logged-out user gets dialog 100001, which offers
     * login. A logged-in, paid user sees nothing.
     */
    private static class PermissionPrompt implements Runnable {
        private PermissionCallback callback;

        public PermissionPrompt(PermissionCallback callback) {
            this.callback = callback;
        }

        public void run() {
            if (AccountManager.isLoggedIn()) {
                if (!isAccountPaid) {
                    DialogConfig dialogConfig = new DialogConfig();
                    // Both the negative button and cancelling report onAllowed. The positive
                    // button reports onDenied and then the click with the APK base URL.
                    dialogConfig.negativeListener = new View.OnClickListener() {
                        public void onClick(View v) {
                            if (PermissionPrompt.this.callback != null) {
                                PermissionPrompt.this.callback.onAllowed();
                            }
                        }
                    };
                    dialogConfig.cancelListener = new DialogConfig.OnCancelListener() {
                        @Override
                        public void onCancel() {
                            if (PermissionPrompt.this.callback != null) {
                                PermissionPrompt.this.callback.onAllowed();
                            }
                        }
                    };
                    dialogConfig.positiveListener = new View.OnClickListener() {
                        public void onClick(View v) {
                            if (PermissionPrompt.this.callback != null) {
                                PermissionPrompt.this.callback.onDenied();
                            }
                            ClickReporter.reportClick("", ApiUrls.apkBaseUrl);
                        }
                    };
                    ActivityStack.getInstance().getDialogManager().showDialog(1024001, dialogConfig);
                    return;
                }
                return;
            }
            // The user is not logged in: this dialog can be cancelled, is set not to dismiss on
            // its own, and its positive button starts login.
            DialogConfig dialogConfig = new DialogConfig();
            dialogConfig.content = "\u9700\u8981\u767b\u5f55\u5e76\u89e3\u9501\u9ad8\u7ea7\u4f1a\u5458\u670d\u52a1\uff0c\u624d\u80fd\u5b89\u88c5\u548c\u4f7f\u7528\u811a\u672c";
            dialogConfig.title = "";
            dialogConfig.cancelable = true;
            dialogConfig.positiveText = "";
            dialogConfig.negativeText = "";
            dialogConfig.negativeListener = new View.OnClickListener() {
                public void onClick(View v) {
                    if (PermissionPrompt.this.callback != null) {
                        PermissionPrompt.this.callback.onAllowed();
                    }
                }
            };
            dialogConfig.positiveListener = new View.OnClickListener() {
                public void onClick(View v) {
                    LoginManager.getInstance().startLogin(new LoginCallback() {
                        @Override
                        public void onResult(int result, int LoginType) {
                            // Only login results 1 and 2 report onAllowed. Other results report
                            // nothing.
                            if ((result == 1 || result == 2) && PermissionPrompt.this.callback != null) {
                                PermissionPrompt.this.callback.onAllowed();
                            }
                        }
                    });
                }
            };
            dialogConfig.autoDismiss = false;
            ActivityStack.getInstance().getDialogManager().showDialog(100001, dialogConfig);
        }
    }

    public interface PermissionCallback {
        void onAllowed();

        void onDenied();
    }
}
