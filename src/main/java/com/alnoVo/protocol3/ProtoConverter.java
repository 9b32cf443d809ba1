/*
 * Decodes server replies into a ProtoResult that holds an error code and a payload object.
 * parseResponse unwraps the ProtoRequest envelope, checks its result field and picks the body's
 * message type by the header's command number; callers then cast data according to that command.
 * parseResponseByName instead parses bytes that are already the bare message, choosing the type by
 * a request name. Both report a decoding exception as code 1003 instead of throwing.
 */
package com.alnoVo.protocol3;

import com.alnoVo.log.Logger;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.FeedbackProtocol;
import com.alnoVo.proto.CommentProtocol;
import com.alnoVo.proto.ActivityProto;
import com.alnoVo.proto.AdvertProto;
import com.alnoVo.proto.FileUploadProtocol;
import com.alnoVo.proto.TouchAssistProto;
import com.alnoVo.proto.GiftMessages;
import com.alnoVo.proto.ProductProto;
import com.alnoVo.proto.ProtoScript;
import com.alnoVo.proto.Protocol;
import com.alnoVo.proto.ProtocolMessages;
import com.alnoVo.proto.UpdateProto;

public class ProtoConverter {
    /**
     * Maps the envelope result to errorCode: 0 gives 1000 with a decoded body, 1001 or 1002 give
     * 1001, any other value gives 1004, and an exception gives 1003.
     */
    public static ProtoResult parseResponse(byte[] bytes) {
        ProtoResult result = new ProtoResult();
        try {
            AppProtocol.ProtoRequest response = AppProtocol.ProtoRequest.parseFrom(bytes);
            if (response.getResult() == 0) {
                AppProtocol.ProtoHeader header = response.getHeader();
                // This is set before the switch; if a body fails to parse, the exception leaves
                // the switch and the catch replaces this with 1003.
                result.errorCode = 1000;
                // Most commands yield a typed message, while 1052, 1056, 1706 and 1708 yield the
                // raw body bytes for the caller to decode.
                switch (header.getCmd()) {
                    case 1001:
                        result.data = FeedbackProtocol.FeedbackMessage.parseFrom(response.getBody());
                        break;
                    case 1052:
                        result.data = response.getBody().toByteArray();
                        break;
                    case 1056:
                        result.data = response.getBody().toByteArray();
                        break;
                    case 1205:
                        result.data = ProtocolMessages.AccountMessage.parseFrom(response.getBody().toByteArray());
                        break;
                    case 1701:
                        result.data = CommentProtocol.CommentPacket.parseFrom(response.getBody().toByteArray());
                        break;
                    case 1702:
                        result.data = GiftMessages.GiftPacket.parseFrom(response.getBody().toByteArray());
                        break;
                    case 1703:
                        result.data = ActivityProto.ActivityMessage.parseFrom(response.getBody().toByteArray());
                        break;
                    case 1706:
                        result.data = response.getBody().toByteArray();
                        break;
                    case 1708:
                        result.data = response.getBody().toByteArray();
                        break;
                    case 1901:
                        result.data = AdvertProto.AdMessage.parseFrom(response.getBody().toByteArray());
                        break;
                    case 2001:
                        result.data = FileUploadProtocol.FileUploadProto.parseFrom(response.getBody().toByteArray());
                        break;
                    case 2101:
                        // parseFrom accepts either the ByteString or its byte array, and both
                        // decode the same content.
                        result.data = TouchAssistProto.ScriptMessage.parseFrom(response.getBody());
                        break;
                    case 2102:
                        result.data = ProtoScript.ScriptListResponse.parseFrom(response.getBody());
                        break;
                    case 2202:
                        result.data = ProductProto.ProductListResponse.parseFrom(response.getBody());
                        break;
                    default:
                        // An unknown command still returns the raw bytes, but with 1006 so callers
                        // can tell the command was not matched.
                        result.data = response.getBody().toByteArray();
                        result.errorCode = 1006;
                        break;
                }
            } else if (response.getResult() == 1002 || response.getResult() == 1001) {
                Logger.error("PBConverter", "鉴权失败，错误码：1001");
                Logger.error("PBConverter", "未登录，错误码：1002");
                Logger.error("PBConverter", "错误码：" + response.getResult());
                result.errorCode = 1001;
            } else {
                Logger.error("PBConverter", "未知用户，错误码：1003");
                Logger.error("PBConverter", "未知命令字，错误码：1004");
                Logger.error("PBConverter", "非正式请求，错误码：1006");
                Logger.error("PBConverter", "未知请求，错误码：1005");
                Logger.error("PBConverter", "错误码：" + response.getResult());
                result.errorCode = 1004;
                result.data = Integer.valueOf(response.getResult());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("PBConverter", "协议解析错误");
            // data is left as it was when the exception hit; each parseFrom throws before its
            // assignment, so a failed parse assigns nothing to data.
            result.errorCode = 1003;
        }
        return result;
    }

    /**
     * The bytes must be the bare message named by msgName, not a ProtoRequest envelope, and names
     * are compared exactly and case-sensitively.
     */
    public static ProtoResult parseResponseByName(byte[] bytes, String msgName) {
        ProtoResult result = new ProtoResult();
        try {
            // Set up front, so a name that matches no branch still returns 1000 with data never
            // assigned.
            result.errorCode = 1000;
            if (msgName.equals("REQUEST_GAME_OPEN_DATA_List")) {
                result.data = Protocol.GameOpenDataListResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_GAME_MARKET_DATA")) {
                result.data = Protocol.ModuleListResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_GAME_CATEGORY")) {
                result.data = Protocol.RecommendCategoryResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_GAME_RankV2")) {
                result.data = Protocol.CategoryListResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_XXDATA_LIST")) {
                result.data = Protocol.ListResponseMessage.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_PACKAGE_STATEV2")) {
                result.data = Protocol.PackageStateResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_SOFTDATA_BYPKGNAME")) {
                result.data = Protocol.SoftDataResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_GAME_MARKET_Banner_DATA")) {
                result.data = Protocol.BannerResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_HOT_SEARCH_KEY")) {
                result.data = Protocol.HotSearchKeyResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_FUZZY_SEARCH")) {
                result.data = Protocol.FuzzySearchResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_XXMODULEDATA_LIST")) {
                result.data = Protocol.ModuleGameList.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_XXMODULESCRIPT_LIST")) {
                result.data = Protocol.AppListResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_XXGIFTSUBJECTDATA_LIST")) {
                result.data = Protocol.GiftSubjectDataListResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_UPDATE")) {
                result.data = UpdateProto.UpdateResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_GAME_Rank")) {
                result.data = Protocol.RankResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_FIND_TAB")) {
                result.data = Protocol.FindTabResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_MULTI_APP_SUPPORT_LIST")) {
                result.data = Protocol.MultiAppSupportListResponse.parseFrom(bytes);
            } else if (msgName.equals("REQUEST_GIFT_SOFT")) {
                result.data = Protocol.GiftSoftResponse.parseFrom(bytes);
            }
        } catch (Exception e) {
            // Unlike parseResponse, this keeps the exception message in data. A null msgName also
            // lands here, through the NullPointerException from equals.
            result.errorCode = 1003;
            result.data = e.getMessage();
        }
        return result;
    }
}
