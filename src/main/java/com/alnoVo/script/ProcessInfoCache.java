/*
 * Keeps two process-wide script wrappers, a common one and a product one, whose ids depend on the
 * client's product type. The static initializer fills them from ScriptDao when those ids are
 * stored locally. loadInfo then fills whichever are still missing by requesting both ids from the
 * server and reports through LoadCallback. The fields are static and written from the response
 * callback, so callers should read them after onLoaded.
 */
package com.alnoVo.script;

import com.alnoVo.proto.ProtoScript;
import com.alnoVo.proto.ClientProto;
import com.alnoVo.proto.GameProto;
import com.alnoVo.request.ClientInfo;
import com.alnoVo.request.ProtoResult;
import com.alnoVo.request.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class ProcessInfoCache {

    /**
     * Null until found in ScriptDao at class load or in a server response.
     */
    public static ProcessInfo commonInfo;
    public static ProcessInfo productInfo;

    static {
        // Runs once, on first use of the class; an id that is not stored leaves its field null so
        // that loadInfo will fetch it.
        boolean sBCommon = ScriptDao.getInstance().hasScript(getCommonId());
        if (sBCommon) {
            commonInfo = ScriptDao.getInstance().getScript(getCommonId());
        }


        boolean sbProduct = ScriptDao.getInstance().hasScript(getProductId());
        if (sbProduct) {
            productInfo = ScriptDao.getInstance().getScript(getProductId());
        }
    }

    public static int getCommonId() {
        // Both listed product types share one common id; any other product type gets -1.
        if (ClientInfo.createClientInfo().getProductType() == ClientProto.ProductType.PI_Coolplay
                || ClientInfo.createClientInfo().getProductType() == ClientProto.ProductType.PI_XXGameAssistant) {
            return 10304;
        }
        return -1;
    }

    public static int getProductId() {
        // Each listed product type has its own id; any other product type gets -1.
        if (ClientInfo.createClientInfo().getProductType() == ClientProto.ProductType.PI_Coolplay) {
            return 10953;
        } else if (ClientInfo.createClientInfo().getProductType() == ClientProto.ProductType.PI_XXGameAssistant) {
            return 10952;
        }
        return -1;
    }

    public static void loadInfo(final LoadCallback callback) {
        // The request is skipped only when both are already held; the callback then runs at once
        // on the caller's thread.
        if (commonInfo != null && productInfo != null) {
            callback.onLoaded();
            return;
        }

        // Asks for both ids even if one is cached, so a response can replace an entry that already
        // exists.
        List<Integer> scriptIds = new ArrayList<Integer>();
        scriptIds.add(getCommonId());
        scriptIds.add(getProductId());

        boolean sb = ScriptRequest.requestScriptsInList(scriptIds, new ResponseListener() {
            @Override
            public void onProgress(int reqID, int progress) {

            }

            @Override
            public void onSuccess(ProtoResult data) {
                ProtoScript.ScriptListResponse response = (ProtoScript.ScriptListResponse) data.data;
                // Both result code 0 and status 2 are required; anything else counts as failure.
                if (response.getResult() != 0
                        || response.getStatus() != 2) {
                    callback.onFailed();
                    return;
                }
                ProtoScript.ScriptList scriptList = response.getScriptList();
                if (scriptList != null && scriptList.getScriptCount() > 0) {
                    List list = scriptList.getScriptList();
                    // Each returned record is matched against the two ids and others are ignored.
                    // onLoaded fires even if only one of the two came back, so either field may
                    // still be null afterwards.
                    for (int i = 0; i < list.size(); i++) {
                        GameProto.ScriptInfo info = scriptList.getScript(i);
                        if (info.getScriptId() == getProductId()) {
                            productInfo = new ProcessInfo(info);
                        } else if (info.getScriptId() == getCommonId()) {
                            commonInfo = new ProcessInfo(info);
                        }
                    }
                    callback.onLoaded();
                } else {
                    callback.onFailed();
                }
            }

            @Override
            public void onFailure(ProtoResult data) {
                callback.onFailed();
            }
        });

        // A false return from requestScriptsInList is reported as failure, the same as the
        // listener's onFailure.
        if (!sb) {
            callback.onFailed();
        }
    }

    public interface LoadCallback {

        void onLoaded();

        void onFailed();
    }

}
