/*
 * Builds protobuf request packets for script queries, script enabling, script download and a
 * product-list request, and sends them through the shared ProtoRequester singleton. Each method
 * wraps its body message in an outer message with a result and subcmd. It serializes that message,
 * passes it to the inherited buildPacket with a command number, and posts the packet bytes to a
 * URL from AppUrls. downloadScript chains the most steps: it fetches a script message
 * synchronously, then either writes an engine file and downloads the script to disk or returns the
 * script bytes inline. It reports progress to the caller and maps every outcome onto its own error
 * codes.
 */
package com.alnoVo.script;

import com.alnoVo.config.AppUrls;
import com.alnoVo.download.DownloadListeners;
import com.alnoVo.download.FileDownloader;
import com.alnoVo.log.Logger;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.ProductProto;
import com.alnoVo.proto.ProtoScript;
import com.alnoVo.proto.TouchAssistProto;
import com.alnoVo.protocol2.PacketBuilder;
import com.alnoVo.request.ProtoRequester;
import com.alnoVo.request.ProtoResult;
import com.alnoVo.request.ResponseListener;
import com.alnoVo.scriptengine.ScriptEngineLoader;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.FileHashUtil;
import com.alnoVo.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ScriptRequest extends PacketBuilder {

    /**
     * Queries one script with query type 1, carried in a ScriptListResponse envelope with subcmd 1
     * under command 2102. The reply arrives through the listener, and the return value is whatever
     * requestAsync reports.
     */
    public static boolean requestScriptInfo(int id, ResponseListener listener) {
        ProtoScript.ScriptQueryRequest.Builder params = ProtoScript.ScriptQueryRequest.newBuilder().setQueryType(1).addScriptId(id);
        AppProtocol.ProtoRequest protoRequest = buildPacket(2102, ProtoScript.ScriptListResponse.newBuilder()
                .setResult(0).setSubcmd(0x01).setScriptQueryRequest(params).build().toByteArray());
        return ProtoRequester.getInstance().requestAsync(AppUrls.SCRIPT_INFO_URL, protoRequest.toByteArray(), listener);
    }

    /**
     * Same packet as requestScriptInfo, but it adds every id in the list. An empty list sends a
     * query with no ids.
     */
    public static boolean requestScriptsInList(List list, ResponseListener listener) {
        ProtoScript.ScriptQueryRequest.Builder body = ProtoScript.ScriptQueryRequest.newBuilder().setQueryType(1).addAllScriptId(list);
        AppProtocol.ProtoRequest protoRequest = buildPacket(2102, ProtoScript.ScriptListResponse.newBuilder()
                .setResult(0).setSubcmd(0x01).setScriptQueryRequest(body).build().toByteArray());
        return ProtoRequester.getInstance().requestAsync(AppUrls.SCRIPT_INFO_URL, protoRequest.toByteArray(), listener);
    }

    /**
     * Blocking twin of requestScriptInfo: it sends an identical packet and returns the ProtoResult
     * directly instead of using a listener.
     */
    public static ProtoResult fetchScriptInfo(int id) {
        ProtoScript.ScriptQueryRequest.Builder params = ProtoScript.ScriptQueryRequest.newBuilder().setQueryType(1).addScriptId(id);
        AppProtocol.ProtoRequest protoRequest = buildPacket(2102, ProtoScript.ScriptListResponse.newBuilder()
                .setResult(0).setSubcmd(0x01).setScriptQueryRequest(params).build().toByteArray());
        return ProtoRequester.getInstance().request(AppUrls.SCRIPT_INFO_URL, protoRequest.toByteArray());
    }

    /**
     * The boolean goes on the wire as an int, with true as 1 and false as 0. It uses subcmd 15 and
     * its own enable URL.
     */
    public static boolean requestScriptEnable(int id, boolean enabled, ResponseListener listener) {
        ProtoScript.ScriptEnableRequest body = ProtoScript.ScriptEnableRequest.newBuilder().setScriptId(id).setEnable(enabled ? 1 : 0).build();
        AppProtocol.ProtoRequest protoRequest = buildPacket(2102, ProtoScript.ScriptListResponse.newBuilder()
                .setResult(0).setSubcmd(0xF).setScriptEnableRequest(body).build().toByteArray());
        return ProtoRequester.getInstance().requestAsync(AppUrls.SCRIPT_ENABLE_URL, protoRequest.toByteArray(), listener);
    }

    /**
     * Uses command 2101 and subcmd 3 and passes a ByteString rather than a byte array to
     * buildPacket. The call is synchronous, yet the listener still receives transport progress.
     */
    private static ProtoResult requestScriptDownload(int id, ResponseListener listener) {
        TouchAssistProto.GetScriptRequest reqGetScript = TouchAssistProto.GetScriptRequest.newBuilder().setScriptId(id).build();
        AppProtocol.ProtoRequest protoRequest = buildPacket(2101, TouchAssistProto.ScriptMessage.newBuilder().setResult(0)
                .setSubcmd(3).setGetScript(reqGetScript).build().toByteString());
        return ProtoRequester.getInstance().request(AppUrls.SCRIPT_DOWNLOAD_URL, protoRequest.toByteArray(), listener);

    }


    public static ProtoResult downloadScript(final int scriptId, final ResponseListener listener) {
        final ProtoResult result = requestScriptDownload(scriptId, new ResponseListener() {
            @Override
            public void onSuccess(ProtoResult result) {
            }

            @Override
            public void onProgress(int totalSize, int progress) {
                // Maps transport progress onto 0 to 50 of a 100 scale: with totalSize 200 and
                // progress 100, the value is 50*100/200 = 25. Multiplying before dividing keeps
                // integer precision.
                listener.onProgress(100, 50 * progress / totalSize);
            }

            @Override
            public void onFailure(ProtoResult result) {

            }
        });
        // Transport code 1000 is the only code that continues. A code of 1001 becomes 3 and any
        // other becomes 2, and the result returns early with its data unchanged.
        Logger.d("ScriptRequest", "protoResult.getErrorCode() = " + result.getErrorCode());
        if (result.getErrorCode() != 1000) {
            if (result.getErrorCode() == 1001) {
                result.setErrorCode(3);
            } else {
                result.setErrorCode(2);
            }
            return result;
        }

        // The cast relies on the requester having parsed the body as a ScriptMessage when the code
        // is 1000.
        TouchAssistProto.ScriptMessage proto = (TouchAssistProto.ScriptMessage) result.data;
        // Only result 0 together with subcmd 4 carries a NewScript payload. Any other combination
        // falls to the error branch at the end.
        if (proto.getResult() == 0 && proto.getSubcmd() == 4) {
            TouchAssistProto.NewScript newScript = proto.getNewScript();

            Logger.d("ScriptRequest", "协议请求成功:" + newScript.getScript().getUrl());

            // xps3
            if (newScript.getVerifyType() == TouchAssistProto.VerifyType.XXTouchAssistVerifyType_XSP3) {
                // The loader is initialised with the app context before its path helpers are asked
                // for this script's engine and script paths.
                ScriptEngineLoader.init(AppContext.getContext());
                String enginePath = ScriptEngineLoader.getEnginePath(scriptId);
                Logger.d("ScriptRequest", "通过XPS3方式下载:" + enginePath);
                try {
                    // The engine content comes inside the response itself and is written to disk.
                    // A write failure returns error code 2.
                    FileUtil.writeFile(newScript.getEngine().getContent().toByteArray(), enginePath);
                } catch (IOException e) {
                    result.setErrorCode(2);
                    return result;
                }

                String url = newScript.getScript().getUrl();

                String downPath = ScriptEngineLoader.getScriptPath(scriptId);
                // Unlike the engine, the script is fetched separately from its URL with a blocking
                // download. Its progress uses the same 50*downSize/totalSize scaling as the
                // transport stage.
                boolean downSucc = FileDownloader.download(url, downPath, new DownloadListeners.ProgressListener() {
                    @Override
                    public void onProgress(int totalSize, int downSize, Object... params) {
                        listener.onProgress(100, 50 * downSize / totalSize);
                    }
                });
                Logger.d("ScriptRequest", "通过XPS3方式下载尾部文件成功：" + downPath + ", downSucc " + downSucc);
                if (!downSucc) {
                    result.setErrorCode(2);
                    return result;
                }
                // Success in this branch carries the two file paths and leaves scriptData unset,
                // so callers must read the script from disk.
                ScriptEngineLoader.LoadResult loadResult = new ScriptEngineLoader.LoadResult();
                loadResult.resultCode = 0;

                result.setErrorCode(0);
                loadResult.scriptPath = downPath;
                loadResult.enginePath = enginePath;
                result.setData(loadResult);

                // When debugging is enabled, it logs whether each written file exists and its MD5,
                // without changing the result.
                if (Logger.debugEnabled) {
                    File file = new File(downPath);
                    Logger.d("ScriptRequest", "scriptFilePath1 = " + downPath);
                    Logger.d("ScriptRequest", "exists" + file.exists());
                    Logger.d("ScriptRequest", "md5" + FileHashUtil.getFileMd5(file));

                    File file2 = new File(enginePath);
                    Logger.d("ScriptRequest", "scriptFilePath2 = " + enginePath);
                    Logger.d("ScriptRequest", "exists" + file2.exists());
                    Logger.d("ScriptRequest", "md5" + FileHashUtil.getFileMd5(file2));
                }
            } else {
                // xps2方式
                listener.onProgress(100, 100);
                Logger.d("ScriptRequest", "通过XPS2方式下载成功");
                // For any other verify type, the script bytes are returned inline in scriptData,
                // with no file written. Progress is first reported as complete.
                ScriptEngineLoader.LoadResult loadResult = new ScriptEngineLoader.LoadResult();
                loadResult.resultCode = 0;
                result.setErrorCode(0);
                loadResult.scriptData = newScript.getScript().getContent().toByteArray();
                result.setData(loadResult);
            }

        } else {
            // A server result of 1 maps to error code 1. Every other mismatch maps to 2 after the
            // raw result and subcmd are logged.
            if (proto.getResult() == 1) {
                result.setErrorCode(1);
            } else {
                Logger.d("ScriptRequest", "proto.getResult() " + proto.getResult());
                Logger.d("ScriptRequest", "proto.getSubcmd() " + proto.getSubcmd());
                result.setErrorCode(2);
            }
        }
        return result;
    }

    /**
     * Sends a ProductListRequest of type 7, paged by cacheCount and pageIndex, under command 2202
     * with subcmd 1. The packet carries no score field.
     */
    public static boolean submitScriptScore(int cacheCount, int pageIndex, ResponseListener listener) {
        ProductProto.ProductListRequest.Builder productListRequest = ProductProto.ProductListRequest.newBuilder()
                .setReqType(7)
                .setCacheCount(cacheCount)
                .setPageIndex(pageIndex);
        AppProtocol.ProtoRequest request = buildPacket(2202, ProductProto.ProductListResponse.newBuilder()
                .setResult(0)
                .setProductListRequest(productListRequest)
                .setSubcmd(1)
                .build().toByteString());
        return ProtoRequester.getInstance().requestAsync(AppUrls.PRODUCT_LIST_URL, request.toByteArray(), listener);
    }
}
