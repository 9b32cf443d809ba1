/*
 * Sends two kinds of activity messages to the same activity-center URL under request code 1703,
 * and turns each protobuf reply or thrown exception into a DataLoadCallback result. queryActivity
 * sends the last checked time kept in preferences. reportActivity sends a report and, on success,
 * stores the check time the server returns under that same key, so a later query carries the newer
 * time. Both handlers map parse, server, network and auth exceptions to the same failure codes.
 */
package com.alnoVo.request2;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.callback.DataLoadCallback;
import com.alnoVo.exception.AuthException;
import com.alnoVo.exception.NetworkException;
import com.alnoVo.exception.ProtocolException;
import com.alnoVo.exception.ServerException;
import com.alnoVo.net.DataCallback;
import com.alnoVo.net.HttpClient;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.ActivityProto.ActivityMessage;
import com.alnoVo.proto.ActivityProto.ActivityQuery;
import com.alnoVo.proto.ActivityProto.ActivityReport;
import com.alnoVo.protocol.MessageBuilder;
import com.alnoVo.protocol.ResponseParser;

public class ActivityCheck {

    public static void queryActivity(final DataLoadCallback callback) {
        // Until a report has succeeded the key is absent and the query carries 0; the stored long
        // is narrowed to int, keeping only its low 32 bits.
        ActivityQuery query = ActivityQuery.newBuilder().setLastCheckTime((int) PrefsUtil.getLong("lastCheckActivityTime", 0L)).build();
        // The envelope's result field is sent as 0, and type 1 is paired with the query payload.
        AppProtocol.ProtoRequest request = MessageBuilder.buildRequest(1703, ActivityMessage.newBuilder().setResult(0).setType(1).setQuery(query).build().toByteString());

        HttpClient.post(ApiUrls.activityCenterUrl, request.toByteArray(), new DataCallback() {

            @Override
            public void onResponse(byte[] data) {
                try {
                    ActivityMessage resp = (ActivityMessage) ResponseParser.parseResponse(data);
                    // A result of 0 is success; any other value is passed unchanged to onFailure
                    // as the error code, with no data.
                    if (resp.getResult() == 0) {
                        callback.onSuccess(0, resp.getQueryResponse());
                    } else {
                        callback.onFailure(resp.getResult(), null);
                    }
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    // Exception types map to fixed codes: -257 for ProtocolException, -258 for
                    // ServerException and 1002 for AuthException, while NetworkException goes to
                    // onNetworkError instead.
                    callback.onFailure(-257,null);
                } catch (ServerException e) {
                    e.printStackTrace();
                    callback.onFailure(-258,null);
                } catch (NetworkException e) {
                    e.printStackTrace();
                    callback.onNetworkError();
                } catch (AuthException e) {
                    e.printStackTrace();
                    // not logged in
                    callback.onFailure(1002, null);
                }
            }
        });
    }

    public static void reportActivity(int param, int type, final DataLoadCallback callback) {
        ActivityReport report = ActivityReport.newBuilder().setParam(param).setType(type).build();
        // Same request code and URL as the query, but type 3 is paired with the report payload.
        AppProtocol.ProtoRequest request = MessageBuilder.buildRequest(1703, ActivityMessage.newBuilder().setResult(0).setType(3).setReport(report).build().toByteString());

        HttpClient.post(ApiUrls.activityCenterUrl, request.toByteArray(), new DataCallback() {

            @Override
            public void onResponse(byte[] data) {
                try {
                    ActivityMessage resp = (ActivityMessage) ResponseParser.parseResponse(data);
                    if (resp.getResult() == 0) {
                    	// 更新一下当前已检查时间
                    	PrefsUtil.putLong("lastCheckActivityTime", (long) resp.getReportResponse().getCheckTime());
                        // The time is saved before onSuccess runs, so a queryActivity call made
                        // from inside the callback already sends the new value.
                        callback.onSuccess(0, resp.getReportResponse().getStatus());
                    } else {
                        callback.onFailure(resp.getResult(), null);
                    }
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    callback.onFailure(-257,null);
                } catch (ServerException e) {
                    e.printStackTrace();
                    callback.onFailure(-258,null);
                } catch (NetworkException e) {
                    e.printStackTrace();
                    callback.onNetworkError();
                } catch (AuthException e) {
                    e.printStackTrace();
                    // not logged in
                    callback.onFailure(1002, null);
                }
            }
        });
    }

}
