/*
 * Fetches a page of products from the server and turns each item's script info into a ProcessInfo,
 * optionally keeping only those whose package matches a keyword. If nothing remains, it falls back
 * to the cached common and product infos. The list that reaches the callback also sets the static
 * count. Every failure path, including a request that cannot be submitted, ends in
 * callback.onFailed.
 */
package com.alnoVo.script;

import android.text.TextUtils;

import com.alnoVo.proto.AppProto;
import com.alnoVo.proto.ProductProto;
import com.alnoVo.request.ProtoResult;
import com.alnoVo.request.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class ScriptListHelper {

    public interface ListCallback {

        void onLoaded(List list);

        void onFailed();
    }

    /**
     * Size of the last list passed to onLoaded; it stays 0 until a load succeeds and is not reset
     * on failure.
     */
    private static int scriptCount = 0;

    public static int getScriptCount() {
        return scriptCount;
    }

    public static void loadScripts(final int start, final int count, final ListCallback callback) {
        loadScripts(null, start, count, callback);

    }

    /**
     * 加载脚本信息
     *
     * @param keyword  为空时不过滤
     * @param callback 返回回调
     */
    public static void loadScripts(final String keyword, final int start, final int count,
                                   final ListCallback callback) {

        // The request takes count before start; a false return means it was not submitted, and
        // onFailed is called at once instead of waiting for a response.
        if (!ScriptRequest.submitScriptScore(count, start, new ResponseListener() {
            @Override
            public void onSuccess(ProtoResult result) {
                ProductProto.ProductListResponse productListResponse =
                        (ProductProto.ProductListResponse) result.getData();
                if (productListResponse != null && productListResponse.getProductList() != null) {
                    final boolean hasKeyword = !TextUtils.isEmpty(keyword);
                    List<AppProto.AppInfo> appInfos = productListResponse.getProductList().getItemsList();
                    final List<ProcessInfo> processInfos = new ArrayList<>();
                    for (AppProto.AppInfo appInfo : appInfos) {
                        ProcessInfo processInfo = new ProcessInfo(appInfo.getScriptInfo());
                        // With a keyword, entries whose package does not match are dropped; a null
                        // or empty keyword keeps them all.
                        if (hasKeyword && !processInfo.matchesPackage(keyword)) {
                            continue;
                        }
                        processInfos.add(processInfo);
                    }
                    // An empty result, whether from an empty page or from filtering everything
                    // out, loads the cache and offers its common and product entries under the
                    // same keyword rule, so the final list has zero to two items.
                    if (processInfos.size() == 0) {
                        ProcessInfoCache.loadInfo(new ProcessInfoCache.LoadCallback() {
                            @Override
                            public void onLoaded() {
                                if (ProcessInfoCache.commonInfo != null && (!hasKeyword || ProcessInfoCache.commonInfo.matchesPackage(keyword))) {
                                    processInfos.add(ProcessInfoCache.commonInfo);
                                }
                                if (ProcessInfoCache.productInfo != null && (!hasKeyword || ProcessInfoCache.productInfo.matchesPackage(keyword))) {
                                    processInfos.add(ProcessInfoCache.productInfo);
                                }
                                scriptCount = processInfos.size();
                                callback.onLoaded(processInfos);
                            }

                            @Override
                            public void onFailed() {
                                callback.onFailed();
                            }
                        });
                    } else {
                        scriptCount = processInfos.size();
                        callback.onLoaded(processInfos);
                    }
                } else {
                    callback.onFailed();
                }
            }

            @Override
            public void onProgress(int totalSize, int progress) {

            }

            @Override
            public void onFailure(ProtoResult result) {
                callback.onFailed();
            }
        })) {
            callback.onFailed();
        }
    }

}
