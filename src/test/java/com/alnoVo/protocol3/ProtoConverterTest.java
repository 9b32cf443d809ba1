package com.alnoVo.protocol3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.Protocol;
import com.alnoVo.proto.ProtocolMessages;
import com.google.protobuf.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Named replies and envelope replies decode into the messages the presenters and requests cast to.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtoConverterTest {

    private static byte[] reply(int cmd, int result, ByteString body) {
        AppProtocol.ProtoHeader header = AppProtocol.ProtoHeader.newBuilder().setCmd(cmd).build();
        return AppProtocol.ProtoRequest.newBuilder().setResult(result).setHeader(header).setBody(body).build().toByteArray();
    }

    @Test
    public void marketDataReplyIsAModuleListResponse() {
        // What MainGamePresenter and ModuleItemBuilder read: pages, banners and the list modules.
        Protocol.GameInfo game = Protocol.GameInfo.newBuilder().setGameId("1001").setPackageName("com.example.game").build();
        Protocol.ModuleListResponse page = Protocol.ModuleListResponse.newBuilder().setTotalPage(3)
                .addBanner(Protocol.BannerData.newBuilder().setId(5).setImageUrl("http://127.0.0.1/b.png"))
                .addModule(Protocol.ModuleData.newBuilder().setType(Protocol.ModuleDataType.XXGameMarketModuleDataType_List)
                        .setListData(Protocol.GridModuleData.newBuilder().setModuleId(9).setModuleName("热门").addGame(game)))
                .build();

        ProtoResult result = ProtoConverter.parseResponseByName(page.toByteArray(), "REQUEST_GAME_MARKET_DATA");

        assertEquals(1000, result.errorCode);
        Protocol.ModuleListResponse parsed = (Protocol.ModuleListResponse) result.data;
        assertEquals(3, parsed.getTotalPage());
        assertEquals(1, parsed.getBannerCount());
        assertEquals("http://127.0.0.1/b.png", parsed.getBanner(0).getImageUrl());
        Protocol.ModuleData module = parsed.getModule(0);
        assertEquals(Protocol.ModuleDataType.XXGameMarketModuleDataType_List, module.getType());
        assertEquals("热门", module.getListData().getModuleName());
        assertEquals("com.example.game", module.getListData().getGame(0).getPackageName());
    }

    @Test
    public void accountReplyIsAnAccountMessageAndNotLoggedInIs1001() {
        ProtocolMessages.AccountMessage account = ProtocolMessages.AccountMessage.newBuilder().setResult(0).setCmd(26)
                .setUserInfo(ProtocolMessages.UserInfo.newBuilder().setNickName("玩家")).build();

        ProtoResult result = ProtoConverter.parseResponse(reply(1205, 0, account.toByteString()));

        assertEquals(1000, result.errorCode);
        assertEquals("玩家", ((ProtocolMessages.AccountMessage) result.data).getUserInfo().getNickName());
        assertEquals(1001, ProtoConverter.parseResponse(reply(1205, 1002, ByteString.EMPTY)).errorCode);
        assertTrue(ProtoConverter.parseResponse(new byte[]{1, 2, 3}).errorCode == 1003);
    }
}
