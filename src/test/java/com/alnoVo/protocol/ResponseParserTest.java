package com.alnoVo.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alnoVo.exception.AuthException;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.GiftInfo;
import com.alnoVo.proto.GiftMessages;
import com.google.protobuf.ByteString;

import org.junit.Test;

/**
 * Envelope replies decode into the packet the sender of each command casts the result to.
 */
public class ResponseParserTest {

    private static byte[] reply(int cmd, int result, ByteString body) {
        AppProtocol.ProtoHeader header = AppProtocol.ProtoHeader.newBuilder().setCmd(cmd).build();
        return AppProtocol.ProtoRequest.newBuilder().setResult(result).setHeader(header).setBody(body).build().toByteArray();
    }

    @Test
    public void giftListReplyIsAGiftPacket() throws Exception {
        // What GiftRequest.requestGiftList reads: the packet result and the gifts of the list reply.
        GiftInfo.GameGiftInfo gift = GiftInfo.GameGiftInfo.newBuilder().setGiftId(7).setName("新手礼包").build();
        GiftMessages.GiftPacket packet = GiftMessages.GiftPacket.newBuilder().setResult(0).setCommandId(2)
                .setGiftListResponse(GiftMessages.GiftList.newBuilder().addGift(gift)).build();

        GiftMessages.GiftPacket parsed = (GiftMessages.GiftPacket) ResponseParser.parseResponse(reply(1702, 0, packet.toByteString()));

        assertEquals(0, parsed.getResult());
        assertEquals(1, parsed.getGiftListResponse().getGiftCount());
        assertEquals(7, parsed.getGiftListResponse().getGift(0).getGiftId());
        assertEquals("新手礼包", parsed.getGiftListResponse().getGift(0).getName());
    }

    @Test
    public void result1002IsNotLoggedIn() throws Exception {
        try {
            ResponseParser.parseResponse(reply(1702, 1002, ByteString.EMPTY));
            fail("expected AuthException");
        } catch (AuthException e) {
            assertTrue(e.getMessage().contains("1002"));
        }
    }
}
