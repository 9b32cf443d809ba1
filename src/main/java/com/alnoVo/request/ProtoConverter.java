/*
 * Turns decrypted response bytes into a ProtoResult that holds an error code and a parsed protobuf
 * message. One overload parses the ProtoRequest envelope and picks the body type from the header's
 * command number, handing unlisted commands to an optional FallbackDecoder. The other parses the
 * bytes directly as the type named by a string. ProtoRequester calls one or the other after
 * decryption, depending on whether it was given a parser type name, and it treats error code 1000
 * as success.
 */
package com.alnoVo.request;

import com.alnoVo.log.Logger;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.TouchAssistProto;
import com.alnoVo.proto.DownloadReportProto;
import com.alnoVo.proto.GiftProto;
import com.alnoVo.proto.InstallReportProto;
import com.alnoVo.proto.PlatformProto;
import com.alnoVo.proto.PlayerProto;
import com.alnoVo.proto.ProductProto;
import com.alnoVo.proto.ProtoScript;
import com.alnoVo.proto.Protocol;
import com.alnoVo.proto.ProtocolMessages;
import com.alnoVo.proto.UpdateProto;
import com.alnoVo.proto.UserProto;

public class ProtoConverter {

    /**
     * Optional hook consulted only for command numbers the switch does not list. While it is null,
     * such commands return the raw body with error code 1006. As a static field, one decoder
     * serves every caller.
     */
    public static FallbackDecoder unknownHandler;

    /**
     * 将字节数组解析成对应的业务数据，对返回的结果根据错误码处理错误情况，交给Request调用者处理
     *
     * @param bytes 原始字节
     */
    public static ProtoResult parseResponse(byte[] bytes) {
        ProtoResult result = new ProtoResult();
        try {
            // The whole response is first read as the ProtoRequest envelope, and its result field
            // decides which branch runs. Any parse exception from here on lands in the catch with
            // error code 1003.
            AppProtocol.ProtoRequest response = AppProtocol.ProtoRequest.parseFrom(bytes);
            if (response.getResult() == 0) {

                AppProtocol.ProtoHeader header = response.getHeader();
                int responseCommand = header.getCmd(); //根据命令字解析后面的数据

                // Set before dispatch so every listed command ends with 1000. If the body then
                // fails to parse, the catch overwrites the code with 1003 and data stays null.
                result.setErrorCode(1000);

                Object resultObject = null;
                // Each case parses the body bytes as one fixed message type; for example, command
                // 2203 yields a GiftProto.GiftActivationResponse.
                switch (responseCommand) {
                    case 1001:
                        result.setData(UserProto.ThirdPartyUserInfoResponse.parseFrom(response.getBody().toByteArray()));
                        break;

                    case 1205:
                        result.setData(ProtocolMessages.CommonDataNotifyResponse.parseFrom(response.getBody().toByteArray()));
                        break;

                    case 2101:
                        result.setData(TouchAssistProto.ScriptMessage.parseFrom(response.getBody().toByteArray()));
                        break;

                    case 1056:
                        result.setData(PlayerProto.PlayerBaseDataResponse.parseFrom(response.getBody().toByteArray()));
                        break;
                    case 1214:
                        result.setData(InstallReportProto.InstallReportResponse.parseFrom(response.getBody().toByteArray()));
                        break;
                    case 1701:
                        result.setData(PlatformProto.DeviceLoginResponse.parseFrom(response.getBody().toByteArray()));
                        break;
                    case 2202:
                        result.setData(ProductProto.ProductListResponse.parseFrom(response.getBody().toByteArray()));
                        break;
                    case 2203:
                        result.setData(GiftProto.GiftActivationResponse.parseFrom(response.getBody().toByteArray()));
                        break;
                    case 2204:
                        result.setData(DownloadReportProto.DownloadReportResponse.parseFrom(response.getBody().toByteArray()));
                        break;
                    case 2102:
                        result.setData(ProtoScript.ScriptListResponse.parseFrom(response.getBody().toByteArray()));
                        break;
                    default:
                        // The decoder receives the full envelope rather than just the body, so it
                        // can also read the header. A null return counts as not handled.
                        if (unknownHandler != null) {
                            resultObject = unknownHandler.decodeUnknown(header.getCmd(), response);
                        }
                        if (resultObject != null) {
                            result.setData(resultObject);
                        } else {
                            //无法解析的命令字，返回原始消息体
                            result.setData(response.getBody().toByteArray());
                            // Overrides the 1000 set above, so an unhandled command reaches
                            // ProtoRequester's async path as a failure that carries the raw body
                            // bytes.
                            result.setErrorCode(1006);
                        }

                }
            }
            else if (response.getResult() == 1002 || response.getResult() == 1001) {//未登录
                Logger.error("PBConverter", "鉴权失败，错误码：1001");
                Logger.error("PBConverter", "未登录，错误码：1002");
                Logger.error("PBConverter", "错误码：" + response.getResult());
                // Server results 1001 and 1002 both collapse into error code 1001, with no data.
                result.setErrorCode(1001);
            } else {  //未知的错误码
                Logger.error("PBConverter", "未知用户，错误码：1003");
                Logger.error("PBConverter", "未知命令字，错误码：1004");
                Logger.error("PBConverter", "非正式请求，错误码：1006");
                Logger.error("PBConverter", "未知请求，错误码：1005");
                Logger.error("PBConverter", "错误码：" + response.getResult());
                //缺省的错误码
                result.setErrorCode(1004);
                // Every other nonzero server result becomes error code 1004, with the server's own
                // number kept as data; a result of 7 gives errorCode 1004 and data 7.
                result.setData(response.getResult());
            }
        } catch (Exception e) {
            // Reached by a failure in either the envelope parse or the body parse. The code
            // becomes 1003 and data keeps whatever was already set, which is nothing at that
            // point.
            e.printStackTrace();
            Logger.error("PBConverter", "协议解析错误");
            //说明解析协议错误
            result.setErrorCode(1003);
        }
        return result;
    }
    /**
     * 将字节数组解析成对应的业务数据，对返回的结果根据错误码处理错误情况，交给Request调用者处理
     * @param bytes 原始字节
     * @param cmd 待解析的协议类型字符串
     */
    public static ProtoResult parseResponse(byte[] bytes ,String cmd) {
        // Here bytes must already be the bare message, with no envelope. The error code is preset
        // to 1000 and only an exception changes it.
        ProtoResult result = new ProtoResult();
        try {
            result.setErrorCode(1000);
            Object resultObject = null;

            // Names are compared exactly. A name that matches no branch leaves data null while the
            // code stays 1000. A null name throws inside the try and becomes 1003.
            if(cmd.equals("REQUEST_GAME_OPEN_DATA_List"))
            {
                resultObject = Protocol.GameOpenDataListResponse.parseFrom(bytes);
                result.setData(resultObject);
            }
            else if(cmd.equals("REQUEST_GAME_MARKET_DATA"))
            {
                resultObject = Protocol.ModuleListResponse.parseFrom(bytes);
                result.setData(resultObject);
            }
            else if(cmd.equals("REQUEST_GAME_CATEGORY"))
            {
                resultObject = Protocol.RecommendCategoryResponse.parseFrom(bytes);
                result.setData(resultObject);
            }
            else if(cmd.equals("REQUEST_GAME_RankV2"))
            {
                resultObject = Protocol.CategoryListResponse.parseFrom(bytes);
                result.setData(resultObject);
            }
            else if(cmd.equals("REQUEST_XXDATA_LIST"))
            {
                resultObject = Protocol.ListResponseMessage.parseFrom(bytes);
                result.setData(resultObject);
            }
            else if(cmd.equals("REQUEST_PACKAGE_STATEV2"))
            {
                resultObject = Protocol.PackageStateResponse.parseFrom(bytes);
                result.setData(resultObject);
            }
            else if(cmd.equals("REQUEST_SOFTDATA_BYPKGNAME"))
            {
                resultObject = Protocol.SoftDataResponse.parseFrom(bytes);
                result.setData(resultObject);
            }
            else if(cmd.equals("REQUEST_GAME_MARKET_Banner_DATA"))
            {
                resultObject = Protocol.BannerResponse.parseFrom(bytes);
                result.setData(resultObject);
            }
            else if(cmd.equals("REQUEST_HOT_SEARCH_KEY"))
            {
                resultObject = Protocol.HotSearchKeyResponse.parseFrom(bytes);
                result.setData(resultObject);
            }
            else if(cmd.equals("REQUEST_FUZZY_SEARCH"))
            {
                resultObject = Protocol.FuzzySearchResponse.parseFrom(bytes);
                result.setData(resultObject);
            }
            else if(cmd.equals("REQUEST_XXMODULEDATA_LIST"))
            {
                resultObject = Protocol.ModuleGameList.parseFrom(bytes);
                result.setData(resultObject);
            }
            else if(cmd.equals("REQUEST_XXGIFTSUBJECTDATA_LIST"))
            {
                resultObject = Protocol.GiftSubjectDataListResponse.parseFrom(bytes);
                result.setData(resultObject);
            }
            else if(cmd.equals("REQUEST_UPDATE"))
            {
                resultObject = UpdateProto.UpdateResponse.parseFrom(bytes);
                result.setData(resultObject);
            }
            else if(cmd.equals("REQUEST_GAME_Rank"))
            {
                resultObject = Protocol.RankResponse.parseFrom(bytes);
                result.setData(resultObject);
            }
            else if(cmd.equals("REQUEST_MARK_SOFTWARE"))
            {
                resultObject = Protocol.MarkSoftwareResponse.parseFrom(bytes);
                result.setData(resultObject);
            }
            else if(cmd.equals("REQUEST_MARKED_SOFTWARE_LIST"))
            {
                resultObject = Protocol.MarkedSoftwareListResponse.parseFrom(bytes);
                result.setData(resultObject);
            }

        } catch (Exception e) {
            //说明解析协议错误
            result.setErrorCode(1003);
            // Unlike the envelope overload, this one keeps the exception message as the result
            // data.
            result.setData(e.getMessage());
        }
        return result;
    }

    /**
     * 通过实现该接口，可以扩展业务解析协议，将结果包装成特定的业务对象
     */
    public interface FallbackDecoder{
        /**
         * Gets the command number and the whole envelope. A non-null return becomes the result
         * data under code 1000.
         */
        public Object decodeUnknown (int cmd, AppProtocol.ProtoRequest request);
    }
}
