package com.alnoVo.protocol3;

import com.alnoVo.log.Logger;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.Command1001Protocol;
import com.alnoVo.proto.Command1052Protocol;
import com.alnoVo.proto.Command1056Protocol;
import com.alnoVo.proto.Command1701Protocol;
import com.alnoVo.proto.Command1703Protocol;
import com.alnoVo.proto.Command1706Protocol;
import com.alnoVo.proto.Command1708Protocol;
import com.alnoVo.proto.Command1901Protocol;
import com.alnoVo.proto.Command2001Protocol;
import com.alnoVo.proto.GiftMessages;
import com.alnoVo.proto.ProductProtocol;
import com.alnoVo.proto.ProtoScript;
import com.alnoVo.proto.Protocol;
import com.alnoVo.proto.ProtocolMessages;
import com.alnoVo.proto.UpdateProtocol;

public class ProtoConverter {
    public static ProtoResult parseResponse(byte[] bytes) {
        ProtoResult result = new ProtoResult();
        try {
            AppProtocol.ProtoPacket response = AppProtocol.ProtoPacket.parseFrom(bytes);
            if (response.getResultCode() == 0) {
                AppProtocol.ProtoHeader header = response.getHeader();
                result.errorCode = 1000;
                switch (header.getCommandId()) {
                    case 1001:
                        result.data = Command1001Protocol.Command1001Response.parseFrom(response.getBody().toByteArray());
                        break;
                    case 1052:
                        result.data = Command1052Protocol.Command1052Response.parseFrom(response.getBody().toByteArray());
                        break;
                    case 1056:
                        result.data = Command1056Protocol.Command1056Response.parseFrom(response.getBody().toByteArray());
                        break;
                    case 1205:
                        result.data = ProtocolMessages.Command1205Response.parseFrom(response.getBody().toByteArray());
                        break;
                    case 1701:
                        result.data = Command1701Protocol.Command1701Response.parseFrom(response.getBody().toByteArray());
                        break;
                    case 1702:
                        result.data = GiftMessages.Command1702Response.parseFrom(response.getBody().toByteArray());
                        break;
                    case 1703:
                        result.data = Command1703Protocol.Command1703Response.parseFrom(response.getBody().toByteArray());
                        break;
                    case 1706:
                        result.data = Command1706Protocol.Command1706Response.parseFrom(response.getBody().toByteArray());
                        break;
                    case 1708:
                        result.data = Command1708Protocol.Command1708Response.parseFrom(response.getBody().toByteArray());
                        break;
                    case 1901:
                        result.data = Command1901Protocol.Command1901Response.parseFrom(response.getBody().toByteArray());
                        break;
                    case 2001:
                        result.data = Command2001Protocol.Command2001Response.parseFrom(response.getBody().toByteArray());
                        break;
                    case 2101:
                        result.data = ProductProtocol.ProductListResponse.parseFrom(response.getBody());
                        break;
                    case 2102:
                        result.data = ProtoScript.ScriptListResponse.parseFrom(response.getBody());
                        break;
                    case 2202:
                        result.data = ProductProtocol.ProductListResponse.parseFrom(response.getBody());
                        break;
                    default:
                        result.data = response.getBody().toByteArray();
                        result.errorCode = 1006;
                        break;
                }
            } else if (response.getResultCode() == 1002 || response.getResultCode() == 1001) {
                Logger.error("PBConverter", "鉴权失败，错误码：1001");
                Logger.error("PBConverter", "未登录，错误码：1002");
                Logger.error("PBConverter", "错误码：" + response.getResultCode());
                result.errorCode = 1001;
            } else {
                Logger.error("PBConverter", "未知用户，错误码：1003");
                Logger.error("PBConverter", "未知命令字，错误码：1004");
                Logger.error("PBConverter", "非正式请求，错误码：1006");
                Logger.error("PBConverter", "未知请求，错误码：1005");
                Logger.error("PBConverter", "错误码：" + response.getResultCode());
                result.errorCode = 1004;
                result.data = Integer.valueOf(response.getResultCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("PBConverter", "协议解析错误");
            result.errorCode = 1003;
        }
        return result;
    }

    public static ProtoResult parseResponseByName(byte[] bytes, String msgName) {
        ProtoResult result = new ProtoResult();
        try {
            result.errorCode = 1000;
            if (msgName.equals("REQUEST_GAME_OPEN_DATA_List")) {
                result.data = Protocol.GameOpenDataListResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_GAME_MARKET_DATA")) {
                result.data = Protocol.GameMarketDataResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_GAME_CATEGORY")) {
                result.data = Protocol.GameCategoryResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_GAME_RankV2")) {
                result.data = Protocol.GameRankV2Response.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_XXDATA_LIST")) {
                result.data = Protocol.XxDataListResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_PACKAGE_STATEV2")) {
                result.data = Protocol.PackageStateV2Response.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_SOFTDATA_BYPKGNAME")) {
                result.data = Protocol.SoftDataByPkgNameResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_GAME_MARKET_Banner_DATA")) {
                result.data = Protocol.GameMarketBannerDataResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_HOT_SEARCH_KEY")) {
                result.data = Protocol.HotSearchKeyResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_FUZZY_SEARCH")) {
                result.data = Protocol.FuzzySearchResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_XXMODULEDATA_LIST")) {
                result.data = Protocol.XxModuleDataListResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_XXGIFTSUBJECTDATA_LIST")) {
                result.data = Protocol.XxGiftSubjectDataListResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_UPDATE")) {
                result.data = UpdateProtocol.UpdateResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_GAME_Rank")) {
                result.data = Protocol.GameRankResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_FIND_TAB")) {
                result.data = Protocol.FindTabResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_MULTI_APP_SUPPORT_LIST")) {
                result.data = Protocol.MultiAppSupportListResponse.parseFrom(bytes);
            }
        } catch (Exception e) {
            result.errorCode = 1003;
            result.data = e.getMessage();
        }
        return result;
    }
}
