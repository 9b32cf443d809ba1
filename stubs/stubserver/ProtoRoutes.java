package stubserver;

import com.alnoVo.proto.ActivityProto;
import com.alnoVo.proto.AdvertProto;
import com.alnoVo.proto.AppProto;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.FeedbackProtocol;
import com.alnoVo.proto.GameProto;
import com.alnoVo.proto.ProductProto;
import com.alnoVo.proto.Protocol;
import com.alnoVo.proto.ProtocolCommon;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.WireFormat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The protobuf requests of the stand-in server, in both styles the app sends (see the protocol
 * notes): (B) a bare request whose RequestHeader names it ("REQUEST_..."), answered with the bare
 * reply message; (A) an AppProtocol.ProtoRequest envelope whose header carries the command,
 * answered with an envelope that echoes the header and holds the inner reply. Bodies come plain
 * or encrypted (Codec); the reply is encoded the same way. Answers are built from the Store and
 * the request's own fields.
 */
class ProtoRoutes {
    /** Envelope result of a command this server does not serve (the app's "unknown command"). */
    static final int RESULT_UNKNOWN_COMMAND = 1004;

    private final Store mStore;
    private final GameRoutes mGames;
    private final ScriptRoutes mScripts;
    final GiftRoutes mGifts;
    private final CommentRoutes mComments;
    private final DiscoveryRoutes mDiscovery;

    ProtoRoutes(Store store) {
        mStore = store;
        mGames = new GameRoutes(store, this);
        mScripts = new ScriptRoutes(store, this);
        mGifts = new GiftRoutes(store, this);
        mComments = new CommentRoutes(store);
        mDiscovery = new DiscoveryRoutes(this, store);
    }

    StubServer.Reply handle(String path, byte[] body) throws IOException {
        Codec.Body in = Codec.decode(body);
        String name = requestName(in.bytes);
        byte[] reply;
        if (name != null) {
            reply = named(name, in.bytes);
            if (reply == null) {
                return StubServer.Reply.notFound(name);
            }
        } else {
            AppProtocol.ProtoRequest request = AppProtocol.ProtoRequest.parseFrom(in.bytes);
            if (!request.hasHeader() || request.getHeader().getCmd() == 0) {
                return new StubServer.Reply(400, "text/plain; charset=utf-8",
                        StubServer.utf8("neither a named request nor an envelope: " + path));
            }
            reply = envelope(request).toByteArray();
        }
        return StubServer.Reply.bytes(Codec.encode(reply, in.key));
    }

    /**
     * The name of a style B request: the first top-level field that parses as a RequestHeader
     * named "REQUEST_...", or null.
     */
    static String requestName(byte[] bytes) {
        try {
            CodedInputStream in = CodedInputStream.newInstance(bytes);
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    return null;
                }
                if (WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                    ByteString field = in.readBytes();
                    try {
                        String name = AppProtocol.RequestHeader.parseFrom(field).getName();
                        if (name.startsWith("REQUEST_")) {
                            return name;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // not a header
                    }
                } else if (!in.skipField(tag)) {
                    return null;
                }
            }
        } catch (IOException e) {
            return null;
        }
    }

    // ---- style B: named requests ----

    private byte[] named(String name, byte[] bytes) throws IOException {
        switch (name) {
            case "REQUEST_GAME_MARKET_DATA":
                return marketPage(Protocol.GameMarketDataRequest.parseFrom(bytes)).toByteArray();
            case "REQUEST_XXDATA_LIST":
                return dataList(Protocol.ListRequestMessage.parseFrom(bytes)).toByteArray();
            case "REQUEST_XXMODULEDATA_LIST":
                return moduleGames(Protocol.ModuleDataListRequest.parseFrom(bytes)).toByteArray();
            case "REQUEST_FIND_TAB":
                return findTab().toByteArray();
            case "REQUEST_GAME_MARKET_Banner_DATA":
                return bannerById(Protocol.GameMarketBannerRequest.parseFrom(bytes)).toByteArray();
            case "REQUEST_PACKAGE_STATEV2":
                return packageState(Protocol.PackageStateRequest.parseFrom(bytes)).toByteArray();
            case "REQUEST_GAME_CATEGORY":
                return categories(Protocol.GameCategoryRequest.parseFrom(bytes)).toByteArray();
            // game data
            case "REQUEST_SOFTDATA_BYPKGNAME":
                return mGames.softDataByPackage(Protocol.SoftDataByPkgRequest.parseFrom(bytes)).toByteArray();
            // discovery: search, rankings, categories, modules, multi-open
            case "REQUEST_HOT_SEARCH_KEY":
                return mDiscovery.hotSearch(Protocol.HotSearchRequest.parseFrom(bytes)).toByteArray();
            case "REQUEST_FUZZY_SEARCH":
                return mDiscovery.fuzzySearch(Protocol.FuzzySearchRequest.parseFrom(bytes)).toByteArray();
            case "REQUEST_GAME_Rank":
                return mDiscovery.ranks().toByteArray();
            case "REQUEST_GAME_RankV2":
                return mDiscovery.categoryGroups().toByteArray();
            case "REQUEST_XXMODULESCRIPT_LIST":
                return mDiscovery.scriptModule(Protocol.ModuleDataListRequest.parseFrom(bytes)).toByteArray();
            case "REQUEST_MULTI_APP_SUPPORT_LIST":
                return mDiscovery.multiApps(Protocol.MultiAppSupportRequest.parseFrom(bytes)).toByteArray();
            default:
                return null;
        }
    }

    /** One market page: type 3 home, 4 game tab, 5 script tab; page counts from 1. */
    private Protocol.ModuleListResponse marketPage(Protocol.GameMarketDataRequest request) {
        int tab = request.getType();
        int page = Math.max(1, request.getPage());
        Protocol.ModuleListResponse.Builder reply = Protocol.ModuleListResponse.newBuilder()
                .setTotalPage(mStore.modulePages(tab));
        if (page == 1) {
            for (JSONObject banner : mStore.where("banners", "tab", tab)) {
                reply.addBanner(banner(banner));
            }
        }
        for (JSONObject module : mStore.modules(tab, page)) {
            reply.addModule(module(module));
        }
        return reply.build();
    }

    private Protocol.ModuleData module(JSONObject m) {
        int id = m.optInt("id");
        String title = m.optString("title");
        String type = m.optString("type");
        Protocol.ModuleData.Builder data = Protocol.ModuleData.newBuilder()
                .setType(Protocol.ModuleDataType.valueOf("XXGameMarketModuleDataType_" + type))
                .setSubjectInfo(Protocol.SubjectInfo.newBuilder().setModuleId(id).setModuleName(title).setTitle(title));
        // a card holds the module's first "limit" items (all by default); "more" pages through the rest
        int limit = m.optInt("limit", Integer.MAX_VALUE);
        if (type.startsWith("List")) {
            List<JSONObject> games = mStore.refs(m, "games", "games");
            Protocol.GridModuleData.Builder list = Protocol.GridModuleData.newBuilder()
                    .setModuleId(id).setModuleName(title).setTotalCount(games.size());
            for (JSONObject g : Store.slice(games, 0, limit)) {
                list.addGame(gameInfo(g));
            }
            data.setListData(list);
        } else if (type.startsWith("ScriptList")) {
            List<JSONObject> scripts = mStore.refs(m, "scripts", "scripts");
            Protocol.ScriptModuleData.Builder script = Protocol.ScriptModuleData.newBuilder()
                    .setModuleId(id).setTitle(title).setSubtitle(title).setStyle(0)
                    .setLimit(Math.min(limit, scripts.size())).setTotalCount(scripts.size());
            Map<Integer, Integer> perGame = new LinkedHashMap<>();
            for (JSONObject s : Store.slice(scripts, 0, limit)) {
                script.addScript(appInfo(s));
                Integer n = perGame.get(s.optInt("gameId"));
                perGame.put(s.optInt("gameId"), n == null ? 1 : n + 1);
            }
            for (Map.Entry<Integer, Integer> e : perGame.entrySet()) {
                JSONObject g = mStore.game(e.getKey());
                if (g != null) {
                    script.addGroup(Protocol.GameScriptInfo.newBuilder().setPackageName(g.optString("packageName"))
                            .setScriptCount(e.getValue())
                            .setOtherScriptCount(mStore.where("scripts", "gameId", e.getKey()).size() - e.getValue()));
                }
            }
            data.setScriptData(script);
        } else if (type.startsWith("Banner")) {
            JSONObject banner = mStore.byId("banners", m.optInt("banner"));
            if (banner != null) {
                data.setBanner(banner(banner));
            }
        } else if (type.equals("HotSearch")) {
            // a tag of the home card: the module's title, then its banner's; a tap opens the banner
            JSONObject banner = mStore.byId("banners", m.optInt("banner"));
            if (banner != null) {
                data.setHotSearch(Protocol.MessageItem.newBuilder().setTitle(title)
                        .setTitleColor(m.optInt("titleColor")).setContent(banner.optString("title")).setBanner(banner(banner)));
            }
        }
        return data.build();
    }

    /**
     * A slice of the game list: offset and count; filtered by category or search key when given,
     * newest first for the "new" lists, most downloaded first otherwise. A rankType names a seed
     * rank (sorted by its field) or a category; the gift search answers gifts.
     */
    private Protocol.ListResponseMessage dataList(Protocol.ListRequestMessage request) {
        if (request.getDataType() == Protocol.CategorySubType.XXDT_Game_Search_Gift) {
            return mDiscovery.giftSearch(request);
        }
        JSONObject rank = mStore.byId("ranks", request.getRankType());
        int categoryId = rank == null && request.getRankType() != 0 ? request.getRankType() : request.getCategoryId();
        List<JSONObject> members = DiscoveryRoutes.categoryGames(mStore, categoryId);
        List<JSONObject> games = new ArrayList<>();
        String key = request.getSearchKey();
        for (JSONObject g : mStore.games()) {
            if (categoryId != 0 && !members.contains(g)) {
                continue;
            }
            if (key.length() > 0 && !g.optString("name").contains(key)) {
                continue;
            }
            games.add(g);
        }
        DiscoveryRoutes.sort(games, rank != null ? rank.optString("sort")
                : request.getDataType().name().endsWith("_New") ? "id" : "downloads");
        int offset = Math.max(request.getOffset(), request.getPageNum() * count(request.getCount()));
        List<JSONObject> page = Store.slice(games, offset, count(request.getCount()));
        Protocol.ListResponseMessage.Builder reply = Protocol.ListResponseMessage.newBuilder()
                .setTotalCount(games.size()).setCount(page.size()).setOffset(offset + page.size())
                .setHeadIndex(offset + page.size()).setTitle(key.length() > 0 ? key : "");
        for (JSONObject g : page) {
            reply.addGames(gameInfo(g));
        }
        return reply.build();
    }

    /**
     * The games of one module from an offset. The callers send the offset in page and the module id
     * in moduleId (request4) or moduleDataType (request2).
     */
    private Protocol.ModuleGameList moduleGames(Protocol.ModuleDataListRequest request) {
        int id = request.hasModuleId() ? request.getModuleId() : request.getModuleDataType();
        JSONObject module = mStore.byId("modules", id);
        if (module == null) {
            return Protocol.ModuleGameList.newBuilder().setResult(1).build();
        }
        int offset = Math.max(0, request.getPage());
        List<JSONObject> page = Store.slice(mStore.refs(module, "games", "games"), offset, count(request.getPageSize()));
        Protocol.ModuleGameList.Builder reply = Protocol.ModuleGameList.newBuilder().setResult(0)
                .setOffset(offset + page.size());
        for (JSONObject g : page) {
            reply.addGame(gameInfo(g));
        }
        return reply.build();
    }

    /** The find tab reads the entries of the first data element. */
    private Protocol.FindTabResponse findTab() {
        Protocol.EntryGroup.Builder group = Protocol.EntryGroup.newBuilder();
        for (JSONObject e : mStore.list("findEntries")) {
            group.addEntry(Protocol.EntryItem.newBuilder()
                    .setId(e.optLong("id")).setName(e.optString("name")).setTitle(e.optString("title"))
                    .setIconUrl(mStore.url(e.optString("icon"))).setNewIconUrl(mStore.url(e.optString("icon")))
                    .setIsNew(false).setTime(0)
                    .setBanner(Protocol.BannerData.newBuilder()
                            .setId((int) e.optLong("id")).setTitle(e.optString("title"))
                            .setDataType(Protocol.BannerDataType.XXGameMarketBannerDataType_Page)
                            .setPageParam(Protocol.PageParam.newBuilder().setPageId(e.optInt("pageId")))));
        }
        return Protocol.FindTabResponse.newBuilder()
                .addData(Protocol.FindTabData.newBuilder().setEntryGroup(group)).build();
    }

    /** Banner lookup by id: the callers put the banner id into type (QR codes, SDK bundles). */
    private Protocol.BannerResponse bannerById(Protocol.GameMarketBannerRequest request) {
        JSONObject banner = mStore.byId("banners", request.getType());
        if (banner == null) {
            return Protocol.BannerResponse.newBuilder().setCode(1).build();
        }
        return Protocol.BannerResponse.newBuilder().setCode(0).setData(banner(banner)).build();
    }

    /**
     * Stores the packages the device reports and answers with the known games among them, each
     * counted as one primary entry (the app keeps only games with one); the filters are the game
     * hot words, which the app shows and searches as "大家都在搜".
     */
    private Protocol.PackageStateResponse packageState(Protocol.PackageStateRequest request) {
        List<String> packages = new ArrayList<>();
        Protocol.PackageStateResponse.Builder reply = Protocol.PackageStateResponse.newBuilder();
        for (ProtocolCommon.DownloadItem item : request.getItemsList()) {
            String packageName = item.getAppInfo().getPackageName();
            packages.add(packageName);
            JSONObject g = mStore.gameByPackage(packageName);
            if (g != null) {
                reply.addGames(gameInfo(g).toBuilder().setPrimaryCount(1));
            }
        }
        for (String word : mDiscovery.hotSearch(Protocol.HotSearchRequest.getDefaultInstance()).getHotKeysList()) {
            reply.addFilters(Protocol.PackageItem.newBuilder().setPackageName(word));
        }
        mStore.putInstalled(request.getClientInfo().getDeviceId(), packages);
        return reply.build();
    }

    /**
     * The categories of one catalogue (seed field "type": 0 apps and games, 1 modified games);
     * those marked "feature" or "personal" go to the features and the personal categories.
     */
    private Protocol.RecommendCategoryResponse categories(Protocol.GameCategoryRequest request) {
        Protocol.RecommendCategoryResponse.Builder reply = Protocol.RecommendCategoryResponse.newBuilder();
        for (JSONObject c : mStore.where("categories", "type", request.getCategoryType().getNumber())) {
            Protocol.CategoryInfo info = Protocol.CategoryInfo.newBuilder().setId(c.optInt("id")).setName(c.optString("name"))
                    .setIconUrl(mStore.url(c.optString("icon")))
                    .setItemCount(DiscoveryRoutes.categoryGames(mStore, c.optInt("id")).size()).build();
            if (c.optInt("feature") == 1) {
                reply.addFeature(Protocol.CategoryItem.newBuilder().setId(info.getId()).setName(info.getName()));
            } else if (c.optInt("personal") == 1) {
                reply.addPersonalCategory(info);
            } else {
                reply.addCategory(info);
            }
        }
        return reply.build();
    }

    // ---- style A: envelopes ----

    private AppProtocol.ProtoRequest envelope(AppProtocol.ProtoRequest request) throws IOException {
        ByteString body;
        switch (request.getHeader().getCmd()) {
            case 1703:
                body = activity(ActivityProto.ActivityMessage.parseFrom(request.getBody())).toByteString();
                break;
            case 1901:
                body = adBanners(AdvertProto.AdMessage.parseFrom(request.getBody())).toByteString();
                break;
            case 2202:
                body = products(ProductProto.ProductListResponse.parseFrom(request.getBody())).toByteString();
                break;
            // game data and comments
            case 1701:
                return mComments.handle(request);
            // gifts
            case 1702:
                return mGifts.envelope(request);
            // scripts
            case 2101:
            case 2102:
                return mScripts.envelope(request);
            // accounts
            case 1205:
                return AccountRoutes.of(mStore).account(request);
            case 2001:
                return AccountRoutes.of(mStore).uploadToken(request);
            // start-up, settings and feedback
            case 1001:
                body = FeedbackRoutes.feedback(FeedbackProtocol.FeedbackMessage.parseFrom(request.getBody())).toByteString();
                break;
            default:
                return AppProtocol.ProtoRequest.newBuilder().setResult(RESULT_UNKNOWN_COMMAND)
                        .setVersion(request.getVersion()).setHeader(request.getHeader()).build();
        }
        return AppProtocol.ProtoRequest.newBuilder().setResult(0).setVersion(request.getVersion())
                .setHeader(request.getHeader()).setBody(body).build();
    }

    /**
     * Activity centre: type 1 asks for the current activity (the first one not yet reported as
     * seen; status 1 when there is one), type 3 reports one (param = activity id).
     */
    private ActivityProto.ActivityMessage activity(ActivityProto.ActivityMessage request) {
        ActivityProto.ActivityMessage.Builder reply = ActivityProto.ActivityMessage.newBuilder()
                .setResult(0).setType(request.getType() + 1);
        if (request.getType() == 3) {
            mStore.reportActivity(request.getReport().getParam());
            return reply.setReportResponse(ActivityProto.ReportResponse.newBuilder()
                    .setStatus(0).setCheckTime(System.currentTimeMillis() / 1000)).build();
        }
        ActivityProto.ActivityInfoData.Builder info = ActivityProto.ActivityInfoData.newBuilder().setStatus(0);
        for (JSONObject a : mStore.list("activities")) {
            if (mStore.activityReports(a.optInt("id")) == 0) {
                AppProtocol.ControlType control = AppProtocol.ControlType.forNumber(a.optInt("control"));
                info.setStatus(1).setControl(control == null ? AppProtocol.ControlType.CT_Record : control)
                        .setItem(ActivityProto.ActivityItem.newBuilder().setId(a.optInt("id"))
                                .setBannerData(Protocol.BannerData.newBuilder().setId(a.optInt("id"))
                                        .setTitle(a.optString("title")).setImageUrl(mStore.url(a.optString("image")))
                                        .setLink(mStore.url(a.optString("link"))).setShortDesc(a.optString("shortDesc"))));
                break;
            }
        }
        return reply.setQueryResponse(info).build();
    }

    /** The ad slot's banners (seed banners of tab 0). */
    private AdvertProto.AdMessage adBanners(AdvertProto.AdMessage request) {
        AdvertProto.BannerResponse.Builder banners = AdvertProto.BannerResponse.newBuilder();
        for (JSONObject b : mStore.where("banners", "tab", 0)) {
            banners.addBanner(banner(b));
        }
        return AdvertProto.AdMessage.newBuilder().setResult(0).setType(request.getType() + 1)
                .setBannerResponse(banners).build();
    }

    /**
     * Script products (command 2202): params (type 1 = newest first, a keyword filters by name;
     * pageNum is the offset the callers keep) or productListRequest (pageIndex offset, pageCount;
     * its appInfo items, when given, ask for those script ids only).
     */
    private ProductProto.ProductListResponse products(ProductProto.ProductListResponse request) {
        List<JSONObject> scripts = new ArrayList<>();
        String keyword = request.getParams().getKeyword();
        ProductProto.ProductListRequest listRequest = request.getProductListRequest();
        // list type 104 is the list of one tag (View/ScriptListByTagActivity), named by listName;
        // list type 105 (game detail) asks for the scripts of the game whose package is in extData
        String tag = listRequest.getListType() == 104 ? listRequest.getListName() : null;
        JSONObject game = listRequest.getListType() == 105 ? mStore.gameByPackage(listRequest.getExtData()) : null;
        List<Integer> ids = new ArrayList<>();
        for (AppProto.AppInfo item : listRequest.getAppInfoList()) {
            ids.add(item.getScriptInfo().getScriptId());
        }
        for (JSONObject s : mStore.scripts()) {
            if (tag != null && !tag.equals(s.optString("tag"))) {
                continue;
            }
            if (listRequest.getListType() == 105 && (game == null || game.optInt("id") != s.optInt("gameId"))) {
                continue;
            }
            // reqType 7 is matched to a game's package (script/ScriptListHelper); scripts of no game are its fallback
            if (listRequest.getReqType() == 7 && mStore.game(s.optInt("gameId")) == null) {
                continue;
            }
            if ((ids.isEmpty() || ids.contains(s.optInt("id")))
                    && (keyword.length() == 0 || s.optString("name").contains(keyword))) {
                scripts.add(s);
            }
        }
        final boolean newest = request.getParams().getType()
                == ProductProto.ProductListType.XXAADGetAppAssistProductListType_Newest_Limit.getNumber();
        Collections.sort(scripts, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return newest ? Long.compare(b.optLong("createTime"), a.optLong("createTime"))
                        : Long.compare(b.optLong("downloads"), a.optLong("downloads"));
            }
        });
        int offset;
        int count;
        if (request.hasParams()) {
            offset = request.getParams().getPageNum();
            count = count(request.getParams().getPageSize());
        } else {
            // pageIndex is the offset the callers keep; reqType 7 sends its count as cacheCount
            count = count(listRequest.getReqType() == 7 ? listRequest.getCacheCount() : listRequest.getPageCount());
            offset = listRequest.getPageIndex();
        }
        ProductProto.ProductList.Builder list = ProductProto.ProductList.newBuilder()
                .setStatus(0).setCount(scripts.size());
        for (JSONObject s : Store.slice(scripts, offset, count)) {
            list.addItems(appInfo(s));
        }
        return request.toBuilder().setResult(0).setProductList(list).build();
    }

    // ---- store objects as messages ----

    private Protocol.BannerData banner(JSONObject b) {
        Protocol.BannerData.Builder banner = Protocol.BannerData.newBuilder()
                .setId(b.optInt("id")).setTitle(b.optString("title"))
                .setImageUrl(mStore.url(b.optString("image"))).setLink(mStore.url(b.optString("link")))
                .setShortDesc(b.optString("title"));
        Protocol.BannerTagType tag = Protocol.BannerTagType.forNumber(b.optInt("tagType"));
        if (tag != null) {
            banner.setTagType(tag);
        }
        // a page banner names its page by id; a game banner carries its game
        if (b.optInt("pageId") != 0) {
            banner.setDataType(Protocol.BannerDataType.XXGameMarketBannerDataType_Page)
                    .setPageParam(Protocol.PageParam.newBuilder().setPageId(b.optInt("pageId")));
        }
        JSONObject game = mStore.game(b.optInt("gameId"));
        if (game != null) {
            banner.setGameInfo(gameInfo(game));
        }
        return banner.build();
    }

    Protocol.GameInfo gameInfo(JSONObject g) {
        int id = g.optInt("id");
        JSONObject category = mStore.byId("categories", g.optInt("categoryId"));
        Protocol.DownloadItem.Builder soft = Protocol.DownloadItem.newBuilder()
                .setGameId(id)
                .setBaseInfo(Protocol.SoftBase.newBuilder()
                        .setAppId(String.valueOf(id)).setName(g.optString("name"))
                        // the grid cells show the subtitle as the game's name (mv/GameInfoHelper)
                        .setSubtitle(g.optString("name"))
                        .setPackageName(g.optString("packageName")).setVersionName(g.optString("version"))
                        // the author's name only: mv/GameInfoHelper.getGameId reads its id as something else
                        .setAuthor(Protocol.Author.newBuilder().setName(g.optString("author")))
                        .setUpdateTime(g.optLong("updateTime"))
                        .setDownloadInfo(Protocol.DownloadInfo.newBuilder().setUrl(mStore.url(g.optString("url")))
                                .setFileSize(FileRoutes.size(g)).setFileType(AppProtocol.FileType.FT_APK)))
                .setGameInfo(Protocol.GameRef.newBuilder().setGameId(String.valueOf(id)))
                .setIcon(Protocol.Icon.newBuilder().setUrl(mStore.url(g.optString("icon"))))
                // the grid cells load the icon from the subject's title (mv/GameInfoHelper.getSubjectTitle)
                .setSubjectInfo(Protocol.SubjectInfo.newBuilder().setTitle(mStore.url(g.optString("icon"))))
                .setIntro(g.optString("intro"))
                // score: ten times the points shown, out of five; featureFlags 1: multi-open (mv/GameInfoHelper.hasFeatureFlag)
                .setDownloadCount(g.optInt("downloads")).setScore(g.optInt("score")).setFeatureFlags(g.optInt("featureFlags"))
                .setGameType(category == null ? "" : category.optString("name"));
        // the screenshots of the detail page
        JSONArray pics = g.optJSONArray("pics");
        for (int i = 0; pics != null && i < pics.length(); i++) {
            soft.addPic(Protocol.GamePicInfo.newBuilder().setUrl(mStore.url(pics.optString(i))));
        }
        // the game's gifts still to be had, as its gift list holds them
        int gifts = 0;
        for (JSONObject gift : mStore.where("gifts", "gameId", id)) {
            gifts += mGifts.expired(gift) ? 0 : 1;
        }
        Protocol.GameInfo.Builder info = Protocol.GameInfo.newBuilder()
                .setGameId(String.valueOf(id)).setPackageName(g.optString("packageName")).setSoftData(soft)
                .setScriptCount(mStore.where("scripts", "gameId", id).size())
                .setGiftCount(gifts).setGiftTotalCount(gifts).setCommentCount(0);
        // the detail's strategy links, opened in the browser
        JSONArray strategies = g.optJSONArray("strategies");
        for (int i = 0; strategies != null && i < strategies.length(); i++) {
            JSONObject s = strategies.optJSONObject(i);
            info.addStrategy(Protocol.StrategyInfo.newBuilder().setTitle(s.optString("title")).setUrl(mStore.url(s.optString("url"))));
        }
        return info.build();
    }

    AppProto.AppInfo appInfo(JSONObject s) {
        JSONObject g = mStore.game(s.optInt("gameId"));
        String gameName = g == null ? "" : g.optString("name");
        String packageName = g == null ? "" : g.optString("packageName");
        GameProto.ScriptInfo info = GameProto.ScriptInfo.newBuilder()
                .setScriptId(s.optInt("id")).setName(s.optString("name")).setTitle(s.optString("name"))
                .setPackageName(packageName).setAppName(gameName).setGameName(gameName)
                .setVersion(s.optString("version")).setUpdateTime(s.optInt("createTime"))
                .setDescription(s.optString("intro"))
                .setDeveloper(GameProto.Developer.newBuilder().setName(s.optString("author")))
                .setIcon(GameProto.Icon.newBuilder().setUrl(mStore.url(s.optString("icon"))))
                .setFree(s.optInt("price") == 0 ? 1 : 0)
                // charge type 1: free (the my-scripts rows' mark); a senior-service script charges
                .setChargeType(s.optInt("senior") == 0 ? 1 : 0)
                .setUseCount(s.optInt("downloads"))
                .setUrl(mStore.url(s.optString("url")))
                .setTag(s.optString("tag")).setBuyParam(mStore.url(s.optString("buyParam")))
                // the detail shows its 使用教程 row when guide is set, and opens guideUrl
                .setGuide(mStore.url(s.optString("guide"))).setGuideUrl(mStore.url(s.optString("guide")))
                // the detail's 联系方式 adds pid and uin to it
                .setContactUrl(mStore.url("/h5/contact.html"))
                .setTrialTime(s.optInt("trialTime")).setIsOffShelf(s.optInt("offShelf"))
                // it runs in its own game only (filter mode 0: the listed packages); one of no game in any app (1)
                .setFilter(g == null ? GameProto.Filter.newBuilder().setMode(1)
                        : GameProto.Filter.newBuilder().setMode(0).addPatterns(packageName))
                .build();
        // scriptType 1: the record is a full script info (0 = basic info, which script rows skip);
        // type 1 records carry their id and name as systemApp (appinfo/AppInfoHelper)
        return AppProto.AppInfo.newBuilder().setType(1).setScriptType(1)
                .setScriptInfo(info).setBaseInfo(AppProto.BaseInfo.newBuilder().setName(s.optString("name")))
                .setSystemApp(AppProto.SystemApp.newBuilder().setId(s.optInt("id")).setName(s.optString("name")))
                .build();
    }

    static int count(int requested) {
        return requested > 0 ? requested : 15;
    }
}
