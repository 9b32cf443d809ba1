package stubserver;

import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.GiftInfo;
import com.alnoVo.proto.GiftMessages;
import com.google.protobuf.ByteString;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the gift server (command 1702, GiftMessages.GiftPacket; request2/GiftRequest and
 * api/GiftApi send it): commandId 1 a game's gifts, 5 get / book / "tao hao" a code, 7 remove
 * records, 9 the typed lists (recommended, hot, and the account's booked, got and expired gifts),
 * 13 one gift. Gifts come from the seed's "gifts"; the codes taken from each gift's pool, the
 * bookings and each account's records (seeded from "giftRecords") are held here. The account is
 * the one whose current login key the header carries; requests that need one answer 1002 without it.
 */
class GiftRoutes {
    /** Envelope result the app reads as "not logged in". */
    private static final int RESULT_NOT_LOGGED_IN = 1002;
    /** Packet result of an unknown gift or record. */
    private static final int RESULT_NOT_FOUND = 1;

    /** What an account holds of one gift: its code, or a booking; removed ones are inactive. */
    private static class Record {
        String code;
        boolean booked;
        boolean active = true;
    }

    private final Store mStore;
    private final ProtoRoutes mRoutes;
    /** Codes handed out of each gift's pool, by gift id. */
    private final Map<Integer, Integer> mTaken = new HashMap<>();
    private final Map<Integer, Integer> mBookings = new HashMap<>();
    private final Map<Integer, Integer> mTaoHao = new HashMap<>();
    /** Per uin, the records by gift id, oldest first. */
    private final Map<Long, Map<Integer, Record>> mRecords = new HashMap<>();

    GiftRoutes(Store store, ProtoRoutes routes) {
        mStore = store;
        mRoutes = routes;
        for (JSONObject r : store.list("giftRecords")) {
            records(AccountRoutes.of(store).account(r.optString("account")).uin).put(r.optInt("giftId"), seededRecord(r));
        }
    }

    private static Record seededRecord(JSONObject r) {
        Record record = new Record();
        record.code = r.optString("code", null);
        record.booked = record.code == null;
        return record;
    }

    synchronized AppProtocol.ProtoRequest envelope(AppProtocol.ProtoRequest request) throws IOException {
        GiftMessages.GiftPacket packet = GiftMessages.GiftPacket.parseFrom(request.getBody());
        AppProtocol.ProtoHeader header = request.getHeader();
        long uin = AccountRoutes.of(mStore).loggedIn(header);
        GiftMessages.GiftPacket.Builder reply = GiftMessages.GiftPacket.newBuilder().setResult(0)
                .setVersion(packet.getVersion()).setCommandId(packet.getCommandId() + 1);
        boolean allowed = true;
        switch (packet.getCommandId()) {
            case 1:
                reply.setGiftListResponse(gameGifts(packet.getGiftListRequest(), uin));
                break;
            case 5:
                allowed = takeCode(packet.getGiftInfoRequest().getGiftId(), uin, reply);
                break;
            case 7:
                allowed = uin != 0 && setActive(packet.getGiftActiveRequest(), uin, reply);
                break;
            case 9:
                allowed = typedList(packet.getExchangeRequest(), uin, reply);
                break;
            case 13:
                oneGift(packet.getRecordListRequest().getId(), uin, reply);
                break;
            default:
                return ScriptRoutes.reply(request, ProtoRoutes.RESULT_UNKNOWN_COMMAND, null);
        }
        return ScriptRoutes.reply(request, allowed ? 0 : RESULT_NOT_LOGGED_IN,
                allowed ? reply.build().toByteString() : ByteString.EMPTY);
    }

    /** The gifts of the game with the filter's package after the gift id positionIndex, by id. */
    private GiftMessages.GiftList gameGifts(GiftMessages.GiftListRequest request, long uin) {
        GiftMessages.GiftList.Builder list = GiftMessages.GiftList.newBuilder();
        JSONObject game = mStore.gameByPackage(request.getFilter());
        if (game == null) {
            return list.build();
        }
        List<JSONObject> gifts = new ArrayList<>();
        for (JSONObject gift : mStore.where("gifts", "gameId", game.optInt("id"))) {
            if (gift.optInt("id") > request.getPositionIndex() && !expired(gift)) {
                gifts.add(gift);
            }
        }
        Collections.sort(gifts, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(a.optInt("id"), b.optInt("id"));
            }
        });
        for (JSONObject gift : Store.slice(gifts, 0, ProtoRoutes.count(request.getCount()))) {
            list.addGift(giftInfo(gift, record(uin, gift.optInt("id")), null));
        }
        return list.build();
    }

    /**
     * Gets a code from the gift's pool, books a gift not yet open, or hands out one of the codes
     * already given ("tao hao", also without login) once the pool is empty; false: login needed.
     */
    private boolean takeCode(int giftId, long uin, GiftMessages.GiftPacket.Builder reply) {
        JSONObject gift = mStore.byId("gifts", giftId);
        if (gift == null) {
            reply.setResult(RESULT_NOT_FOUND);
            return true;
        }
        Record record = record(uin, giftId);
        int state = state(gift, record);
        GiftMessages.GetGameGiftResult result = GiftMessages.GetGameGiftResult.XXGetGameGiftResult_Got;
        String taoHao = null;
        if (state == 4) {
            int n = increment(mTaoHao, giftId);
            taoHao = code(gift, 1 + (n - 1) % gift.optInt("total"));
        } else if (uin == 0) {
            return false;
        } else if (state == 5) {
            result = GiftMessages.GetGameGiftResult.XXGetGameGiftResult_OutOfDate;
        } else if (state == 3) {
            result = GiftMessages.GetGameGiftResult.XXGetGameGiftResult_OutOfCount;
        } else if (state == 1 || state == 0) {
            if (record == null) {
                record = new Record();
                records(uin).put(giftId, record);
            }
            if (!record.booked) {
                record.booked = true;
                increment(mBookings, giftId);
            }
            record.active = true;
            result = GiftMessages.GetGameGiftResult.XXGetGameGiftResult_HadBook;
        } else if (record == null || record.code == null) {
            if (record == null) {
                record = new Record();
                records(uin).put(giftId, record);
            }
            record.code = code(gift, increment(mTaken, giftId) + gift.optInt("total") - gift.optInt("remain"));
            record.booked = false;
            record.active = true;
        }
        reply.setGiftResponse(GiftMessages.GiftCodeResponse.newBuilder().setResult(result)
                .setGiftInfo(giftInfo(gift, record, taoHao)));
        return true;
    }

    /** Removes one record of the account, or with gift id 0 all its expired ones. */
    private boolean setActive(GiftMessages.GiftActiveRequest request, long uin, GiftMessages.GiftPacket.Builder reply) {
        if (request.getGiftId() == 0) {
            for (Map.Entry<Integer, Record> e : records(uin).entrySet()) {
                JSONObject gift = mStore.byId("gifts", e.getKey());
                if (gift != null && expired(gift)) {
                    e.getValue().active = false;
                }
            }
            return true;
        }
        Record record = records(uin).get(request.getGiftId());
        if (record == null) {
            reply.setResult(RESULT_NOT_FOUND);
        } else {
            record.active = request.getActive() == 1;
        }
        return true;
    }

    /**
     * A page of a typed list from the offset the callers send as giftId: bundles of the
     * recommended gifts by game, the hot gifts one by one (most taken first), or the account's
     * booked, got or expired records (login needed). nextPage and totalCount are the offset after
     * this page, where the callers start the next one; giftData.offset comes back to 0 at the end
     * (the gift centre's "another batch").
     */
    private boolean typedList(GiftMessages.GiftExchangeRequest request, long uin, GiftMessages.GiftPacket.Builder reply) {
        List<GiftMessages.GiftBundle> bundles = new ArrayList<>();
        GiftMessages.GiftListType type = request.getListType();
        if (type == GiftMessages.GiftListType.XXGameGiftSoftDataListType_Recommend) {
            Map<Integer, List<GiftInfo.GameGiftInfo>> byGame = new LinkedHashMap<>();
            for (JSONObject gift : mStore.list("gifts")) {
                if (gift.optBoolean("recommend") && !expired(gift)) {
                    if (!byGame.containsKey(gift.optInt("gameId"))) {
                        byGame.put(gift.optInt("gameId"), new ArrayList<GiftInfo.GameGiftInfo>());
                    }
                    byGame.get(gift.optInt("gameId")).add(giftInfo(gift, record(uin, gift.optInt("id")), null));
                }
            }
            for (Map.Entry<Integer, List<GiftInfo.GameGiftInfo>> e : byGame.entrySet()) {
                addBundle(bundles, e.getKey(), e.getValue());
            }
        } else if (type == GiftMessages.GiftListType.XXGameGiftSoftDataListType_Hot) {
            List<JSONObject> gifts = new ArrayList<>();
            for (JSONObject gift : mStore.list("gifts")) {
                if (!expired(gift)) {
                    gifts.add(gift);
                }
            }
            Collections.sort(gifts, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Integer.compare(given(b), given(a));
                }
            });
            for (JSONObject gift : gifts) {
                addBundle(bundles, gift.optInt("gameId"),
                        Collections.singletonList(giftInfo(gift, record(uin, gift.optInt("id")), null)));
            }
        } else if (type != GiftMessages.GiftListType.XXGameGiftSoftDataListType_None) {
            if (uin == 0) {
                return false;
            }
            for (Map.Entry<Integer, Record> e : records(uin).entrySet()) {
                JSONObject gift = mStore.byId("gifts", e.getKey());
                Record record = e.getValue();
                if (gift == null || !record.active) {
                    continue;
                }
                boolean wanted = expired(gift) ? type == GiftMessages.GiftListType.XXGameGiftSoftDataListType_My_OutOfDate
                        : record.code != null ? type == GiftMessages.GiftListType.XXGameGiftSoftDataListType_My_Got
                        : type == GiftMessages.GiftListType.XXGameGiftSoftDataListType_My_Book;
                if (wanted) {
                    addBundle(bundles, gift.optInt("gameId"), Collections.singletonList(giftInfo(gift, record, null)));
                }
            }
        }
        int offset = Math.max(0, request.getGiftId());
        List<GiftMessages.GiftBundle> page = Store.slice(bundles, offset, ProtoRoutes.count(request.getCount()));
        int next = offset + page.size();
        reply.setExchangeResponse(GiftMessages.GiftListResponse.newBuilder().addAllBundle(page)
                .setNextPage(next).setTotalCount(next)
                .setGiftData(GiftMessages.GiftData.newBuilder().addAllList(page).setOffset(next >= bundles.size() ? 0 : next)));
        return true;
    }

    /** One gift as the account sees it (the record lookup of an opened gift id). */
    private void oneGift(int giftId, long uin, GiftMessages.GiftPacket.Builder reply) {
        JSONObject gift = mStore.byId("gifts", giftId);
        if (gift == null) {
            reply.setResult(RESULT_NOT_FOUND);
            return;
        }
        reply.setRecordListResponse(GiftMessages.GiftInfoResponse.newBuilder()
                .setGiftInfo(giftInfo(gift, record(uin, giftId), null)));
    }

    /** A gift as a guest sees it (the gift search of the discovery routes). */
    synchronized GiftInfo.GameGiftInfo giftInfo(JSONObject gift) {
        return giftInfo(gift, null, null);
    }

    private void addBundle(List<GiftMessages.GiftBundle> bundles, int gameId, List<GiftInfo.GameGiftInfo> gifts) {
        JSONObject game = mStore.game(gameId);
        if (game != null) {
            bundles.add(GiftMessages.GiftBundle.newBuilder().setGameId(gameId).setTitle(game.optString("name"))
                    .setStatus(0).setSoftData(mRoutes.gameInfo(game)).addAllGift(gifts).build());
        }
    }

    /**
     * The gift with the account's code and state: 0 can book, 1 booked, 2 can get (or got, with
     * its code), 3 out of count, 4 tao hao, 5 expired. taoHao: a code handed out to show instead.
     */
    private GiftInfo.GameGiftInfo giftInfo(JSONObject gift, Record record, String taoHao) {
        int id = gift.optInt("id");
        JSONObject game = mStore.game(gift.optInt("gameId"));
        String icon = game == null ? "" : mStore.url(game.optString("icon"));
        long start = gift.optLong("receiveStart");
        long end = gift.optLong("expire");
        String code = taoHao != null ? taoHao : record != null && record.code != null ? record.code : "";
        return GiftInfo.GameGiftInfo.newBuilder()
                .setGiftId(id).setSoftId(gift.optInt("gameId")).setName(gift.optString("title"))
                .setPackageName(game == null ? "" : game.optString("packageName"))
                .setDesc(gift.optString("content")).setUseMethod(gift.optString("useMethod"))
                .setCode(code).setState(state(gift, record)).setNewFlag(gift.optBoolean("recommend") ? 1 : 0)
                .setTotalCount(gift.optInt("total")).setRemainCount(remain(gift))
                .setBookCount(gift.optInt("bookCount") + get(mBookings, id))
                .setStartTime(start).setEndTime(end)
                .setReceiveStartTime((int) start).setReceiveEndTime((int) end)
                .setUseStartTime((int) start).setUseEndTime((int) end)
                .setGame(GiftInfo.GiftGame.newBuilder().setIconUrl(icon))
                .setIcon(GiftInfo.Icon.newBuilder().setUrl(icon))
                .build();
    }

    private int state(JSONObject gift, Record record) {
        if (expired(gift)) {
            return 5;
        }
        if (record != null && record.code != null) {
            return 2;
        }
        if (record != null && record.booked) {
            return 1;
        }
        if (gift.optLong("receiveStart") > Store.now()) {
            return 0;
        }
        if (remain(gift) > 0) {
            return 2;
        }
        return gift.optInt("total") > 0 ? 4 : 3;
    }

    boolean expired(JSONObject gift) {
        return gift.optLong("expire") <= Store.now();
    }

    private int remain(JSONObject gift) {
        return Math.max(0, gift.optInt("remain") - get(mTaken, gift.optInt("id")));
    }

    /** Codes handed out so far: the seed's and this server's. */
    private int given(JSONObject gift) {
        return gift.optInt("total") - remain(gift);
    }

    private static String code(JSONObject gift, int number) {
        return String.format("G%d-%05d", gift.optInt("id"), number);
    }

    private Record record(long uin, int giftId) {
        return uin == 0 ? null : records(uin).get(giftId);
    }

    private Map<Integer, Record> records(long uin) {
        Map<Integer, Record> records = mRecords.get(uin);
        if (records == null) {
            records = new LinkedHashMap<>();
            mRecords.put(uin, records);
        }
        return records;
    }

    private static int get(Map<Integer, Integer> counts, int id) {
        Integer n = counts.get(id);
        return n == null ? 0 : n;
    }

    private static int increment(Map<Integer, Integer> counts, int id) {
        int n = get(counts, id) + 1;
        counts.put(id, n);
        return n;
    }
}
