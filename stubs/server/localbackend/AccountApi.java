// Stand-in for the app's backend endpoints of the account area (phone binding, password reset, account deletion,
// real-name verification, anchor application), the update package, and the debug update server that
// CheckNewVersionDialog checks (its check file "version" and the debug builds a test publishes), for the tests.
package localbackend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;

public final class AccountApi {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";
    /** The update's installation package that the version file's loadUrl (host()/app/download) names: 8 KB. */
    private static final byte[] PACKAGE = Arrays.copyOf("stand-in installation package".getBytes(StandardCharsets.UTF_8), 8192);

    private static final Map<Backend, AccountApi> APIS = Collections.synchronizedMap(new WeakHashMap<>());

    private final Backend b;
    /** Verification orders handed out by /UserOcrSign and /UserGetFaceID: order number → user. */
    private final Map<String, Backend.User> orders = new HashMap<>();
    /** What a passed real-name verification stored for a user: {name, ID number}. */
    private final Map<Backend.User, String[]> realInfo = new HashMap<>();
    /** The debug builds published: file name under <debug update URL>/debug/ → package; the last one's time. */
    private final Map<String, byte[]> debugBuilds = new HashMap<>();
    private Date lastDebugBuild;

    private AccountApi(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        AccountApi api = new AccountApi(b);
        APIS.put(b, api);
        b.endpoint("/UserBindingPhone", r -> r.user == null ? b.notLogin() : api.bindPhone(r, false));
        b.endpoint("/UserPhoneChangeBinding", r -> r.user == null ? b.notLogin() : api.bindPhone(r, true));
        b.endpoint("/UserResetPwd", api::resetPassword);
        b.endpoint("/UserWrittenOff", r -> r.user == null ? b.notLogin() : api.writeOff(r.user));
        b.endpoint("/ValidPhoneCode", r -> r.user == null ? b.notLogin() : api.validPhoneCode(r));
        b.endpoint("/UserOcrSign", r -> r.user == null ? b.notLogin() : api.sign(r.user, "ocr"));
        b.endpoint("/UserGetFaceID", r -> r.user == null ? b.notLogin() : api.faceSign(r));
        b.endpoint("/UserValidation", r -> r.user == null ? b.notLogin() : api.validation(r));
        b.endpoint("/UserDeleteRealInfo", r -> r.user == null ? b.notLogin() : api.deleteRealInfo(r.user));
        b.endpoint("/LiveRoomCreate", r -> r.user == null ? b.notLogin() : api.applyForLiveRoom(r));
        servePackage(b);
        b.http.createContext("/debug-update/", api::serveDebugUpdate);
    }

    /** The account endpoints' state of a running backend. */
    public static AccountApi of(Backend backend) {
        return APIS.get(backend);
    }

    /** The vendor confirmed the user's face verification as name and idNumber: the user is verified with them. */
    public void verified(Backend.User user, String name, String idNumber) {
        synchronized (b) {
            user.authStatus = 1;
            realInfo.put(user, new String[]{name, idNumber});
        }
    }

    /** UserBean with the real name and ID number the user's verification stored. */
    JSONObject withRealInfo(Backend.User user, JSONObject userJson) {
        String[] info = realInfo.getOrDefault(user, new String[]{"", ""});
        userJson.put("realName", info[0]);
        userJson.put("idCard", info[1]);
        return userJson;
    }

    /** The address to give CheckNewVersionDialog (its URL setting, MMKV cnv_url). */
    public String debugUpdateUrl() {
        return b.host() + "/debug-update";
    }

    /**
     * A debug build of flavor ("official", "store", "xiaomi", "meizu") and versionName is published now: the
     * check file names its time, and it is served under the name DebugUpdateConfigKt.getDownloadLink asks for.
     */
    public void publishDebugBuild(String flavor, String versionName, byte[] apk) {
        synchronized (b) {
            lastDebugBuild = new Date();
            String type = "official".equals(flavor) ? "official_latest" : flavor;
            debugBuilds.put("xqmpush_for_" + type + "_" + versionName + "_" + shanghai("MMdd").format(lastDebugBuild) + "_debug.apk", apk);
        }
    }

    private static SimpleDateFormat shanghai(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format;
    }

    /** GET /debug-update/version: the last build's time (yyyyMMddHHmmss); /debug-update/debug/<name>: a build. */
    private void serveDebugUpdate(HttpExchange ex) throws IOException {
        b.calls.add(ex.getRequestURI().getPath());
        String path = ex.getRequestURI().getPath().substring("/debug-update/".length());
        byte[] answer;
        synchronized (b) {
            if (path.equals("version")) {
                answer = lastDebugBuild == null ? null : shanghai("yyyyMMddHHmmss").format(lastDebugBuild).getBytes(StandardCharsets.UTF_8);
            } else {
                answer = path.startsWith("debug/") ? debugBuilds.get(path.substring("debug/".length())) : null;
            }
        }
        Backend.send(ex, answer == null ? 404 : 200,
                path.equals("version") ? "text/plain" : "application/vnd.android.package-archive", answer);
    }

    /** Serves the update's package (the version file names /app/download). */
    private static void servePackage(Backend b) {
        b.http.createContext("/app/download", ex -> {
            b.calls.add(ex.getRequestURI().getPath());
            Backend.send(ex, 200, "application/vnd.android.package-archive", PACKAGE);
        });
    }

    private boolean codeMatches(String phone, String code) {
        return !Backend.empty(code) && code.equals(b.lastCode(phone));
    }

    private Backend.User userByPhone(String phone) {
        for (Backend.User u : b.users) {
            if (phone.equals(u.phone)) return u;
        }
        return null;
    }

    /** Bind: the user has no phone yet; change: the user has one. The new phone is free and its code the last sent. */
    private JSONObject bindPhone(Backend.Req r, boolean change) {
        String phone = Backend.str(r.body, "Phoneno");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return b.refuse("请输入正确的手机号");
        }
        if (change == Backend.empty(r.user.phone)) {
            return b.refuse(change ? "当前账号未绑定手机号" : "当前账号已绑定手机号");
        }
        Backend.User holder = userByPhone(phone);
        if (holder != null) {
            return b.refuse(holder == r.user ? "请输入与已绑手机号不同的号码" : "该手机号已被其他账号绑定");
        }
        if (!codeMatches(phone, Backend.str(r.body, "VerCode"))) {
            return b.refuse("验证码错误");
        }
        r.user.phone = phone;
        return b.envelope(200, change ? "改绑成功" : "绑定成功", null);
    }

    /** The phone's account gets NewPwd (6 to 16 characters) when the code is the last sent to it. */
    private JSONObject resetPassword(Backend.Req r) {
        String phone = Backend.str(r.body, "Phoneno");
        Backend.User user = phone == null ? null : userByPhone(phone);
        if (user == null) {
            return b.refuse("该手机号未注册");
        }
        if (!codeMatches(phone, Backend.str(r.body, "VerCode"))) {
            return b.refuse("验证码错误");
        }
        String password = Backend.str(r.body, "NewPwd");
        if (password == null || password.length() < 6 || password.length() > 16) {
            return b.refuse("密码长度应为6-16位");
        }
        user.password = password;
        return b.envelope(200, "密码重置成功", null);
    }

    /** The account and everything signed in with it are gone. */
    private JSONObject writeOff(Backend.User user) {
        b.users.remove(user);
        b.revokeTokens(user);
        return b.envelope(200, "账号已注销", null);
    }

    /** CodeType 5 (real-name verification): the code last sent to the user's own phone. */
    private JSONObject validPhoneCode(Backend.Req r) {
        String phone = Backend.str(r.body, "Phoneno");
        if (phone == null || !phone.equals(r.user.phone)) {
            return b.refuse("请使用当前账号绑定的手机号");
        }
        return codeMatches(phone, Backend.str(r.body, "VerCode")) ? b.envelope(200, "验证成功", null) : b.refuse("验证码错误");
    }

    /** A mainland ID number: 17 digits and the GB 11643 check character. */
    static boolean validIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECKS.charAt(sum % 11);
    }

    private JSONObject faceSign(Backend.Req r) {
        if (Backend.empty(Backend.str(r.body, "name"))) {
            return b.refuse("真实姓名不能为空");
        }
        if (!validIdNumber(Backend.str(r.body, "idNo"))) {
            return b.refuse("身份证号格式不正确");
        }
        return sign(r.user, "face");
    }

    /**
     * RenzhengSign of a new order. The vendor's app id, licence and sign come from a vendor account this
     * backend does not have, so they stay empty and the SDK refuses them.
     */
    private JSONObject sign(Backend.User user, String kind) {
        String orderNo = kind + b.ids.incrementAndGet();
        orders.put(orderNo, user);
        JSONObject o = new JSONObject(true);
        o.put("orderNo", orderNo);
        o.put("nonce", Long.toHexString(b.random.nextLong()));
        o.put("appId", "");
        o.put("license", "");
        o.put("sign", "");
        o.put("apiVersion", "1.0.0");
        o.put("faceId", "face".equals(kind) ? orderNo : "");
        return b.ok(o);
    }

    /** Passes only for a face order the vendor confirmed; no vendor reaches this backend, so none is. */
    private JSONObject validation(Backend.Req r) {
        String faceOrderNo = Backend.str(r.body, "faceOrderNo");
        return b.refuse(faceOrderNo != null && orders.get(faceOrderNo) == r.user ? "人脸核身未通过" : "认证订单不存在");
    }

    private JSONObject deleteRealInfo(Backend.User user) {
        user.authStatus = -1;
        realInfo.remove(user);
        return b.envelope(200, "实名信息已删除", null);
    }

    /** Open to a verified user with no application under review and no live room yet; it goes under review. */
    private JSONObject applyForLiveRoom(Backend.Req r) {
        Backend.User user = r.user;
        if (user.authStatus != 1) {
            return b.refuse("请先完成实名认证");
        }
        if (user.liveRoomValidStatus == 1) {
            return b.refuse("您的主播申请正在审核中，请耐心等待审核结果");
        }
        if (user.canLive && user.liveRoomValidStatus == 2) {
            return b.refuse("您已开通直播");
        }
        if (Backend.empty(Backend.str(r.body, "LiveAuthorName"))) {
            return b.refuse("请输入主播名称");
        }
        user.liveRoomValidStatus = 1;
        return b.envelope(200, "申请已提交，请等待审核", null);
    }
}
