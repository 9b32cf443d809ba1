package stubserver;

import com.alnoVo.proto.Protocol;

import org.json.JSONObject;

/**
 * Game data routes of the stand-in server (the game detail's lookups on the market host):
 * REQUEST_SOFTDATA_BYPKGNAME, one game by package name.
 */
class GameRoutes {
    private final Store mStore;
    private final ProtoRoutes mProto;

    GameRoutes(Store store, ProtoRoutes proto) {
        mStore = store;
        mProto = proto;
    }

    /**
     * The game of one package; an unknown package answers without data, which the callers show
     * as "no such app" (empty package name / no soft data).
     */
    Protocol.SoftDataResponse softDataByPackage(Protocol.SoftDataByPkgRequest request) {
        JSONObject g = mStore.gameByPackage(request.getPackageName());
        Protocol.SoftDataResponse.Builder reply = Protocol.SoftDataResponse.newBuilder();
        if (g != null) {
            reply.setData(mProto.gameInfo(g));
        }
        return reply.build();
    }
}
