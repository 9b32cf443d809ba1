/*
 * Takes the text decoded from a scan and turns it into one action: raw text for the caller, a
 * server lookup, an app launch, a download offer or a browser link. Each http(s) branch first logs
 * a scan-type event, then applies the shared "pl" platform check, then acts on the parameter named
 * by its marker, which extractQueryParam reads out of the query string. The pkg, bid, dpkg and
 * script branches finish asynchronously in a reply handler or DataLoadCallback, so the caller
 * learns the outcome only through ScanCallback: onHandled(true or false), onFailed or onRawText.
 * The download path goes from the dpkg reply through showDownloadDialog to saveScannedGame, which
 * registers the task with DownloadController and starts it.
 */
package com.alnoVo.qrresult;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.View.DownloadDetailActivity;
import com.alnoVo.View.ScriptDetailActivity;
import com.alnoVo.View.XxApplication;
import com.alnoVo.appmanager.AppTool;
import com.alnoVo.appmanager.BannerClickHandler;
import com.alnoVo.appmanager.PackageVersionChecker;
import com.alnoVo.cache.DownloadTaskStore;
import com.alnoVo.callback.DataLoadCallback;
import com.alnoVo.download.DownloadController;
import com.alnoVo.download.DownloadCountCenter;
import com.alnoVo.log.Logger;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.proto.AppProto;
import com.alnoVo.proto.GameProto;
import com.alnoVo.proto.ProductProto;
import com.alnoVo.proto.Protocol;
import com.alnoVo.proto.GameProto;
import com.alnoVo.request2.BannerRequester;
import com.alnoVo.request2.DownloadTask;
import com.alnoVo.request2.SoftDataRequester;
import com.alnoVo.request2.SquareRequest;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.util.NetworkUtils;
import com.alnoVo.util.SchemeUtils;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

/**
 * Routes scanned text. Empty or non-http(s) text goes to onRawText. http(s) URLs are dispatched by
 * the first marker that matches, in the order pkg, bid, app, dpkg, script_id; anything else is
 * opened as a plain link.
 */
public class QrResultHandler {
    /**
     * On the app, plain-link and raw-text paths the callback runs before this method returns. On
     * the other paths it runs later, from a reply or a dialog tap, and may not run at all.
     */
    public void handleScanResult(final Context context, final String qText, final ScanCallback callback) {
        // TextUtils.isEmpty covers both null and "", so a null qText goes to onRawText as null
        // instead of failing in startsWith below.
        if (TextUtils.isEmpty(qText)) {
            if (callback != null) {
                callback.onRawText(qText);
            }
        } else if (qText.startsWith("http://") || qText.startsWith("https://")) {
            // The markers include the '?', so the key must be the first query parameter. A URL
            // with "&pkg=" falls through to the later checks.
            if (qText.contains("?pkg=")) {
                // Type values 1 to 5 follow the branch order; 0 is the plain-link fallback.
                DataReporter.getInstance().reportEventWithPairs("XXDREID_QRCodeScan_Type", "type", "1");
                // A numeric pl other than 102 stops here with a dialog. A missing or non-numeric
                // pl lets the scan proceed. Every branch repeats this check.
                if (extractQueryParam(qText, "pl") != null) {
                    try {
                        if (Integer.parseInt(extractQueryParam(qText, "pl")) != 102) {
                            // The method has already returned by the time the only button is
                            // tapped, so onHandled(false) arrives later, from the dialog.
                            DialogUtils.showSingleButtonDialog(context, "提示", "该应用不支持Android平台，试试别的哦", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (callback != null) {
                                        callback.onHandled(false);
                                    }
                                }
                            });
                            // Returning here skips the package lookup entirely.
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
                // The reply handler runs on the main looper of context, so dialogs can be shown
                // directly.
                SoftDataRequester.querySoftByPackage(context, extractQueryParam(qText, "pkg"), new Handler(context.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // The Handler was built on context's main looper, so this switch runs on
                        // the main thread even if the request completes elsewhere.
                        switch (msg.what) {
                            // 1001 carries a GameInfo in obj and 1002 ends in onFailed. Other
                            // codes leave the callback uncalled.
                            case 1001:
                                // A null obj gives a null product, which goes to the no-data
                                // dialog rather than throwing.
                                Protocol.GameInfo product = (Protocol.GameInfo) msg.obj;
                                // Success here only reports the click and clears gameSoftData
                                // before onHandled(true).
                                if (product != null && product.hasSoftData()) {
                                    QrResultHandler.this.reportScanGame(context, product);
                                    if (callback != null) {
                                        callback.onHandled(true);
                                        return;
                                    }
                                    return;
                                } else {
                                    // The no-data message comes from a string resource specific to
                                    // the pkg branch. The outcome is reported only when the user
                                    // dismisses the dialog.
                                    DialogUtils.showOkButtonDialog(context, "提示", context.getString(R.string.qr_scan_no_data_pkg), context.getString(R.string.i_know), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (callback != null) {
                                                callback.onHandled(false);
                                            }
                                        }
                                    });
                                    return;
                                }
                            case 1002:
                                if (callback != null) {
                                    callback.onFailed();
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    }
                });
            } else if (qText.contains("?bid=")) {
                DataReporter.getInstance().reportEventWithPairs("XXDREID_QRCodeScan_Type", "type", "2");
                if (extractQueryParam(qText, "pl") != null) {
                    try {
                        if (Integer.parseInt(extractQueryParam(qText, "pl")) != 102) {
                            DialogUtils.showSingleButtonDialog(context, "提示", "该活动页不支持Android平台，试试别的哦", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (callback != null) {
                                        callback.onHandled(false);
                                    }
                                }
                            });
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
                // A missing or non-numeric bid is sent as 0.
                int rsBid = 0;
                try {
                    // extractQueryParam returns null when bid cannot be read, and parseInt(null)
                    // throws too. So both "?bid=" with nothing after it and "?bid=abc" keep rsBid
                    // at 0.
                    rsBid = Integer.parseInt(extractQueryParam(qText, "bid"));
                } catch (Exception e) {
                }
                // The request is made with the application context, while the dialogs and the URL
                // opening below use the context that was passed in.
                BannerRequester.fetchBanners(XxApplication.appContext, rsBid, new DataLoadCallback() {
                    @Override
                    public void onSuccess(int seqId, Object obj) {
                        Protocol.BannerData bannerData = (Protocol.BannerData) obj;
                        // Only seqId 0 with data opens the banner; anything else shows the no-data
                        // dialog.
                        if (seqId == 0 && bannerData != null) {
                            // Delegates to BannerClickHandler, which decides what the banner
                            // opens.
                            QrResultHandler.this.openTouchProduct(context, bannerData);
                            if (callback != null) {
                                callback.onHandled(true);
                            }
                        } else {
                            DialogUtils.showOkButtonDialog(context, "提示", context.getString(R.string.qr_scan_no_data_bid), context.getString(R.string.i_know), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (callback != null) {
                                        callback.onHandled(false);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }

                    // A failed banner lookup falls back to opening the scanned URL and still
                    // counts as handled.
                    @Override
                    public void onFailure(int seqId, Object errCode) {
                        // The fallback opens the whole scanned text, query included, not only the
                        // host.
                        SchemeUtils.openUrl(context, qText);
                        if (callback != null) {
                            callback.onHandled(true);
                        }
                    }
                });
            } else if (qText.contains("?app=")) {
                DataReporter.getInstance().reportEventWithPairs("XXDREID_QRCodeScan_Type", "type", "3");
                if (extractQueryParam(qText, "pl") != null) {
                    try {
                        if (Integer.parseInt(extractQueryParam(qText, "pl")) != 102) {
                            DialogUtils.showSingleButtonDialog(context, "提示", "无法在Android平台打开该应用，试试别的哦", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (callback != null) {
                                        callback.onHandled(false);
                                    }
                                }
                            });
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
                // booleanValue only mirrors the result of launchApp, which is given the raw "app"
                // value. That value may be null if the parameter cannot be parsed.
                boolean booleanValue;
                // The scan counts as handled whether or not the app launches. If launching fails,
                // the URL is opened instead.
                if (AppTool.launchApp(extractQueryParam(qText, "app"), context)) {
                    booleanValue = true;
                } else {
                    booleanValue = false;
                }
                if (booleanValue) {
                    if (callback != null) {
                        callback.onHandled(true);
                    }
                } else {
                    // Reached when launchApp returns false, so the browser gets the URL that was
                    // scanned.
                    SchemeUtils.openUrl(context, qText);
                    if (callback != null) {
                        callback.onHandled(true);
                    }
                }
            } else if (qText.contains("?dpkg=")) {
                DataReporter.getInstance().reportEventWithPairs("XXDREID_QRCodeScan_Type", "type", "4");
                if (extractQueryParam(qText, "pl") != null) {
                    try {
                        if (Integer.parseInt(extractQueryParam(qText, "pl")) != 102) {
                            DialogUtils.showSingleButtonDialog(context, "提示", "该应用无法在Android平台下载，试试别的哦", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (callback != null) {
                                        callback.onHandled(false);
                                    }
                                }
                            });
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
                // Sends the same package lookup as the pkg branch, keyed by the dpkg value
                // instead. Codes 1001 and 1002 are handled the same way, and other codes leave the
                // callback uncalled.
                SoftDataRequester.querySoftByPackage(context, extractQueryParam(qText, "dpkg"), new Handler(context.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1001:
                                Protocol.GameInfo gameInfo = (Protocol.GameInfo) msg.obj;
                                // Needs soft data and a non-empty download URL. The download
                                // dialog is offered only when isVersionOlder is true; otherwise a
                                // toast is shown and onHandled(false) is reported.
                                if (gameInfo != null && gameInfo.hasSoftData() && gameInfo.getSoftData().getBaseInfo().getDownloadInfo().getUrl().length() > 0) {
                                    // The check is given the package name and the server's version
                                    // name, and its result alone decides between offering the
                                    // download and showing the toast.
                                    if (PackageVersionChecker.isVersionOlder(context, gameInfo.getPackageName(), gameInfo.getSoftData().getBaseInfo().getVersionName())) {
                                        // No callback is made here. showDownloadDialog reports the
                                        // outcome once the user chooses.
                                        QrResultHandler.this.showDownloadDialog(context, gameInfo, callback);
                                        return;
                                    }
                                    ToastUtils.showToast(context, R.string.qr_result_no_download);
                                    if (callback != null) {
                                        callback.onHandled(false);
                                        return;
                                    }
                                    return;
                                } else {
                                    DialogUtils.showOkButtonDialog(context, "提示", context.getString(R.string.qr_scan_no_data_dpkg), context.getString(R.string.i_know), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (callback != null) {
                                                callback.onHandled(false);
                                            }
                                        }
                                    });
                                    return;
                                }
                            case 1002:
                                if (callback != null) {
                                    callback.onFailed();
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    }
                });
            } else if (qText.contains("?script_id=") && extractQueryParam(qText, "script_type") != null) {
                // Reaching this branch needs script_type to be present as well. A URL with
                // "?script_id=5" but no script_type skips this branch and is opened as a plain
                // link with type 0.
                DataReporter.getInstance().reportEventWithPairs("XXDREID_QRCodeScan_Type", "type", "5");
                if (extractQueryParam(qText, "pl") != null) {
                    try {
                        if (Integer.parseInt(extractQueryParam(qText, "pl")) != 102) {
                            DialogUtils.showSingleButtonDialog(context, "提示", "该脚本不支持Android平台，试试别的哦", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (callback != null) {
                                        callback.onHandled(false);
                                    }
                                }
                            });
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
                int scriptId;
                int scriptType;
                // If either value is missing or non-numeric, the error is logged and the URL is
                // opened as a plain link.
                try {
                    // For "script_id=12&script_type=x" the id parses to 12, the type throws, and
                    // the catch opens the URL, so neither value is used.
                    scriptId = Integer.parseInt(extractQueryParam(qText, "script_id"));
                    scriptType = Integer.parseInt(extractQueryParam(qText, "script_type"));
                } catch (Exception e) {
                    Logger.error("QRCResultHandler", Logger.formatThrowable(e));
                    SchemeUtils.openUrl(context, qText);
                    if (callback != null) {
                        callback.onHandled(true);
                        return;
                    }
                    return;
                }
                Logger.debug("QRCResultHandler", "scriptId " + scriptId);
                Logger.debug("QRCResultHandler", "scriptType " + scriptType);
                // The parsed script_type becomes the AppInfo type sent in the request, and it is
                // not checked against any set of values.
                AppProto.AppInfo.Builder itemBuilder = AppProto.AppInfo.newBuilder().setType(scriptType);
                // Every type carries the id in scriptInfo, AppInfo's only script field.
                if (scriptType == 0) {
                    itemBuilder.setScriptInfo(GameProto.ScriptInfo.newBuilder().setScriptId(scriptId));
                } else {
                    itemBuilder.setScriptInfo(GameProto.ScriptInfo.newBuilder().setScriptId(scriptId));
                }
                // Sends a one-element array, so the reply is expected to describe at most this one
                // script.
                SquareRequest.sendSquareRequestWithItems(new AppProto.AppInfo[]{itemBuilder.build()}, new DataLoadCallback() {
                    @Override
                    public void onNetworkError() {
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onFailure(int seqId, Object errCode) {
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onSuccess(int seqId, Object obj) {
                        // onSuccess casts obj without a null check, and getCount decides between
                        // opening the script and showing the no-data dialog.
                        ProductProto.ProductList scriptPL = (ProductProto.ProductList) obj;
                        // Only the first returned item is used.
                        if (scriptPL.getCount() > 0) {
                            Intent intent = new Intent();
                            // Only item type 1 opens ScriptDetailActivity. Any other type still
                            // reports onHandled(true) without starting an activity.
                            if (scriptPL.getItems(0).getType() == 1) {
                                intent.setClass(context, ScriptDetailActivity.class);
                                // The extra holds the serialized ScriptInfo bytes, not a
                                // Parcelable, so the receiving activity must parse it back from
                                // protobuf bytes.
                                intent.putExtra("XXTouchProduct", scriptPL.getItems(0).getScriptInfo().toByteArray());
                                context.startActivity(intent);
                            }
                            if (callback != null) {
                                callback.onHandled(true);
                                return;
                            }
                            return;
                        } else {
                            DialogUtils.showOkButtonDialog(context, "提示", context.getString(R.string.qr_scan_no_data_script), context.getString(R.string.i_know), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (callback != null) {
                                        callback.onHandled(false);
                                    }
                                }
                            });
                            return;
                        }
                    }
                });
            } else {
                // Any http(s) URL with none of the markers, or with script_id but no script_type,
                // lands here.
                DataReporter.getInstance().reportEventWithPairs("XXDREID_QRCodeScan_Type", "type", "0");
                SchemeUtils.openUrl(context, qText);
                if (callback != null) {
                    callback.onHandled(true);
                }
            }
        } else if (callback != null) {
            callback.onRawText(qText);
        }
    }

    public static String extractQueryParam(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            // Without a '?', indexOf gives -1 and the +1 makes it 0, so the whole URL is split and
            // searched.
            for (String paramKv : url.substring(url.indexOf("?") + 1).split("&")) {
                // A segment with no '=' makes indexOf return -1, and substring(0, -1) throws. The
                // empty catch then returns null, even if a later segment would have matched.
                if (key.equals(paramKv.substring(0, paramKv.indexOf("=")))) {
                    // A repeated key yields only its first occurrence. For "a=1=2" the value is
                    // "1=2".
                    return paramKv.substring(paramKv.indexOf("=") + 1);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Confirm starts the download at once on Wi-Fi, or when the mobile-data prompt is turned off.
     * Without a connection it shows a toast and reports onHandled(false).
     */
    private void showDownloadDialog(final Context context, final Protocol.GameInfo product, final ScanCallback callback) {
        // The message is the content string followed by the game's name. Confirm runs the network
        // checks below, Cancel reports onHandled(false), and nothing is downloaded until Confirm
        // is tapped.
        DialogUtils.showTwoButtonDialog(context, context.getString(R.string.tips), context.getString(R.string.qr_result_download_content) + product.getSoftData().getBaseInfo().getName(), context.getString(R.string.qr_result_download_ok), context.getString(R.string.qr_result_download_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three outcomes: no connection, direct download, or a second prompt
                // about mobile data. Only the second prompt waits for another tap.
                if (!NetworkUtils.isConnected(context)) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.net_error));
                    if (callback != null) {
                        callback.onHandled(false);
                    }
                } else if (NetworkUtils.isWifi(context) || !PrefsUtil.getBoolean("SHOW_NET_CHANGE_DIALOG", true)) {
                    // The pref defaults to true, so on mobile data the second prompt keeps showing
                    // until the user once continues through it.
                    QrResultHandler.this.saveScannedGame(context, product);
                    if (callback != null) {
                        callback.onHandled(true);
                    }
                } else {
                    // Continue starts the download and Cancel reports onHandled(false). In both
                    // cases the callback waits on this second dialog.
                    DialogUtils.showTwoButtonDialog(context, context.getResources().getString(R.string.tips), context.getResources().getString(R.string.dialog_wifitogprs_content), context.getResources().getString(R.string.dialog_wifitogprs_continue), context.getResources().getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            QrResultHandler.this.saveScannedGame(context, product);
                            // Continuing on mobile data also turns the prompt off for later
                            // downloads.
                            PrefsUtil.put("SHOW_NET_CHANGE_DIALOG", false);
                            if (callback != null) {
                                callback.onHandled(true);
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining the mobile-data prompt leaves the pref unchanged, so the
                            // prompt shows again on the next scan.
                            if (callback != null) {
                                callback.onHandled(false);
                            }
                        }
                    }, false, true);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onHandled(false);
                }
            }
        }, false, false);
    }

    /**
     * The task is created, stored and counted only the first time its key is seen. startDownload
     * runs on every call, so rescanning a known game starts its existing task.
     */
    protected void saveScannedGame(Context context, Protocol.GameInfo product) {
        // The key is derived from the soft data. It is both the DownloadController task key and
        // the DownloadTaskStore key, so the two stay in step.
        String k = DownloadTask.fetchUrlContent(product.getSoftData());
        if (!DownloadController.getTasks().containsKey(k)) {
            new DownloadTaskStore(context).add(k, product);
            // The DownloadTask is built from the same soft data whose key was just used to store
            // it.
            DownloadController.addDownload(k, new DownloadTask(context, product.getSoftData()));
            // The stored count is the server's count plus one.
            DownloadCountCenter.getInstance(context).updateCount(product.getPackageName(), product.getSoftData().getDownloadCount() + 1);
        }
        // Starts whatever task is under k, whether it was added just now or already existed.
        DownloadController.startDownload(k);
        // Reports a click with id 0 under "QRCodeScan" each time a download is started from a
        // scan.
        ClickReporter.report(0, "QRCodeScan");
    }

    private void reportScanGame(Context context, Protocol.GameInfo gameInfo) {
        // Reports the game click under "QRCode_Scan", which is a different tag from the one
        // saveScannedGame uses.
        ClickReporter.reportGameClick(gameInfo, "QRCode_Scan");
        DownloadDetailActivity.gameSoftData = null;
    }

    private void openTouchProduct(Context context, Protocol.BannerData data) {
        // All banner handling is delegated, and the callback outcome is set by the caller, not
        // here.
        BannerClickHandler.handleBannerClick(context, data);
    }
}
