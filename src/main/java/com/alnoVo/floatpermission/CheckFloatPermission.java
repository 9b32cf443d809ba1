/*
 * Guides the user to grant this app's floating-window (overlay) permission. showFloatPermissionTip
 * shows a first dialog. Its OK button runs the caller's callback, sends the user to the home
 * screen and then calls showOpenTip, which shows a second dialog whose OK opens this app's
 * settings. openFloatPermission opens the overlay settings screen through OverlayPermissionManager
 * and falls back to a fixed chain of per-device helpers only when that call throws. All dialogs go
 * through ActionTracker with id 100001, and every timed step is posted on one shared main-looper
 * Handler.
 */
package com.alnoVo.floatpermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alnoVo.ui.ActionTracker;
import com.alnoVo.ui.DialogBuilder.DialogConfig;
import com.alnoVo.config.AppUrls;
import com.alnoVo.permission.OverlayPermissionManager;
import com.alnoVo.router.PageRouter;
import com.yxxinglin.xzid499447.R;
import com.yxxinglin.xzid499447.R.string;
import com.alnoVo.log.Logger;
import com.alnoVo.rom.FloatWindowCompat;
import com.alnoVo.rom.FloatWindowVendorA;
import com.alnoVo.rom.FloatWindowVendorB;
import com.alnoVo.rom.FloatWindowVendorC;
import com.alnoVo.rom.FloatWindowVendorD;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.FeatureSwitch;

public class CheckFloatPermission {

    /**
     * Shared by every delayed step in this class; it stays null until getHandler first runs.
     */
    private static Handler mainHandler;
    public static boolean floatPermissionRequested = false;

    /**
     * Builds the handler from the AppContext context's main looper on first call, so runnables
     * posted through it run on the main thread whichever thread scheduled them.
     */
    public static Handler getHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(AppContext.getContext().getMainLooper());
        }

        return mainHandler;
    }

    /**
     * A context that is not an Activity has no task to start into, so Android requires
     * FLAG_ACTIVITY_NEW_TASK in that case only; an Activity context starts the HOME intent in its
     * own task.
     */
    public static void goHome(Context context) {
        Intent i  = new Intent("android.intent.action.MAIN");
        i.addCategory("android.intent.category.HOME");
        if (context instanceof Activity) {
            // activity context
        } else {
            // non-activity context
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(i);
    }

    /**
     * onConfirm must not be null. It runs synchronously inside the OK click, before the two
     * delayed steps are posted.
     */
    public static void showFloatPermissionTip(final Context context, final Runnable onConfirm) {

        final DialogConfig config = new DialogConfig();
        config.title = context.getString(string.script_tips);
        config.cancelable = true;
        config.message = context.getString(string.script_check_float_permission_content);
        config.cancelText = "";
        config.okText = context.getString(string.script_check_float_permission_begin_check);
        config.neutralText = null;
        config.showCloseButton = false;
        config.dismissOnClick = true;

        config.okClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm.run();
                // Both delays count from the click. The home screen comes at 200 ms and
                // showOpenTip at 600 ms; because showOpenTip waits another 400 ms, the second
                // dialog appears about 1000 ms after the click.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goHome(context);
                    }
                }, 200);

                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showOpenTip();
                    }
                }, 600);


                ActionTracker.getInstance().dismiss();
            }
        };

        ActionTracker.getInstance().show(100001, config);
    }

    /**
     * Posts its own 400 ms delay and takes its context from AppContext, so it needs nothing from
     * the caller that showed the first dialog.
     */
    private static void showOpenTip() {
        final Context context = AppContext.getContext();

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogConfig config = new DialogConfig();
                config.title = context.getString(string.script_tips);
                config.cancelable = true;
                config.message = context.getString(string.script_check_float_permission_open);
                config.cancelText = "";
                config.okText = context.getString(string.script_ok);
                config.neutralText = null;
                config.showCloseButton = true;
                config.dismissOnClick = true;

                config.okClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Logger.debug("CheckFloatPermission", "悬浮窗已经开启");
                        // Set only here, and nothing in this class resets it to false.
                        floatPermissionRequested = true;

                        // Passes this app's own package name, so the settings opened are this
                        // app's.
                        FeatureSwitch.openAppSettings(context.getPackageName(), context);
                    }
                };

                config.dismissOnClick = true;

                ActionTracker.getInstance().show(100001, config);
            }
        }, 400);
    }

    /**
     * Opens the overlay settings for this activity. Everything in the catch block runs only when
     * openOverlaySettings throws; if it returns normally, no fallback is tried.
     */
    public static void openFloatPermission(final Activity activity) {

        Logger.debug("CheckFloatPermission", "openFloatPermission");
        try {
            OverlayPermissionManager.getInstance().openOverlaySettings(activity);

        } catch (Exception e) {
            e.printStackTrace();
            // On API 24 and above, tryOpenAboveApi24 returning true ends the method. If it returns
            // false, the vendor chain below still runs.
            if(Build.VERSION.SDK_INT >= 24) {
                boolean succ70 = FloatWindowCompat.tryOpenAboveApi24(activity);
                Logger.debug("CheckFloatPermission", "succ70 = " + succ70);
                if (succ70) {
                    return;
                }
            }

           // Only the first helper whose isSupported is true is used, in the order A, Compat, B,
           // C, D. VendorC and VendorD show a guide dialog first and open their settings only when
           // its OK is pressed.
           if (FloatWindowVendorA.isSupported()) {
                FloatWindowVendorA.openSettings(activity);
            } else if (FloatWindowCompat.isSupported()) {
               FloatWindowCompat.requestPermission(activity);
               FloatWindowCompat.openSettings(activity);

            } else if (FloatWindowVendorB.isSupported()) {
                FloatWindowVendorB.requestPermission(activity);
                FloatWindowVendorB.openSettings(activity);

            } else if (FloatWindowVendorC.isSupported()) {
                showGuideDialog(activity, string.xx_vivo_guide_content_str, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FloatWindowVendorC.openSettings(activity);
                    }
                });

            } else if (FloatWindowVendorD.isSupported()) {
              // If VendorD already reports the permission, nothing is shown and the method ends.
              if(!FloatWindowVendorD.hasPermission(activity)){
                  showGuideDialog(activity, string.xx_oppo_guide_content_str,new View.OnClickListener(){
                      @Override
                      public void onClick(View v) {
                          FloatWindowVendorD.openSettings(activity);
                      }
                  });
              }
            } else {
                // Used when no helper matches; it opens the web route with an empty title and
                // AppUrls.fallbackWebUrl.
                Logger.debug("CheckFloatPermission", "jumpToWebView");
                // 失败跳转到webview
                PageRouter.to("web")
                        .withParam("webview_title", "")
                        .withParam("webview_url", AppUrls.fallbackWebUrl)
                        .start(activity);
            }

        }

    }

    /**
     * Shows a guide dialog built from string resource strRes and forwards OK clicks to okListener.
     */
    private static void showGuideDialog(final Activity activity, int strRes, final View.OnClickListener okListener) {

        String content = activity.getString(strRes);

        // 蓝色文字
        int start = content.indexOf("\n\n");
        int end = content.length();

        // The text from the first blank line to the end is colored blue. For example, "abc\n\nxyz"
        // has length 8 and the blank line starts at index 3, so characters 3 to 8 (both newlines
        // and "xyz") are colored.
        SpannableString coloredContent = new SpannableString(content);
        coloredContent.setSpan(
                new ForegroundColorSpan(
                activity.getResources().getColor(R.color.script_common_blue)),
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );

        DialogConfig config = new DialogConfig();
        config.cancelable = true;
        config.title = activity.getString(string.script_tips);
        config.okText = activity.getString(string.xx_vivo_guide_ok_str);
        config.cancelText = activity.getString(string.script_cancel);

        config.message = coloredContent;
        config.showCloseButton = true;
        // Unlike the other two dialogs in this class, this one sets dismissOnClick to false.
        config.dismissOnClick = false;

        config.okClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a null view. The listeners given by openFloatPermission ignore their
                // argument.
                okListener.onClick(null);


            }
        };

        ActionTracker.getInstance().show(100001, config);
    }
}
