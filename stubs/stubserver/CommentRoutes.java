package stubserver;

import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.CommentProtocol;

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
 * Stand-in for the comment service (command 1701, CommentProtocol.CommentPacket): one page of a
 * game's comments, newest first, with the game's rating summary (commandId 7); posting, replying
 * to and removing a comment (3); rating a game with 1 to 5 stars (5). Comments and ratings are kept
 * here per game, starting from the seed's "comments" (a seed comment's "score" is its author's
 * rating, "replyTo" the comment it answers). Posting, removing and rating need a logged-in header
 * (uin and the account's current login key); without one the envelope answers 1002, "not logged in".
 * Packet results: 0 done, 1 already rated by this user, 2 unknown game or comment, 3 someone
 * else's comment, 4 empty text or a score outside 1 to 5.
 */
class CommentRoutes {
    private static final int RESULT_NOT_LOGGED_IN = 1002;
    private static final int RESULT_UNKNOWN_COMMAND = 1004;

    private final Store mStore;
    /** Game id -> its comments, newest first. */
    private final Map<Integer, List<CommentProtocol.CommentInfo>> mComments = new HashMap<>();
    /** Game id -> uin -> stars. */
    private final Map<Integer, Map<Long, Integer>> mScores = new HashMap<>();
    private int mLastId;

    CommentRoutes(Store store) {
        mStore = store;
        List<JSONObject> seed = store.list("comments");
        Collections.sort(seed, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(a.optInt("id"), b.optInt("id"));
            }
        });
        for (JSONObject c : seed) {
            int gameId = c.optInt("gameId");
            CommentProtocol.CommentInfo.Builder comment = CommentProtocol.CommentInfo.newBuilder()
                    .setCommentId(c.optInt("id")).setGameId(gameId).setContent(c.optString("content"))
                    .setPhoneModel(c.optString("phoneModel")).setState(0).setTime(c.optInt("time"))
                    .setUser(CommentProtocol.CommentUser.newBuilder().setUin(c.optLong("uin"))
                            .setNickName(c.optString("nickName")).setAvatarUrl(mStore.url(c.optString("avatar"))));
            CommentProtocol.CommentInfo target = find(gameId, c.optInt("replyTo"));
            if (target != null) {
                comment.setTarget(targetOf(target));
            }
            comments(gameId).add(0, comment.build());
            if (c.optInt("score") > 0) {
                scores(gameId).put(c.optLong("uin"), c.optInt("score"));
            }
            mLastId = Math.max(mLastId, c.optInt("id"));
        }
    }

    synchronized AppProtocol.ProtoRequest handle(AppProtocol.ProtoRequest request) throws IOException {
        CommentProtocol.CommentPacket packet = CommentProtocol.CommentPacket.parseFrom(request.getBody());
        AppProtocol.ProtoHeader header = request.getHeader();
        boolean loggedIn = AccountRoutes.of(mStore).loggedIn(header) != 0;
        CommentProtocol.CommentPacket.Builder reply = CommentProtocol.CommentPacket.newBuilder()
                .setVersion(packet.getVersion()).setCommandId(packet.getCommandId());
        switch (packet.getCommandId()) {
            case 7:
                list(packet.getListRequest(), header.getUin(), reply);
                break;
            case 3:
                if (!loggedIn) {
                    return ScriptRoutes.reply(request, RESULT_NOT_LOGGED_IN, null);
                }
                edit(packet.getEditRequest(), header.getUin(), reply);
                break;
            case 5:
                if (!loggedIn) {
                    return ScriptRoutes.reply(request, RESULT_NOT_LOGGED_IN, null);
                }
                score(packet.getCommandRequest(), header.getUin(), reply);
                break;
            default:
                return ScriptRoutes.reply(request, RESULT_UNKNOWN_COMMAND, null);
        }
        return ScriptRoutes.reply(request, 0, reply.build().toByteString());
    }


    /** The comments after lastCommentId (from the newest when 0), count of them, and the summary. */
    private void list(CommentProtocol.CommentListRequest request, long uin, CommentProtocol.CommentPacket.Builder reply) {
        if (mStore.game(request.getGameId()) == null) {
            reply.setResult(2);
            return;
        }
        List<CommentProtocol.CommentInfo> all = comments(request.getGameId());
        int from = 0;
        if (request.getLastCommentId() != 0) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getCommentId() == request.getLastCommentId()) {
                    from = i + 1;
                }
            }
        }
        CommentProtocol.CommentPage.Builder page = CommentProtocol.CommentPage.newBuilder()
                .addAllComment(Store.slice(all, from, request.getCount() > 0 ? request.getCount() : 15))
                .setSummary(summary(request.getGameId(), uin));
        reply.setResult(0).setListResponse(page);
    }

    /** Average stars with one decimal ("" without ratings), the user's own, the count and per star. */
    private CommentProtocol.CommentSummary summary(int gameId, long uin) {
        Map<Long, Integer> scores = scores(gameId);
        int[] stars = new int[5];
        int sum = 0;
        for (int s : scores.values()) {
            stars[s - 1]++;
            sum += s;
        }
        CommentProtocol.CommentSummary.Builder summary = CommentProtocol.CommentSummary.newBuilder()
                .setScore(scores.isEmpty() ? "" : String.valueOf(Math.round(sum * 10.0 / scores.size()) / 10.0))
                .setMyScore(scores.containsKey(uin) ? scores.get(uin) : 0)
                .setTotalCount(scores.size());
        for (int n : stars) {
            summary.addStarCount(n);
        }
        return summary.build();
    }

    /** New comment or reply (target.commentId), or removal of the user's own comment. */
    private void edit(CommentProtocol.CommentEditRequest request, long uin, CommentProtocol.CommentPacket.Builder reply) {
        int gameId = request.getTarget().getResId();
        int commentId = request.getTarget().getCommentId();
        if (mStore.game(gameId) == null) {
            reply.setResult(2);
            return;
        }
        List<CommentProtocol.CommentInfo> all = comments(gameId);
        CommentProtocol.CommentInfo target = find(gameId, commentId);
        if (request.getEditType() == CommentProtocol.CommentEditType.XXCommentEditType_Remove) {
            if (target == null) {
                reply.setResult(2);
            } else if (target.getUser().getUin() != uin) {
                reply.setResult(3);
            } else {
                all.remove(target);
                // replies keep their place; the app shows an emptied target as deleted
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).getTarget().getCommentId() == commentId) {
                        all.set(i, all.get(i).toBuilder().setTarget(all.get(i).getTarget().toBuilder().clearContent()).build());
                    }
                }
                reply.setResult(0).setEditResponse(CommentProtocol.EditResponse.newBuilder().setData(target));
            }
            return;
        }
        if (request.getComment().trim().length() == 0) {
            reply.setResult(4);
            return;
        }
        if (commentId != 0 && target == null) {
            reply.setResult(2);
            return;
        }
        // the author's nickname and avatar as the account server has them
        AccountRoutes.Account author = AccountRoutes.of(mStore).byUin(uin);
        CommentProtocol.CommentInfo.Builder comment = CommentProtocol.CommentInfo.newBuilder()
                .setCommentId(++mLastId).setGameId(gameId).setContent(request.getComment()).setPhoneModel("")
                .setState(0).setTime((int) (System.currentTimeMillis() / 1000))
                .setUser(CommentProtocol.CommentUser.newBuilder().setUin(uin)
                        .setNickName(author == null ? "" : author.nickName).setAvatarUrl(author == null ? "" : author.headUrl));
        if (target != null) {
            comment.setTarget(targetOf(target));
        }
        all.add(0, comment.build());
        reply.setResult(0).setEditResponse(CommentProtocol.EditResponse.newBuilder().setData(all.get(0)));
    }

    /** Rates game resId with position stars, once per user. */
    private void score(CommentProtocol.CommandRequest request, long uin, CommentProtocol.CommentPacket.Builder reply) {
        if (mStore.game(request.getResId()) == null) {
            reply.setResult(2);
        } else if (request.getPosition() < 1 || request.getPosition() > 5) {
            reply.setResult(4);
        } else if (scores(request.getResId()).containsKey(uin)) {
            reply.setResult(1);
        } else {
            scores(request.getResId()).put(uin, request.getPosition());
            reply.setResult(0).setCommandResponse(CommentProtocol.CommandResponse.getDefaultInstance());
        }
    }

    private static CommentProtocol.CommentTarget targetOf(CommentProtocol.CommentInfo c) {
        return CommentProtocol.CommentTarget.newBuilder().setResId(c.getGameId()).setCommentId(c.getCommentId())
                .setContent(c.getContent()).setUser(c.getUser()).build();
    }

    private CommentProtocol.CommentInfo find(int gameId, int commentId) {
        for (CommentProtocol.CommentInfo c : comments(gameId)) {
            if (commentId != 0 && c.getCommentId() == commentId) {
                return c;
            }
        }
        return null;
    }

    private List<CommentProtocol.CommentInfo> comments(int gameId) {
        List<CommentProtocol.CommentInfo> list = mComments.get(gameId);
        if (list == null) {
            list = new ArrayList<>();
            mComments.put(gameId, list);
        }
        return list;
    }

    private Map<Long, Integer> scores(int gameId) {
        Map<Long, Integer> map = mScores.get(gameId);
        if (map == null) {
            map = new LinkedHashMap<>();
            mScores.put(gameId, map);
        }
        return map;
    }
}
