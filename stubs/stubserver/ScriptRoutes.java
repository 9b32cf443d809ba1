package stubserver;

import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.GameProto;
import com.alnoVo.proto.ProtoScript;
import com.alnoVo.proto.TouchAssistProto;
import com.alnoVo.protocol.activate.ActivateResult;
import com.google.protobuf.ByteString;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the script store's account side: command 2102 (ProtoScript.ScriptListResponse:
 * commandId 1 scripts by id, 5 bought list, 7 activation code, 13 added scripts, 15 active flag;
 * the encrypted sub-commands 0x01 query and 0xF enable of script/ScriptRequest) and command 2101
 * (TouchAssistProto.ScriptMessage: GetScriptRequest answered with NewScript). Each account (the
 * uin whose current login key the envelope header carries) keeps its added scripts, trials and
 * purchases here; a request of an account's own data without a login answers 1002. The seed's
 * scripts carry tag, buyParam, trialTime and offShelf; its activationCodes are the codes command 7
 * knows.
 */
class ScriptRoutes {
    /** Envelope result of a request that needs a login and has none (the app's "not logged in"). */
    static final int RESULT_NOT_LOGGED_IN = 1002;
    /** A remaining time the app shows as "永久" (View/ScriptDetailView). */
    static final int PERMANENT = 52704000;
    /** Results of command 7 the app tells apart (View/ScriptActivateActivity). */
    static final int CODE_USED = 3;
    static final int CODE_INVALID = 4;
    static final int CODE_OTHER_PLATFORM = 6;

    private final Store mStore;
    private final ProtoRoutes mProto;
    /** uin -> script id -> time it was added (enabled), in the order added. */
    private final Map<Long, Map<Integer, Long>> mAdded = new LinkedHashMap<>();
    /** uin -> script id -> start of its trial (kept when the script is removed and added again). */
    private final Map<Long, Map<Integer, Long>> mTrials = new LinkedHashMap<>();
    /** uin -> script id -> {buy time, end time (0: no end)}. */
    private final Map<Long, Map<Integer, long[]>> mBought = new LinkedHashMap<>();
    private final Set<String> mUsedCodes = new HashSet<>();

    ScriptRoutes(Store store, ProtoRoutes proto) {
        mStore = store;
        mProto = proto;
    }

    synchronized AppProtocol.ProtoRequest envelope(AppProtocol.ProtoRequest request) throws IOException {
        AppProtocol.ProtoHeader header = request.getHeader();
        long uin = AccountRoutes.of(mStore).loggedIn(header);
        ByteString body;
        if (header.getCmd() == 2101) {
            if (uin == 0) {
                return reply(request, RESULT_NOT_LOGGED_IN, null);
            }
            body = script(TouchAssistProto.ScriptMessage.parseFrom(request.getBody()), uin).toByteString();
        } else {
            ProtoScript.ScriptListResponse in = ProtoScript.ScriptListResponse.parseFrom(request.getBody());
            ProtoScript.ScriptListResponse.Builder out = ProtoScript.ScriptListResponse.newBuilder()
                    .setResult(0).setVersion(in.getVersion()).setCommandId(in.getCommandId()).setSubcmd(in.getSubcmd());
            if (in.hasSubcmd() && in.getSubcmd() == 0x01) {
                query(in.getScriptQueryRequest(), uin, out);
            } else if (in.getCommandId() == 1) {
                byIds(in.getTouchProductListRequest(), uin, out);
            } else if (uin == 0) {
                return reply(request, RESULT_NOT_LOGGED_IN, null);
            } else if (in.hasSubcmd() && in.getSubcmd() == 0xF) {
                setAdded(uin, in.getScriptEnableRequest().getScriptId(), in.getScriptEnableRequest().getEnable() == 1, out);
            } else if (in.getCommandId() == 15) {
                setAdded(uin, in.getActiveRequest().getTouchProductId(), in.getActiveRequest().getActive() == 1, out);
            } else if (in.getCommandId() == 5) {
                boughtList(in.getBuyListRequest(), uin, out);
            } else if (in.getCommandId() == 7) {
                exchange(in.getExchangeRequest().getActivationCode(), uin, out);
            } else if (in.getCommandId() == 13) {
                addedList(in.getBuyRecordRequest(), uin, out);
            } else {
                return reply(request, ProtoRoutes.RESULT_UNKNOWN_COMMAND, null);
            }
            body = out.build().toByteString();
        }
        return reply(request, 0, body);
    }

    /** The envelope of a reply: the request's version and header, the body unless null. */
    static AppProtocol.ProtoRequest reply(AppProtocol.ProtoRequest request, int result, ByteString body) {
        AppProtocol.ProtoRequest.Builder reply = AppProtocol.ProtoRequest.newBuilder().setResult(result)
                .setVersion(request.getVersion()).setHeader(request.getHeader());
        return body == null ? reply.build() : reply.setBody(body).build();
    }

    /** Sub-command 0x01: the scripts asked for; status 2 when there are any, 1 otherwise. */
    private void query(ProtoScript.ScriptQueryRequest request, long uin, ProtoScript.ScriptListResponse.Builder out) {
        ProtoScript.ScriptList.Builder list = ProtoScript.ScriptList.newBuilder();
        for (int id : request.getScriptIdList()) {
            JSONObject s = mStore.script(id);
            if (s != null) {
                list.addScript(scriptInfo(s, uin));
            }
        }
        out.setStatus(list.getScriptCount() > 0 ? 2 : 1).setScriptList(list);
    }

    /** commandId 1: by ids (type 1), else a page (offset pageIndex) of the scripts whose name holds the keyword. */
    private void byIds(ProtoScript.TouchProductListRequest request, long uin, ProtoScript.ScriptListResponse.Builder out) {
        List<JSONObject> scripts = new ArrayList<>();
        if (request.getType() == ProtoScript.XXTADGetTouchProductListType.XXTADGetTouchProductListType_IDs.getNumber()) {
            for (int id : request.getIdList()) {
                if (mStore.script(id) != null) {
                    scripts.add(mStore.script(id));
                }
            }
        } else {
            for (JSONObject s : mStore.scripts()) {
                if (s.optString("name").contains(request.getKeyword())) {
                    scripts.add(s);
                }
            }
            scripts = Store.slice(scripts, request.getPageIndex(), request.getCountPerPage() > 0 ? request.getCountPerPage() : 15);
        }
        ProtoScript.ScriptList.Builder list = ProtoScript.ScriptList.newBuilder();
        for (JSONObject s : scripts) {
            list.addScript(scriptInfo(s, uin));
        }
        out.setScriptList(list);
    }

    /** Sub-command 0xF and commandId 15: the account adds (enables) or removes a script. */
    private void setAdded(long uin, int id, boolean add, ProtoScript.ScriptListResponse.Builder out) {
        JSONObject s = mStore.script(id);
        if (s == null) {
            out.setResult(1);
            return;
        }
        Map<Integer, Long> added = of(mAdded, uin);
        if (add) {
            long now = Store.now();
            if (!added.containsKey(id)) {
                added.put(id, now);
            }
            if (!of(mTrials, uin).containsKey(id)) {
                of(mTrials, uin).put(id, now);
            }
        } else {
            added.remove(id);
        }
    }

    /** commandId 13: a page (offset pageIndex) of the scripts the account added, newest first. */
    private void addedList(ProtoScript.ScriptBuyRecordRequest request, long uin, ProtoScript.ScriptListResponse.Builder out) {
        List<Integer> ids = new ArrayList<>(of(mAdded, uin).keySet());
        java.util.Collections.reverse(ids);
        ProtoScript.ScriptList.Builder list = ProtoScript.ScriptList.newBuilder();
        for (int id : Store.slice(ids, request.getPageIndex(), ProtoRoutes.count(request.getCountPerPage()))) {
            list.addScript(scriptInfo(mStore.script(id), uin));
        }
        out.setScriptList(list);
    }

    /** commandId 5: a page (offset pageIndex) of the account's purchases, newest first. */
    private void boughtList(ProtoScript.ScriptBuyListRequest request, long uin, ProtoScript.ScriptListResponse.Builder out) {
        List<Map.Entry<Integer, long[]>> bought = new ArrayList<>(of(mBought, uin).entrySet());
        java.util.Collections.reverse(bought);
        ProtoScript.BoughtScriptList.Builder list = ProtoScript.BoughtScriptList.newBuilder();
        for (Map.Entry<Integer, long[]> e : Store.slice(bought, request.getPageIndex(), ProtoRoutes.count(request.getCountPerPage()))) {
            JSONObject s = mStore.script(e.getKey());
            long[] record = e.getValue();
            list.addItems(GameProto.BoughtScript.newBuilder().setScriptInfo(scriptInfo(s, uin))
                    .setBuyTime((int) record[0]).setValidStartTime((int) record[0]).setValidEndTime((int) record[1])
                    .setValidDuration(record[1] == 0 ? PERMANENT : (int) (record[1] - record[0]))
                    .setPayAmount(s.optInt("price")));
        }
        out.setBoughtScriptList(list);
    }

    /**
     * commandId 7: a code of the store that is neither used nor for another platform buys its script for
     * the account (days 0: no end); the app installs it afterwards.
     */
    private void exchange(String code, long uin, ProtoScript.ScriptListResponse.Builder out) {
        JSONObject entry = null;
        for (JSONObject c : mStore.list("activationCodes")) {
            if (c.optString("code").equalsIgnoreCase(code)) {
                entry = c;
            }
        }
        JSONObject s = entry == null ? null : mStore.script(entry.optInt("scriptId"));
        if (s == null) {
            out.setResult(CODE_INVALID);
        } else if (entry.optInt("used") == 1 || mUsedCodes.contains(entry.optString("code"))) {
            out.setResult(CODE_USED);
        } else if (!"android".equals(entry.optString("platform", "android"))) {
            out.setResult(CODE_OTHER_PLATFORM);
        } else {
            mUsedCodes.add(entry.optString("code"));
            int days = entry.optInt("days");
            long now = Store.now();
            of(mBought, uin).put(s.optInt("id"), new long[]{now, days == 0 ? 0 : now + days * 86400L});
            out.setActivateResult(ActivateResult.newBuilder().setScriptInfo(scriptInfo(s, uin))
                    .setFileSize(s.optInt("size")).setCostTime(days == 0 ? PERMANENT : days * 86400));
        }
    }

    /**
     * Command 2101 subcmd 3: the script's file as subcmd 4 (its seed URL, content made from its fields); result 1
     * (refused) for an unknown id and for a paid script the account neither bought nor is trialling.
     */
    private TouchAssistProto.ScriptMessage script(TouchAssistProto.ScriptMessage request, long uin) {
        JSONObject s = mStore.script(request.getGetScript().getScriptId());
        if (s == null || s.optInt("price") != 0 && scriptInfo(s, uin).getRemainingTime() == 0) {
            return TouchAssistProto.ScriptMessage.newBuilder().setResult(1).setSubcmd(4).build();
        }
        String content = "-- " + s.optString("name") + " " + s.optString("version") + "\n";
        return TouchAssistProto.ScriptMessage.newBuilder().setResult(0).setSubcmd(4)
                .setNewScript(TouchAssistProto.NewScript.newBuilder()
                        .setVerifyType(TouchAssistProto.VerifyType.XXTouchAssistVerifyType_None)
                        .setScript(TouchAssistProto.ScriptFile.newBuilder().setUrl(mStore.url(s.optString("url")))
                                .setContent(ByteString.copyFromUtf8(content))))
                .build();
    }

    /**
     * The seed script as the account sees it: buyType 2 with the time left once bought, 1 while a
     * paid script the account added is in its trial (expired at 0), 0 otherwise.
     */
    private GameProto.ScriptInfo scriptInfo(JSONObject s, long uin) {
        GameProto.ScriptInfo.Builder info = mProto.appInfo(s).getScriptInfo().toBuilder();
        int id = s.optInt("id");
        long now = Store.now();
        long[] bought = uin == 0 ? null : of(mBought, uin).get(id);
        Long trial = uin == 0 ? null : of(mTrials, uin).get(id);
        if (bought != null) {
            info.setBuyType(2).setRemainingTime(bought[1] == 0 ? PERMANENT : (int) Math.max(0, bought[1] - now));
        } else if (info.getFree() == 0 && info.getTrialTime() > 0 && trial != null) {
            info.setBuyType(1).setRemainingTime((int) Math.max(0, trial + info.getTrialTime() - now));
        }
        return info.build();
    }

    /**
     * The buy page a script's buyParam names (GET /h5/buy.html?script=ID): its name and price;
     * the payment stand-in takes no payment, so the page only offers to close ("tengin" of
     * View/script/BuyWebViewActivity).
     */
    static StubServer.Reply buyPage(Store store, String id) {
        JSONObject s = script(store, id);
        if (s == null) {
            return StubServer.Reply.notFound("script " + id);
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + s.optString("name") + "</title></head><body>"
                + "<h3>" + s.optString("name") + "</h3><p>" + String.format(java.util.Locale.ENGLISH, "%.2f", s.optInt("price") / 100.0) + " 元</p>"
                + "<p>支付暂不可用</p><button onclick=\"window.tengin.onClose()\">关闭</button></body></html>";
        return new StubServer.Reply(200, "text/html; charset=utf-8", StubServer.utf8(html));
    }

    /** The developer contact page of script pid (ScriptInfo.contactUrl): the script and its author. */
    static StubServer.Reply contactPage(Store store, String pid) {
        JSONObject s = script(store, pid);
        if (s == null) {
            return StubServer.Reply.notFound("script " + pid);
        }
        return StubServer.page("联系方式", s.optString("name"), "开发者：" + s.optString("author"));
    }

    /** The script a page's query names by its id, or null. */
    private static JSONObject script(Store store, String id) {
        return id == null || !id.matches("\\d+") ? null : store.script(Integer.parseInt(id));
    }

    private static <V> Map<Integer, V> of(Map<Long, Map<Integer, V>> perAccount, long uin) {
        Map<Integer, V> map = perAccount.get(uin);
        if (map == null) {
            map = new LinkedHashMap<>();
            perAccount.put(uin, map);
        }
        return map;
    }
}
