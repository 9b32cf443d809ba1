package com.alnoVo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alnoVo.log.CryptoUtils;
import com.alnoVo.log.HttpUtils;
import com.alnoVo.proto.ActivityProto;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.Protocol;
import com.alnoVo.protocol3.ProtoRequest;
import com.alnoVo.protocol3.ProtoResult;
import com.alnoVo.protocol3.RequestCallback;
import com.alnoVo.request.ProtoRequester;
import com.alnoVo.request.ResponseListener;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The transport against the stand-in server started in-process (both request styles, plain and
 * encrypted), and its failure paths reaching the callers' failure callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {
    private static final String MARKET_URL = "http://api.toolbox.example/GameMarket.php";
    private HttpServer mLocal;

    @After
    public void tearDown() {
        System.clearProperty(HttpClient.BASE_PROPERTY);
        if (mLocal != null) {
            mLocal.stop(0);
        }
    }

    @Test
    public void encryptedNamedRequestIsAnsweredFromSeed() throws Exception {
        System.setProperty(HttpClient.BASE_PROPERTY, StubServer.start());
        Store store = StubServer.store();
        ProtoResult first = market(1);
        assertEquals(1000, first.errorCode);
        Protocol.ModuleListResponse page1 = (Protocol.ModuleListResponse) first.data;
        assertEquals(store.modulePages(3), page1.getTotalPage());
        assertEquals(store.where("banners", "tab", 3).get(0).optString("title"), page1.getBanner(0).getTitle());
        JSONObject seedModule = store.modules(3, 1).get(0);
        assertEquals(seedModule.optString("title"), page1.getModule(0).getSubjectInfo().getModuleName());
        Protocol.GridModuleData list = page1.getModule(0).getListData();
        JSONObject seedGame = store.refs(seedModule, "games", "games").get(0);
        assertEquals(seedGame.optString("packageName"), list.getGame(0).getSoftData().getBaseInfo().getPackageName());
        assertTrue(list.getGame(0).getSoftData().getIcon().getUrl().startsWith(StubServer.baseUrl()));

        Protocol.ModuleListResponse page2 = (Protocol.ModuleListResponse) market(2).data;
        assertEquals(0, page2.getBannerCount());
        assertEquals(store.modules(3, 2).get(0).optString("title"), page2.getModule(0).getSubjectInfo().getModuleName());
    }

    @Test
    public void plainEnvelopeIsAnsweredAndReportsAreKept() throws Exception {
        System.setProperty(HttpClient.BASE_PROPERTY, StubServer.start());
        int id = StubServer.store().list("activities").get(0).optInt("id");
        int before = StubServer.store().activityReports(id);
        ActivityProto.ActivityMessage query = ActivityProto.ActivityMessage.newBuilder()
                .setType(1).setQuery(ActivityProto.ActivityQuery.newBuilder()).build();
        ActivityProto.ActivityInfoData info = activity(query).getQueryResponse();
        assertEquals(before == 0 ? 1 : 0, info.getStatus());
        if (before == 0) {
            assertEquals(id, info.getItem().getId());
        }

        activity(ActivityProto.ActivityMessage.newBuilder().setType(3)
                .setReport(ActivityProto.ActivityReport.newBuilder().setType(1).setParam(id)).build());
        assertEquals(before + 1, StubServer.store().activityReports(id));
        assertEquals(0, activity(query).getQueryResponse().getStatus());
    }

    @Test
    public void serverDownReachesFailureCallbacks() throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        System.setProperty(HttpClient.BASE_PROPERTY, "http://127.0.0.1:" + port);
        assertTransportFails();
        assertNull(HttpUtils.get(MARKET_URL));
    }

    @Test
    public void non200ReachesFailureCallbacks() throws Exception {
        serve(500, "server error".getBytes("UTF-8"));
        assertTransportFails();
    }

    @Test
    public void bodyThatDoesNotParseReachesFailureCallbacks() throws Exception {
        serve(200, "not a protobuf reply!".getBytes("UTF-8"));
        assertEquals(1002, market(1).errorCode);

        byte[] garbage = {(byte) 0xff, (byte) 0xff, (byte) 0xff};
        byte[] key = "KEY_PLACEHOLDER".getBytes("UTF-8");
        serve(200, java.util.Base64.getEncoder().encode(CryptoUtils.encrypt(garbage, garbage.length, key)));
        assertEquals(1003, market(1).errorCode);
    }

    /** Plain post gets null, both encrypting requesters report 1005 to onFailure. */
    private void assertTransportFails() throws Exception {
        final AtomicReference<Object> plain = new AtomicReference<>();
        HttpClient.post(MARKET_URL, new byte[]{1}, new DataCallback() {
            @Override
            public void onResponse(byte[] data) {
                plain.set(data == null ? "null" : data);
            }
        });
        assertEquals("null", await(plain));
        assertEquals(1005, market(1).errorCode);

        final AtomicReference<com.alnoVo.request.ProtoResult> failure = new AtomicReference<>();
        ProtoRequester.getInstance().requestAsync(MARKET_URL, new byte[]{1}, new ResponseListener() {
            @Override
            public void onSuccess(com.alnoVo.request.ProtoResult result) {
            }

            @Override
            public void onFailure(com.alnoVo.request.ProtoResult result) {
                failure.set(result);
            }

            @Override
            public void onProgress(int what, int percent) {
            }
        });
        assertEquals(1005, await(failure).getErrorCode());
    }

    /** One market page (type 3, home) the way request4/GameMarketRequest sends it. */
    private static ProtoResult market(int page) throws InterruptedException {
        AppProtocol.RequestHeader header = AppProtocol.RequestHeader.newBuilder()
                .setType(101).setVersion(1).setName("REQUEST_GAME_MARKET_DATA").build();
        byte[] request = Protocol.GameMarketDataRequest.newBuilder().setHeader(header)
                .setType(3).setPage(page).build().toByteArray();
        final AtomicReference<ProtoResult> result = new AtomicReference<>();
        ProtoRequest.getInstance().requestAsync(MARKET_URL, request, new RequestCallback() {
            @Override
            public void onFailure(ProtoResult protoResult) {
                result.set(protoResult);
            }

            @Override
            public void onSuccess(ProtoResult protoResult) {
                result.set(protoResult);
            }
        }, header.getName());
        return await(result);
    }

    /** Posts an activity-centre envelope (command 1703) in plain bytes and opens the reply. */
    private static ActivityProto.ActivityMessage activity(ActivityProto.ActivityMessage message) throws Exception {
        AppProtocol.ProtoRequest request = AppProtocol.ProtoRequest.newBuilder()
                .setHeader(AppProtocol.ProtoHeader.newBuilder().setCmd(1703).setUpdateType(AppProtocol.UpdateType.RT_User))
                .setBody(message.toByteString()).build();
        final AtomicReference<byte[]> reply = new AtomicReference<>();
        HttpClient.post("http://api.toolbox.example/XXActivityCenter.php", request.toByteArray(), new DataCallback() {
            @Override
            public void onResponse(byte[] data) {
                reply.set(data);
            }
        });
        AppProtocol.ProtoRequest envelope = AppProtocol.ProtoRequest.parseFrom(await(reply));
        assertEquals(0, envelope.getResult());
        assertEquals(1703, envelope.getHeader().getCmd());
        return ActivityProto.ActivityMessage.parseFrom(envelope.getBody());
    }

    /** A local server answering every request with status and body. */
    private void serve(final int status, final byte[] body) throws IOException {
        if (mLocal != null) {
            mLocal.stop(0);
        }
        mLocal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mLocal.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            while (in.read() >= 0) {
                // drain
            }
            exchange.sendResponseHeaders(status, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        mLocal.start();
        System.setProperty(HttpClient.BASE_PROPERTY, "http://127.0.0.1:" + mLocal.getAddress().getPort());
    }

    /** Runs the main looper until the callback has set ref (10 s at most). */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no callback", ref.get());
        return ref.get();
    }
}
