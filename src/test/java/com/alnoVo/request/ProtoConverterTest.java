package com.alnoVo.request;

import static org.junit.Assert.assertEquals;

import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.Protocol;
import com.alnoVo.proto.TouchAssistProto;
import com.google.protobuf.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Envelope and named replies decode into the messages script/ScriptRequest and the rank screen
 * cast to.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtoConverterTest {

    private static byte[] reply(int cmd, int result, ByteString body) {
        AppProtocol.ProtoHeader header = AppProtocol.ProtoHeader.newBuilder().setCmd(cmd).build();
        return AppProtocol.ProtoRequest.newBuilder().setResult(result).setHeader(header).setBody(body).build().toByteArray();
    }

    @Test
    public void scriptDownloadReplyIsAScriptMessage() {
        // What ScriptRequest.downloadScript reads: result 0, subcmd 4 and the new script's files.
        TouchAssistProto.ScriptMessage message = TouchAssistProto.ScriptMessage.newBuilder().setResult(0).setSubcmd(4)
                .setNewScript(TouchAssistProto.NewScript.newBuilder()
                        .setVerifyType(TouchAssistProto.VerifyType.XXTouchAssistVerifyType_XSP3)
                        .setScript(TouchAssistProto.ScriptFile.newBuilder().setUrl("http://127.0.0.1/s.xsp"))
                        .setEngine(TouchAssistProto.ScriptFile.newBuilder().setContent(ByteString.copyFromUtf8("engine"))))
                .build();

        ProtoResult result = ProtoConverter.parseResponse(reply(2101, 0, message.toByteString()));

        assertEquals(1000, result.getErrorCode());
        TouchAssistProto.ScriptMessage parsed = (TouchAssistProto.ScriptMessage) result.getData();
        assertEquals(4, parsed.getSubcmd());
        assertEquals(TouchAssistProto.VerifyType.XXTouchAssistVerifyType_XSP3, parsed.getNewScript().getVerifyType());
        assertEquals("http://127.0.0.1/s.xsp", parsed.getNewScript().getScript().getUrl());
        assertEquals("engine", parsed.getNewScript().getEngine().getContent().toStringUtf8());
    }

    @Test
    public void rankReplyIsARankResponse() {
        // What XXGameRankActivity reads: the number of ranks and each rank's id and name.
        Protocol.RankResponse ranks = Protocol.RankResponse.newBuilder()
                .addRank(Protocol.CategoryItem.newBuilder().setId(3).setName("热门榜")).build();

        ProtoResult result = ProtoConverter.parseResponse(ranks.toByteArray(), "REQUEST_GAME_Rank");

        Protocol.RankResponse parsed = (Protocol.RankResponse) result.getData();
        assertEquals(1, parsed.getRankCount());
        assertEquals(3, parsed.getRankList().get(0).getId());
        assertEquals("热门榜", parsed.getRankList().get(0).getName());
    }

    @Test
    public void unknownUserBecomes1004WithTheServerCode() {
        ProtoResult result = ProtoConverter.parseResponse(reply(2101, 1003, ByteString.EMPTY));

        assertEquals(1004, result.getErrorCode());
        assertEquals(1003, result.getData());
    }
}
