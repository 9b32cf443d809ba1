package com.alnoVo.appmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Configs.Params;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.DialogView.UpdateEnforceActivity;
import com.alnoVo.log.HttpUtils;
import com.alnoVo.log.Logger;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.FileHashUtil;
import com.alnoVo.util.ToastUtils;

import org.json.JSONObject;

/**
 * The app's own update: ApiUrls.updateUrl?version=&lt;this version&gt;&channelid=&lt;channel&gt;
 * answers JSON {hasUpdate 0/1, versionName, url, size, description, force 0/1}. Every check
 * stores the answer in the "is_need_update" flag (the red dots of settings and the user centre);
 * a forced update opens UpdateEnforceActivity at once.
 */
public class UpdateChecker {
    private static final String TAG = "UpdateChecker";
    public static final String KEY_NEED_UPDATE = "is_need_update";

    /** The update found by a check. */
    static class Update {
        boolean hasUpdate;
        boolean force;
        String versionName;
        String url;
        long size;
        String description;

        static Update parse(String json) throws Exception {
            JSONObject o = new JSONObject(json);
            Update u = new Update();
            u.hasUpdate = o.optInt("hasUpdate") == 1;
            u.force = o.optInt("force") == 1;
            u.versionName = o.optString("versionName");
            u.url = o.optString("url");
            u.size = o.optLong("size");
            u.description = o.optString("description");
            return u;
        }
    }

    /** The quiet check at start. */
    public static void checkUpdate(Activity activity) {
        check(activity, false);
    }

    /** The settings screen's check: refreshes the flag. */
    public static void queryUpdate(Activity activity) {
        check(activity, false);
    }

    /** A check the user asked for (RT_User): the result is always shown. */
    public static void requestUpdate(Activity activity, AppProtocol.UpdateType type) {
        check(activity, type == AppProtocol.UpdateType.RT_User);
    }

    private static void check(final Activity activity, final boolean byUser) {
        final String url = ApiUrls.updateUrl + "?version=" + FileHashUtil.encode(AppContext.getVersionName(activity))
                + "&channelid=" + Params.CHANNEL_ID;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = HttpUtils.get(url);
                Update update = null;
                try {
                    update = body == null ? null : Update.parse(body);
                } catch (Exception e) {
                    Logger.error(TAG, "bad update answer: " + e);
                }
                final Update result = update;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(activity, result, byUser);
                    }
                });
            }
        }, TAG).start();
    }

    static void onResult(final Activity activity, final Update update, boolean byUser) {
        if (update == null) {
            if (byUser) {
                ToastUtils.show(activity, "检查更新失败，请稍后重试");
            }
            return;
        }
        PrefsUtil.putBoolean(KEY_NEED_UPDATE, update.hasUpdate);
        if (!update.hasUpdate) {
            if (byUser) {
                ToastUtils.show(activity, "已是最新版本");
            }
            return;
        }
        if (update.force) {
            openUpdate(activity, update);
        } else if (byUser && !activity.isFinishing()) {
            DialogUtils.showTwoButtonDialog(activity, "发现新版本 " + update.versionName, update.description, "立即更新", "以后再说",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openUpdate(activity, update);
                        }
                    }, null, false, true);
        }
    }

    /** The update screen downloads and installs the new version. */
    static void openUpdate(Activity activity, Update update) {
        AppProtocol.GamePicInfo file = AppProtocol.GamePicInfo.newBuilder().setUrl(update.url).setFileSize(update.size).build();
        Intent intent = new Intent(activity, UpdateEnforceActivity.class);
        intent.putExtra("object", file.toByteArray());
        intent.putExtra("version", update.versionName);
        intent.putExtra("description", update.description);
        activity.startActivity(intent);
    }
}
