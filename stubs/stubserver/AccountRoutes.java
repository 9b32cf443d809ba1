package stubserver;

import com.alnoVo.proto.AppProtocol;
import com.alnoVo.proto.FileUploadProtocol;
import com.alnoVo.proto.ProtocolMessages;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Stand-in for the account server (ApiUrls.userAccountUrl, envelope command 1205) and the avatar
 * upload (ApiUrls.qiniuUploadUrl, command 2001, then the storage vendor's form upload, which the
 * app sends to the root of this server when "app.server.base" is set).
 * <p/>
 * Accounts: the seed's "accounts" (name, password, nickName, phone) plus those the app registers.
 * Passwords are kept as md5(salt + password), the hash request2/LoginHelper sends. SMS codes are
 * issued per phone and kept here: this store is their only source (a test reads them with
 * {@link #smsCode}, as a user reads an SMS).
 * <p/>
 * Result codes as the app's handlers read them: 1001 name taken, 1002 wrong SMS code (and, as the
 * envelope result, an expired login), 1003 phone already registered, 1004 login state failed,
 * 1006 same nickname, 1007 same password, 1026 wrong password, 1028 no such account.
 */
public class AccountRoutes {
    /** The storage form upload goes to the upload host's root. */
    static final String UPLOAD_PATH = "/";

    private static final Map<Store, AccountRoutes> sByStore = new WeakHashMap<>();

    private final Store mStore;
    private final Random mRandom = new Random();
    private final List<Account> mAccounts = new ArrayList<>();
    /** Phone -> the last SMS code issued to it. */
    private final Map<String, String> mCodes = new HashMap<>();
    /** Upload token -> the upload it allows. */
    private final Map<String, Upload> mUploads = new HashMap<>();
    private long mNextUin = 10001;

    /** One account. */
    public static class Account {
        public long uin;
        public String name;
        public String nickName = "";
        public String phone = "";
        public String headUrl = "";
        public String headChecksum = "";
        String salt;
        String passwordHash;
        String loginKey = "";
    }

    private static class Upload {
        Account account;
        String fileUrl;
        String checksum;
    }

    /** The account routes of one store (made on first use, seeded from its "accounts"). */
    public static synchronized AccountRoutes of(Store store) {
        AccountRoutes routes = sByStore.get(store);
        if (routes == null) {
            routes = new AccountRoutes(store);
            sByStore.put(store, routes);
        }
        return routes;
    }

    private AccountRoutes(Store store) {
        mStore = store;
        reset();
    }

    /** Back to the seed's accounts, with no codes or uploads pending. */
    public synchronized void reset() {
        mAccounts.clear();
        mCodes.clear();
        mUploads.clear();
        mNextUin = 10001;
        for (JSONObject a : mStore.list("accounts")) {
            Account account = add(a.optString("name"), a.optString("password"));
            account.nickName = a.optString("nickName");
            account.phone = a.optString("phone");
        }
    }

    // ---- what a user (or a test) can look up ----

    /** The SMS code last sent to phone, or null. */
    public synchronized String smsCode(String phone) {
        return mCodes.get(phone);
    }

    /** The account the phone is bound to, or null. */
    public synchronized Account byPhone(String phone) {
        for (Account a : mAccounts) {
            if (phone.length() > 0 && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    /** The account of this uin, or null. */
    public synchronized Account byUin(long uin) {
        for (Account a : mAccounts) {
            if (a.uin == uin) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account account(String name) {
        for (Account a : mAccounts) {
            if (a.name.equals(name)) {
                return a;
            }
        }
        return null;
    }

    /** Logs the account in with its password, as the login's second step does: its new login key, or null. */
    public synchronized String logIn(String name, String password) {
        Account a = account(name);
        if (a == null || !a.passwordHash.equals(md5(a.salt + password))) {
            return null;
        }
        a.loginKey = UUID.randomUUID().toString();
        return a.loginKey;
    }

    /** Ends the account's login, as the server does when a session expires. */
    public synchronized void expire(String name) {
        Account a = account(name);
        if (a != null) {
            a.loginKey = "";
        }
    }

    // ---- command 1205 ----

    synchronized AppProtocol.ProtoRequest account(AppProtocol.ProtoRequest request) throws InvalidProtocolBufferException {
        ProtocolMessages.ProtoMessage login = ProtocolMessages.ProtoMessage.parseFrom(request.getBody());
        if (login.hasAccount() && login.getSubType() == 15) {
            return login(request, login);
        }
        ProtocolMessages.AccountMessage in = ProtocolMessages.AccountMessage.parseFrom(request.getBody());
        Account caller = byLogin(request.getHeader());
        ProtocolMessages.AccountMessage.Builder out = ProtocolMessages.AccountMessage.newBuilder()
                .setVersion(in.getVersion()).setResult(0);
        AppProtocol.ProtoHeader.Builder header = request.getHeader().toBuilder();
        if (in.getCmd() == 13) {
            if (caller == null) {
                return reply(request, 1002, header, ByteString.EMPTY);
            }
            out.setCmd(14).setUserInfo(ProtocolMessages.UserInfo.newBuilder()
                    .setXxAccountName(caller.name).setNickName(caller.nickName).setPhoneNum(caller.phone)
                    .setHeadIcon(ProtocolMessages.HeadIcon.newBuilder().setUrl(caller.headUrl).setChecksum(caller.headChecksum))
                    .setSmallHeadIcon(ProtocolMessages.HeadIcon.newBuilder().setUrl(caller.headUrl).setChecksum(caller.headChecksum)));
        } else if (in.getCmd() == 7) {
            out.setCmd(8).setResult(account(in.getCheckAccountRequest().getAccount()) == null ? 1028 : 0);
        } else if (in.getCmd() == 9) {
            out.setCmd(10).setResult(modify(in.getModifyAccountRequest(), caller, header));
        } else if (in.getType() == 3) {
            out.setType(4).setResult(sendCode(in.getSmsCodeRequest()));
        } else if (in.getType() == 5) {
            out.setType(6).setResult(verifyCode(in.getVerifySmsCodeRequest(), request.getHeader()));
        } else if (in.getType() == 1) {
            register(in.getRegisterAccountRequest(), out.setType(2));
        } else if (in.getType() == 21) {
            out.setType(22).setSessionResponse(ProtocolMessages.NewSessionRsp.newBuilder()
                    .setAccount(ProtocolMessages.Account.newBuilder().setName(freeName())));
        } else {
            // the envelope's "unknown command"
            return reply(request, 1004, header, ByteString.EMPTY);
        }
        return reply(request, 0, header, out.build().toByteString());
    }

    /**
     * Login in two steps: type 101 asks for the account's salt, type 102 sends md5(salt +
     * password) and gets loginKey and uin (code 1026 on a wrong password). An unknown account
     * answers 1028.
     */
    private AppProtocol.ProtoRequest login(AppProtocol.ProtoRequest request, ProtocolMessages.ProtoMessage login) {
        Account account = account(login.getAccount().getUsername());
        ProtocolMessages.ProtoMessage.Builder out = ProtocolMessages.ProtoMessage.newBuilder()
                .setType(login.getType() + 1).setSubType(login.getSubType());
        if (account == null && login.getAccount().getType() == 101) {
            return reply(request, 1028, request.getHeader().toBuilder(), ByteString.EMPTY);
        }
        if (account == null) {
            return reply(request, 0, request.getHeader().toBuilder(), out.setCode(1028).build().toByteString());
        }
        if (login.getAccount().getType() == 101) {
            out.setCode(0).setLoginInfo(ProtocolMessages.LoginInfo.newBuilder().setSalt(account.salt));
        } else if (!account.passwordHash.equals(login.getAccount().getPassword())) {
            out.setCode(1026);
        } else {
            account.loginKey = UUID.randomUUID().toString();
            out.setCode(0).setLoginInfo(ProtocolMessages.LoginInfo.newBuilder()
                    .setLoginKey(account.loginKey).setUin(account.uin));
        }
        return reply(request, 0, request.getHeader().toBuilder(), out.build().toByteString());
    }

    /** Issues a code to the phone (type 3); 1003 registering a phone that is taken, 1028 for others not bound. */
    private int sendCode(ProtocolMessages.SmsCodeRequest sms) {
        Account owner = byPhone(sms.getPhoneNum());
        ProtocolMessages.SmsReqType type = sms.getReqType();
        if ((type == ProtocolMessages.SmsReqType.XXSMSCodeReqType_Reg
                || type == ProtocolMessages.SmsReqType.XXSMSCodeReqType_Bind) && owner != null) {
            return 1003;
        }
        if ((type == ProtocolMessages.SmsReqType.XXSMSCodeReqType_Pwd
                || type == ProtocolMessages.SmsReqType.XXSMSCodeReqType_UnBind) && owner == null) {
            return 1028;
        }
        mCodes.put(sms.getPhoneNum(), String.format("%06d", mRandom.nextInt(1000000)));
        return 0;
    }

    /**
     * Checks a code (type 5); a bind sets the phone of the logged-in account, an unbind clears it.
     * A registration or password reset sends the code again with its next request.
     */
    private int verifyCode(ProtocolMessages.VerifySmsCodeRequest verify, AppProtocol.ProtoHeader header) {
        String phone = verify.getPhoneNum();
        if (!verify.getCode().equals(mCodes.get(phone))) {
            return 1002;
        }
        if (verify.getReqType() == ProtocolMessages.SmsReqType.XXSMSCodeReqType_Bind) {
            Account caller = byLogin(header);
            if (caller == null) {
                return 1004;
            }
            if (byPhone(phone) != null) {
                return 1003;
            }
            caller.phone = phone;
            mCodes.remove(phone);
        } else if (verify.getReqType() == ProtocolMessages.SmsReqType.XXSMSCodeReqType_UnBind) {
            byPhone(phone).phone = "";
            mCodes.remove(phone);
        }
        return 0;
    }

    /**
     * Registers (type 1): with a phone number its verified code is needed and the account gets a
     * free random name; without one the nickName field is the account name (1001 when taken).
     */
    private void register(ProtocolMessages.RegisterAccountRequest in, ProtocolMessages.AccountMessage.Builder out) {
        String phone = in.getPhoneNum();
        String name;
        if (phone.length() > 0) {
            if (!in.getCode().equals(mCodes.get(phone))) {
                out.setResult(1002);
                return;
            }
            if (byPhone(phone) != null) {
                out.setResult(1003);
                return;
            }
            mCodes.remove(phone);
            name = freeName();
        } else {
            name = in.getNickName();
            if (name.length() == 0 || account(name) != null) {
                out.setResult(1001);
                return;
            }
        }
        Account account = add(name, in.getPassword());
        account.phone = phone;
        account.loginKey = UUID.randomUUID().toString();
        out.setResult(0).setRegisterResponse(ProtocolMessages.RegisterResponse.newBuilder()
                .setRegisterResult(ProtocolMessages.RegisterResult.newBuilder()
                        .setAccountName(account.name).setLoginKey(account.loginKey).setUin(account.uin)));
    }

    /**
     * Cmd 9. Logged in: a new nickname (1006 when unchanged), or a new password with the old one
     * in "account" (1026 wrong, 1007 unchanged; the reply header carries a new login key). Not
     * logged in: phone, SMS code and new password reset that phone's account.
     */
    private int modify(ProtocolMessages.ModifyAccountRequest in, Account caller, AppProtocol.ProtoHeader.Builder header) {
        if (in.hasCode()) {
            if (!in.getCode().equals(mCodes.get(in.getPhoneNum()))) {
                return 1002;
            }
            Account owner = byPhone(in.getPhoneNum());
            if (owner == null) {
                return 1028;
            }
            mCodes.remove(in.getPhoneNum());
            owner.passwordHash = md5(owner.salt + in.getPassword());
            owner.loginKey = "";
            return 0;
        }
        if (caller == null) {
            return 1004;
        }
        if (in.hasPassword()) {
            if (!caller.passwordHash.equals(md5(caller.salt + in.getAccount()))) {
                return 1026;
            }
            if (in.getAccount().equals(in.getPassword())) {
                return 1007;
            }
            caller.passwordHash = md5(caller.salt + in.getPassword());
            caller.loginKey = UUID.randomUUID().toString();
            header.setLoginKey(caller.loginKey);
            return 0;
        }
        if (in.getNickName().equals(caller.nickName)) {
            return 1006;
        }
        caller.nickName = in.getNickName();
        return 0;
    }

    // ---- command 2001 and the form upload ----

    /**
     * An upload token for the avatar in the request (existState 1 when the account's avatar already
     * has that file's hash). Needs a login (1004 otherwise).
     */
    synchronized AppProtocol.ProtoRequest uploadToken(AppProtocol.ProtoRequest request) throws InvalidProtocolBufferException {
        FileUploadProtocol.FileUploadProto in = FileUploadProtocol.FileUploadProto.parseFrom(request.getBody());
        Account caller = byLogin(request.getHeader());
        FileUploadProtocol.FileUploadProto.Builder out = FileUploadProtocol.FileUploadProto.newBuilder()
                .setVersion(in.getVersion()).setCmd(in.getCmd() + 1);
        String hash = in.getUploadRequest().getFile().getHash();
        if (caller == null || hash.length() == 0) {
            out.setResult(caller == null ? 1004 : 1);
        } else {
            Upload upload = new Upload();
            upload.account = caller;
            upload.checksum = hash;
            upload.fileUrl = mStore.url("/img/avatar-" + caller.uin + "-" + hash + ".png");
            String policy = "{\"scope\":\"avatars\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
            String token = "stand-in:" + UUID.randomUUID() + ":"
                    + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            mUploads.put(token, upload);
            out.setResult(0).setTokenInfo(FileUploadProtocol.UploadTokenInfo.newBuilder()
                    .setExistState(hash.equals(caller.headChecksum) ? 1 : 0).setToken(token).setFileUrl(upload.fileUrl));
        }
        return reply(request, 0, request.getHeader().toBuilder(), out.build().toByteString());
    }

    /**
     * The storage form upload (multipart: token, key, file): a known token sets the account's
     * avatar and answers {"success": true}; an unknown one answers 401 with success false.
     */
    synchronized StubServer.Reply formUpload(String contentType, byte[] body) {
        Map<String, String> fields = formFields(contentType, body);
        Upload upload = mUploads.remove(fields.get("token"));
        try {
            JSONObject reply = new JSONObject();
            if (upload == null || !fields.containsKey("file")) {
                reply.put("success", false).put("error", "bad token");
                return new StubServer.Reply(401, "application/json", StubServer.utf8(reply.toString()));
            }
            upload.account.headUrl = upload.fileUrl;
            upload.account.headChecksum = upload.checksum;
            reply.put("success", true).put("key", fields.get("key")).put("url", upload.fileUrl);
            return StubServer.Reply.json(reply.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The parts of a multipart/form-data body by name (the file part as its length). */
    private static Map<String, String> formFields(String contentType, byte[] body) {
        Map<String, String> fields = new HashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return fields;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").trim();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int n = part.indexOf("name=\"");
            int start = part.indexOf("\r\n\r\n");
            if (n < 0 || start < 0) {
                continue;
            }
            String name = part.substring(n + 6, part.indexOf('"', n + 6));
            String value = part.substring(start + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            fields.put(name, name.equals("file") ? String.valueOf(value.length()) : value);
        }
        return fields;
    }

    // ---- helpers ----

    private Account add(String name, String password) {
        Account account = new Account();
        account.uin = mNextUin++;
        account.name = name;
        account.salt = Long.toHexString(mRandom.nextLong());
        account.passwordHash = md5(account.salt + password);
        mAccounts.add(account);
        return account;
    }

    /** The uin of the account whose current login key the header carries; 0 (a guest) otherwise. */
    synchronized long loggedIn(AppProtocol.ProtoHeader header) {
        Account caller = byLogin(header);
        return caller == null ? 0 : caller.uin;
    }

    /** The account whose uin and current login key the header carries, or null. */
    private Account byLogin(AppProtocol.ProtoHeader header) {
        for (Account a : mAccounts) {
            if (a.uin == header.getUin() && a.loginKey.length() > 0 && a.loginKey.equals(header.getLoginKey())) {
                return a;
            }
        }
        return null;
    }

    /** A random account name nobody has. */
    private String freeName() {
        String name;
        do {
            name = "xx" + String.format("%06d", mRandom.nextInt(1000000));
        } while (account(name) != null);
        return name;
    }

    private static AppProtocol.ProtoRequest reply(AppProtocol.ProtoRequest request, int result,
                                                  AppProtocol.ProtoHeader.Builder header, ByteString body) {
        return AppProtocol.ProtoRequest.newBuilder().setResult(result).setVersion(request.getVersion())
                .setHeader(header).setBody(body).build();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(Character.forDigit((x >> 4) & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
