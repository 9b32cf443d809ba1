package com.alnoVo.DanMuKu.Tool;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;

import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.ui.ActivityStack;
import com.alnoVo.service.EventManager;
import com.alnoVo.service.ScriptResults.MessageResult;
import com.alnoVo.service.ScriptResults.NamedInfoResult;
import com.alnoVo.util.ToastUtils;
import com.alnoVo.util.NetworkUtils;
import com.yxxinglin.xzid499447.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    public static final String TAG = "GPP";
    private Context mContext;
    private Handler mHandler;

    private Listener mObsv;

    public JsBridge(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public JsBridge(Context context, Listener listener) {
        mContext = context;
        mObsv = listener;
    }

    public interface Listener {
        void onCall(String paramString1, String paramString2, String paramString3);
    }

    @JavascriptInterface
    public void callHandler(final String action, final String params, final String callback) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Matcher jsmatch = Pattern.compile("(\\S+)\\((\\S+),(\\S+)\\)").matcher(callback);
                    if (!jsmatch.find()) {
                        return;
                    }

                    if (action.equals("openWebview")) {
                        try {
                            JSONObject json = new JSONObject(params);
                            String url = json.getString("url");
                            boolean allowScreenRotate = json.getBoolean("allowScreenRotate");
                            if (allowScreenRotate) {
                                if(!NetworkUtils.isNetworkAvailable(mContext)){
                                    ToastUtils.show(mContext.getResources().getString(R.string.net_error));
                                    return;
                                }
                                MessageResult res = new MessageResult();
                                res.message = url;
                                ActivityStack.getInstance().getCurrent().openPage(1404, res);
                            } else {
                                NamedInfoResult res = new NamedInfoResult();
                                res.pkg = url;
                                ActivityStack.getInstance().getCurrent().openPage(2101, res);
                            }

                            String js = String.format("javascript:void((function(){%s(%s,%s)})())", jsmatch.group(1),
                                    "200", "{}");
                            EventManager.getInstance().sendEvent(1010, js);
                        } catch (JSONException ex) {
                            ToastUtils.show("json解析出错");
                            ex.printStackTrace();
                        }
                    } else if (action.equals("getAuthentication")) {
                        if (AccountManager.isLoggedIn()) {
                            TelephonyManager phoneMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                            String deviceId = phoneMgr.getDeviceId();
                            String js = String.format("javascript:void((function(){%s(%s,{loginKey:'%s',uuid:'%s',uin:'%s'})})())",
                                    jsmatch.group(1),
                                    "200",
                                    AccountManager.getLoginData().getLoginKey(),
                                    deviceId,
                                    AccountManager.getLoginData().getUin());
                            EventManager.getInstance().sendEvent(1010, js);
                        } else {
                            String js = String.format("javascript:void((function(){%s(%s,{loginKey:'%s',uuid:'%s',uin:'%s'})})())",
                                    jsmatch.group(1),
                                    "401",
                                    "",
                                    "",
                                    "");
                            EventManager.getInstance().sendEvent(1010, js);
                        }
                    }
                }
            });
        } else {
            if (mObsv == null)
                return;
            mObsv.onCall(action, params, callback);
        }
    }
}
