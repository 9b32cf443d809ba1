/*
 * Turns raw response bytes into either a decoded result or an exception. parseResponse first
 * decodes the outer ProtoRequest envelope, the same type that MessageBuilder.buildRequest
 * produces, and then branches on its result code. A code of zero picks a body decoder based on the
 * header's command number, while non-zero codes become AuthException or ServerException. Null
 * input is reported as NetworkException before any decoding, and a decode failure of either the
 * envelope or the body ends in ProtocolException. The class holds no state, so each call is
 * independent.
 */
package com.alnoVo.protocol;

import com.alnoVo.exception.AuthException;
import com.alnoVo.exception.NetworkException;
import com.alnoVo.exception.ProtocolException;
import com.alnoVo.exception.ServerException;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.FeedbackProtocol;
import com.alnoVo.proto.CommentProtocol;
import com.alnoVo.proto.ActivityProto;
import com.alnoVo.proto.AdvertProto;
import com.alnoVo.proto.FileUploadProtocol;
import com.alnoVo.proto.TouchAssistProto;
import com.alnoVo.proto.ProtoScript;
import com.alnoVo.proto.ProductProto;
import com.alnoVo.proto.GiftMessages;
import com.alnoVo.proto.ProtocolMessages;

public class ResponseParser {
    /**
     * Decodes a response envelope. With result code 0, the body is decoded according to the
     * command. Known non-zero codes map to AuthException or ServerException, and null input throws
     * NetworkException.
     */
    public static Object parseResponse(byte[] data) throws NetworkException, AuthException, ServerException, ProtocolException {
        // Null is rejected here, before any decoding, so it is reported as a network failure
        // rather than a protocol failure.
        if (data == null)
            throw new NetworkException("网络异常，请检查网络(协议为null)");
        try {
            // The envelope is decoded first because its result code and header command drive
            // everything after. A malformed envelope jumps straight to the catch below.
            AppProtocol.ProtoRequest msg = AppProtocol.ProtoRequest.parseFrom(data);
            Object result = null;
            if (msg.getResult() == 0) {
                // The caller must cast the result to the type for the command it sent.
                switch (msg.getHeader().getCmd()) {
                    // Each body decoder can also throw InvalidProtocolBufferException, which ends
                    // in the same ProtocolException as a bad envelope.
                    case 1001:
                        result = FeedbackProtocol.FeedbackMessage.parseFrom(msg.getBody());
                        break;
                    // Commands 1052, 1211 and 2201 hand back the body as an undecoded byte array,
                    // so their callers receive byte[] instead of a message object.
                    case 1052:
                        result = msg.getBody().toByteArray();
                        break;
                    case 1205:
                        result = ProtocolMessages.AccountMessage.parseFrom(msg.getBody());
                        break;
                    case 1211:
                        result = msg.getBody().toByteArray();
                        break;
                    case 1701:
                        result = CommentProtocol.CommentPacket.parseFrom(msg.getBody());
                        break;
                    case 1702:
                        result = GiftMessages.GiftPacket.parseFrom(msg.getBody());
                        break;
                    case 1703:
                        result = ActivityProto.ActivityMessage.parseFrom(msg.getBody());
                        break;
                    case 1901:
                        result = AdvertProto.AdMessage.parseFrom(msg.getBody());
                        break;
                    case 2001:
                        result = FileUploadProtocol.FileUploadProto.parseFrom(msg.getBody());
                        break;
                    case 2101:
                        result = TouchAssistProto.ScriptMessage.parseFrom(msg.getBody());
                        break;
                    case 2102:
                        result = ProtoScript.ScriptListResponse.parseFrom(msg.getBody());
                        break;
                    case 2201:
                        result = msg.getBody().toByteArray();
                        break;
                    case 2202:
                        result = ProductProto.ProductListResponse.parseFrom(msg.getBody());
                        break;
                    // An unlisted command returns null instead of throwing, so a null result does
                    // not mean failure.
                    default:
                        result = null;
                        break;
                }
                return result;

            } else if (msg.getResult() == 1001) {
                // Only codes 1001 and 1002 become AuthException. This lets callers tell a lost
                // login apart from the server errors 1003 to 1006 and 1999, which take the
                // branches below in any order, because each code matches exactly one branch.
                throw new AuthException("鉴权失败，当做登录态失效处理, 错误码：1001");
            } else if (msg.getResult() == 1002) {
                throw new AuthException("未登录，错误码：1002");
            } else if (msg.getResult() == 1004) {
                throw new ServerException("未知命令字，错误码：1004");
            } else if (msg.getResult() == 1999) {
                throw new ServerException("未知错误，错误码：1999");
            } else if (msg.getResult() == 1006) {
                throw new ServerException("非正式请求，错误码：1006");
            } else if (msg.getResult() == 1005) {
                throw new ServerException("未知请求，错误码：1005");
            } else if (msg.getResult() == 1003) {
                throw new ServerException("未知用户，错误码：1003");
            }

            // Any other non-zero code still becomes a ServerException, with the code in the
            // message.
            throw new ServerException("无法识别，错误码：" + msg.getResult());
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The trace is printed and the exception is not rethrown, so the caller receives only
            // the generic ProtocolException, with no cause attached.
            e.printStackTrace();
        }
        // Reached only after a parse failure, because every other path returns or throws.
        throw new ProtocolException("协议解析错误");
    }
}
