package stubserver;

import com.alnoVo.proto.GiftInfo;
import com.alnoVo.proto.Protocol;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the discovery requests of the app's backend: hot search words
 * (REQUEST_HOT_SEARCH_KEY), search suggestions (REQUEST_FUZZY_SEARCH), the gift search list
 * (REQUEST_XXDATA_LIST with XXDT_Game_Search_Gift), the ranking tabs (REQUEST_GAME_Rank), the
 * category groups (REQUEST_GAME_RankV2), the scripts of a script module
 * (REQUEST_XXMODULESCRIPT_LIST) and the games that can be multi-opened
 * (REQUEST_MULTI_APP_SUPPORT_LIST). Answers come from the seed (games, scripts, gifts, categories,
 * categoryGroups, ranks, modules) and the request's own fields.
 */
class DiscoveryRoutes {
    /** Number of hot words of one kind. */
    private static final int HOT_WORDS = 6;

    private final ProtoRoutes mRoutes;
    private final Store mStore;

    DiscoveryRoutes(ProtoRoutes routes, Store store) {
        mRoutes = routes;
        mStore = store;
    }

    /** The names of the most downloaded games (type Game) or scripts (type Script). */
    Protocol.HotSearchKeyResponse hotSearch(Protocol.HotSearchRequest request) {
        List<JSONObject> items = new ArrayList<>(items(request.getAppType()));
        sort(items, "downloads");
        Protocol.HotSearchKeyResponse.Builder reply = Protocol.HotSearchKeyResponse.newBuilder();
        for (JSONObject o : Store.slice(items, 0, HOT_WORDS)) {
            reply.addHotKeys(o.optString("name"));
        }
        return reply.build();
    }

    /** The names of the games (or scripts) that contain the typed text. */
    Protocol.FuzzySearchResponse fuzzySearch(Protocol.FuzzySearchRequest request) {
        Protocol.FuzzySearchResponse.Builder reply = Protocol.FuzzySearchResponse.newBuilder();
        String keyword = request.getKeyword().trim();
        for (JSONObject o : items(request.getAppType())) {
            if (keyword.length() > 0 && o.optString("name").contains(keyword)) {
                reply.addKey(o.optString("name"));
            }
        }
        return reply.build();
    }

    private List<JSONObject> items(Protocol.XXHotSearchKeyType type) {
        return type == Protocol.XXHotSearchKeyType.XXHotSearchKeyType_Script ? mStore.scripts() : mStore.games();
    }

    /** The gifts whose title or game name contains the search key, from the request's offset. */
    Protocol.ListResponseMessage giftSearch(Protocol.ListRequestMessage request) {
        String key = request.getSearchKey();
        List<JSONObject> gifts = new ArrayList<>();
        for (JSONObject gift : mStore.list("gifts")) {
            JSONObject game = mStore.game(gift.optInt("gameId"));
            if (gift.optString("title").contains(key) || (game != null && game.optString("name").contains(key))) {
                gifts.add(gift);
            }
        }
        int count = request.getCount() > 0 ? request.getCount() : 15;
        int offset = Math.max(request.getOffset(), request.getPageNum() * count);
        List<JSONObject> page = Store.slice(gifts, offset, count);
        Protocol.ListResponseMessage.Builder reply = Protocol.ListResponseMessage.newBuilder()
                .setTotalCount(gifts.size()).setCount(page.size()).setOffset(offset + page.size())
                .setHeadIndex(offset + page.size()).setTitle(key);
        for (JSONObject gift : page) {
            reply.addGift(gift(gift));
        }
        return reply.build();
    }

    /** The gift as the gift server shows it to a guest (its state, pool and times). */
    private GiftInfo.GameGiftInfo gift(JSONObject gift) {
        return mRoutes.mGifts.giftInfo(gift);
    }

    /** The ranking tabs: the seed's ranks. */
    Protocol.RankResponse ranks() {
        Protocol.RankResponse.Builder reply = Protocol.RankResponse.newBuilder();
        for (JSONObject rank : mStore.list("ranks")) {
            reply.addRank(Protocol.CategoryItem.newBuilder().setId(rank.optInt("id"))
                    .setName(rank.optString("name")).setLayoutType(rank.optInt("layoutType")));
        }
        return reply.build();
    }

    /** The category screen: each seed group with its categories and their number of games. */
    Protocol.CategoryListResponse categoryGroups() {
        Protocol.CategoryListResponse.Builder reply = Protocol.CategoryListResponse.newBuilder();
        for (JSONObject group : mStore.list("categoryGroups")) {
            Protocol.CategoryGroup.Builder g = Protocol.CategoryGroup.newBuilder().setName(group.optString("name"))
                    .setIcon(Protocol.Icon.newBuilder().setUrl(mStore.url(group.optString("icon"))));
            int games = 0;
            for (JSONObject c : mStore.refs(group, "categories", "categories")) {
                g.addItems(Protocol.CategoryItem.newBuilder().setId(c.optInt("id")).setName(c.optString("name")));
                games += categoryGames(mStore, c.optInt("id")).size();
            }
            reply.addGroups(g.setGameCount(games));
        }
        return reply.build();
    }

    /** The scripts of one module from the offset in page; an unknown module has none. */
    Protocol.AppListResponse scriptModule(Protocol.ModuleDataListRequest request) {
        JSONObject module = mStore.byId("modules", request.getModuleId());
        Protocol.AppListResponse.Builder reply = Protocol.AppListResponse.newBuilder();
        int offset = Math.max(0, request.getPage());
        List<JSONObject> page = module == null ? Collections.<JSONObject>emptyList()
                : Store.slice(mStore.refs(module, "scripts", "scripts"), offset, ProtoRoutes.count(request.getPageSize()));
        for (JSONObject s : page) {
            reply.addAppInfo(mRoutes.appInfo(s));
        }
        return reply.setOffset(offset + page.size()).build();
    }

    /** Of the packages the app sends, the seed's games with the multi-open bit (featureFlags 1) can be multi-opened. */
    Protocol.MultiAppSupportListResponse multiApps(Protocol.MultiAppSupportRequest request) {
        Protocol.MultiAppSupportListResponse.Builder reply = Protocol.MultiAppSupportListResponse.newBuilder();
        for (String pkg : request.getPackageNameList()) {
            JSONObject game = mStore.gameByPackage(pkg);
            if (game != null && (game.optInt("featureFlags") & 1) == 1) {
                reply.addApp(Protocol.MultiAppItem.newBuilder().setPackageName(pkg).setFlags(0));
            }
        }
        return reply.build();
    }

    /**
     * The games of a category: those the seed category lists in "games", else those whose
     * categoryId is the category's id.
     */
    static List<JSONObject> categoryGames(Store store, int id) {
        JSONObject category = store.byId("categories", id);
        if (category != null && category.has("games")) {
            return store.refs(category, "games", "games");
        }
        return store.where("games", "categoryId", id);
    }

    /** Sorts items by a numeric field, highest first. */
    static void sort(List<JSONObject> items, final String field) {
        Collections.sort(items, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong(field), a.optLong(field));
            }
        });
    }
}
