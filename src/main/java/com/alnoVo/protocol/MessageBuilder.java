/*
 * Wraps payloads into app protocol messages. buildRequest puts a body under a header that carries
 * the command, the client info and the logged-in account's uin and login key. buildFileRequest
 * packs a file into a GamePicInfo: its bytes, a type picked from the name suffix, a rounded-down
 * size and a hash. Both methods return null instead of a message when their input is missing.
 */
package com.alnoVo.protocol;

import com.alnoVo.View.XxApplication;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.appmanager.ClientInfoHelper;
import com.alnoVo.log.Logger;
import com.alnoVo.proto.AppProtocol;
import com.google.protobuf.ByteString;
import com.alnoVo.util.FileHashUtil;
import com.alnoVo.util.FileUtil;

import java.io.File;

public class MessageBuilder {
    public static AppProtocol.ProtoRequest buildRequest(int cmd, ByteString data) {
        // A null body gives a null request rather than a request with an empty body, so callers
        // must check before sending.
        if (data == null)
            return null;
        // Login data is read fresh on every call, so the header always carries the account that is
        // logged in at that moment.
        AppProtocol.ProtoHeader header =
                AppProtocol.ProtoHeader.newBuilder()
                        .setCmd(cmd)
                        .setUpdateType(AppProtocol.UpdateType.RT_User)
                        .setClientInfo(ClientInfoHelper.getClientInfoAlt(XxApplication.appContext))
                        .setUin(AccountManager.getLoginData().getUin().longValue())
                        .setLoginKey(AccountManager.getLoginData().getLoginKey()).build();

        // Only the uin is written to the log; the login key is left out.
        Logger.log("PBBuilder", "loginkey <hidden>");
        Logger.log("PBBuilder", "uin " + AccountManager.getLoginData().getUin());
        return AppProtocol.ProtoRequest.newBuilder()
                .setResult(0)
                .setHeader(header)
                .setBody(data)
                .build();
    }

    public static AppProtocol.GamePicInfo buildFileRequest(int code, File file) {
        if (file == null || !file.exists())
            return null;
        AppProtocol.FileType fileType = AppProtocol.FileType.FT_None;
        // The suffix test is case-sensitive and has no dot, so "a.JPG" stays FT_None while any
        // name ending in "jpg" matches.
        if (file.getName().endsWith("jpg") || file.getName().endsWith("jpeg")) {
            fileType = AppProtocol.FileType.FT_JPG;
        } else if (file.getName().endsWith("png")) {
            fileType = AppProtocol.FileType.FT_PNG;
        } else if (file.getName().endsWith("ipa")) {
            fileType = AppProtocol.FileType.FT_IPA;
        } else if (file.getName().endsWith("deb")) {
            fileType = AppProtocol.FileType.FT_DEB;
        } else if (file.getName().endsWith("apk")) {
            fileType = AppProtocol.FileType.FT_APK;
        }
        return AppProtocol.GamePicInfo.newBuilder()
                .setCode(code)
                .setFileType(fileType)
                .setFileSize((int) (file.length() / 1000))
                .setContent(ByteString.copyFrom(FileUtil.readBytes(file)))
                .setHash(FileHashUtil.hash(file))
                .build();
    }
}
