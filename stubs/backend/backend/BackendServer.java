// Stand-in for the app's HTTP JSON backend (and its Qiniu file store): a small server on 127.0.0.1 that works on the data of seed.json.
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * One server, three prefixes:
 * <ul>
 * <li>{@code /API/...}: what {@code ServerConfig.apiHost} points at ({@link #apiHost()});</li>
 * <li>{@code /apiBean/...}: what {@code ServerConfig.openApiHost} points at ({@link #openApiHost()});</li>
 * <li>{@code POST /} takes a Qiniu form upload (fields token, key, file) and {@code GET /files/{key}}
 * gives the file back ({@link #uploadHost()} is the host to give the upload SDK).</li>
 * </ul>
 * Replies are {@code {"code":0,"msg":"...","data":...}}; code 0 is success (the open API, as its
 * QiniuTokenTask parser reads it, uses {@code ret_code}, {@code ret_msg}, {@code ret_module}). Requests the app sends
 * through SessionHttpTask must carry a token from login, register or reset in the header
 * X-SessionToken-With.
 */
public class BackendServer {
    /** Code for a missing, unknown or expired session token; nothing in the app names one, so it is chosen here. */
    public static final int CODE_TOKEN_INVALID = 401;
    public static final int CODE_DENIED = 403;
    public static final int CODE_BAD_PARAM = 1001;
    public static final int CODE_BAD_LOGIN = 1002;
    public static final int CODE_NOT_FOUND = 1004;
    public static final int CODE_BAD_SMS_CODE = 1005;
    public static final int CODE_CONFLICT = 1006;
    /** A recharge package that devices are still bound to can't be deleted (RechargePackageAdapter2 checks it). */
    public static final int CODE_COMBO_BOUND = 3001;

    private static final String SESSION_HEADER = "X-SessionToken-With";
    private static final long DAY = 24L * 3600 * 1000;
    private static final int DEFAULT_PAGE_SIZE = 20;
    private static final String UPLOAD_ACCESS_KEY = "merchant-dev";

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final File seed;
    private DataStore db;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** A plain image of one colour for each photo key (a.jpg, b.png) that the seed names; the file store starts with them. */
    private final Map<String, byte[]> seedPhotos = new HashMap<>();
    private final Random random = new Random();
    private final byte[] uploadSecret = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    /** While set, uploads are refused with this error. */
    private String uploadRefusal;

    /** Serves on the given port of 127.0.0.1 (0 = a free port), with the data of the default seed.json. */
    public BackendServer(int port) throws IOException {
        this(port, DataStore.defaultSeed());
    }

    public BackendServer(int port, File seed) throws IOException {
        this.seed = seed;
        db = load(seed);
        Matcher m = Pattern.compile("\"([\\w.-]+\\.(jpg|png))\"").matcher(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        while (m.find()) {
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[64 * 48];
            Arrays.fill(pixels, Color.HSBtoRGB((m.group(1).hashCode() & 0xff) / 256f, 0.5f, 0.85f));
            image.setRGB(0, 0, 64, 48, pixels, 0, 64);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, m.group(2), out);
            seedPhotos.put(m.group(1), out.toByteArray());
        }
        files.putAll(seedPhotos);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        registerRoutes();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String apiHost() {
        return "http://127.0.0.1:" + port() + "/API";
    }

    public String openApiHost() {
        return "http://127.0.0.1:" + port() + "/apiBean";
    }

    public String uploadHost() {
        return "http://127.0.0.1:" + port();
    }

    /** The last SMS or voice code "sent" to a phone and not used yet, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The bytes uploaded under a key, or null. */
    public synchronized byte[] uploadedFile(String key) {
        return files.get(key);
    }

    private static DataStore load(File seed) throws IOException {
        try {
            return new DataStore(seed);
        } catch (JSONException e) {
            throw new IOException("can't read " + seed + ": " + e.getMessage(), e);
        }
    }

    /** Back to the seed data: every change, session, code and upload made since is forgotten. */
    public synchronized void reset() throws IOException {
        db = load(seed);
        sessions.clear();
        smsCodes.clear();
        files.clear();
        files.putAll(seedPhotos);
        uploadRefusal = null;
    }

    /** Forgets every issued token, as when sessions expire on the server. */
    /** From now on until reset() the file store refuses uploads (status 403, {"error": error}), as a full bucket does. */
    public synchronized void refuseUploads(String error) {
        uploadRefusal = error;
    }

    public synchronized void expireSessions() {
        sessions.clear();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer backend = args.length > 1 ? new BackendServer(port, new File(args[1])) : new BackendServer(port);
        backend.start();
        System.out.println(backend.port());
        System.out.println("apiHost = " + backend.apiHost());
        System.out.println("openApiHost = " + backend.openApiHost());
        System.out.println("uploadHost = " + backend.uploadHost());
    }

    // ------------------------------------------------------------------ routes

    private void registerRoutes() {
        // 账号
        open("POST /API/v1/user/login", this::login);
        open("POST /API/v1/user/register", this::register);
        open("POST /API/v1/user/resetPassword", this::resetPassword);
        open("POST /API/v1/sms/sendCode", this::sendCode);
        open("POST /API/v1/sms/sendVoiceCode", this::sendCode);
        auth("GET /API/v1/user/*/info", this::userInfo);
        auth("POST /API/v1/modify/user/*/avatar", this::updateAvatar);
        auth("POST /API/v1/modify/user/*/info", this::updateName);
        auth("POST /API/v1/modify/user/*/password", this::updatePassword);
        auth("POST /API/v1/modify/user/*/phone", this::updatePhone);
        // 系统
        open("GET /API/v1/system/tage/version", this::version);
        open("GET /API/v1/appVersion", this::appVersion);
        open("POST /apiBean/v1/getqnToken", this::uploadToken);
        // 店铺
        auth("GET /API/v1/user/*/storeList", this::storeList);
        auth("GET /API/v1/store/*/storeHomePage", this::storeHomePage);
        auth("GET /API/v1/store/*/storeInfo", this::storeInfo);
        auth("POST /API/v1/exchange/richScan", this::richScan);
        // 账户
        auth("GET /API/v1/store/*/account/info", this::accountInfo);
        auth("POST /API/v1/store/*/account/chargeType", this::chargeType);
        auth("POST /API/v1/store/*/account/updateRecharge", this::updateRecharge);
        auth("POST /API/v1/store/*/modified/alipayInfo", this::alipayInfo);
        auth("POST /API/v1/store/*/modified/wechatInfo", this::wechatInfo);
        // 收银员、合作者
        auth("GET /API/v1/assistant/cashierList", r -> staffList(r, 8));
        auth("GET /API/v1/cooperator/cooperatorList", r -> staffList(r, 256));
        auth("POST /API/v1/assistant/*/checkCashier", this::checkCashier);
        auth("POST /API/v1/assistant/addCashier", r -> addStaff(r, 8));
        auth("POST /API/v1/cooperator/addCooperator", r -> addStaff(r, 256));
        auth("POST /API/v1/assistant/delCashier", r -> deleteStaff(r, 8));
        auth("POST /API/v1/cooperator/delCooperator", r -> deleteStaff(r, 256));
        auth("POST /API/v1/assistant/editCashier", r -> editStaff(r, 8));
        auth("POST /API/v1/cooperator/editCooperator", r -> editStaff(r, 256));
        // 消息
        auth("POST /API/v1/user/*/getAlertNoReadCount", this::unreadCount);
        auth("GET /API/v1/user/*/alertList", this::alertList);
        auth("POST /API/v1/user/*/alertRead", this::alertRead);
        auth("POST /API/v1/user/*/alert/readAll", this::alertReadAll);
        // 会员
        auth("GET /API/v1/store/*/userList", this::customerList);
        auth("GET /API/v1/store/*/userDetail", this::customerDetail);
        auth("GET /API/v1/coins/*/getUserInfoForAddCoinsList", this::customerPicker);
        // 游戏币、彩票
        auth("POST /API/v1/coins/*/addUserCoins", r -> changeBalance(r, "coins", 0));
        auth("POST /API/v1/coins/*/subtractUserCoins", r -> changeBalance(r, "coins", 1));
        auth("GET /API/v1/coins/*/userCoinsList", r -> balanceRecords(r, 0));
        auth("POST /API/v1/coupons/*/addUserCoupons", r -> changeBalance(r, "coupons", 2));
        auth("POST /API/v1/coupons/*/subtractUserCoupons", r -> changeBalance(r, "coupons", 3));
        auth("GET /API/v1/coupons/*/userCouponsList", r -> balanceRecords(r, 2));
        auth("GET /API/v1/coins/insertCoinsList", this::insertCoinsList);
        auth("GET /API/v1/coins/*/coinsInfo", this::insertCoinsInfo);
        auth("POST /API/v1/coins/*/returnCoins", this::returnCoins);
        // 礼品、兑换
        auth("GET /API/v1/gift/giftList", this::giftList);
        auth("POST /API/v1/gift/addGift", this::addGift);
        auth("POST /API/v1/gift/updateGift", this::updateGift);
        auth("POST /API/v1/gift/upOrDownGift", this::upOrDownGift);
        auth("GET /API/v1/gift/onLineGiftList", this::onlineGiftList);
        auth("GET /API/v1/gift/*/qryOnLineGiftList", this::platformGiftList);
        auth("POST /API/v1/gift/addOnLineGift", this::addOnlineGift);
        auth("POST /API/v1/gift/*/updateOnLineGift", this::updateOnlineGift);
        auth("POST /API/v1/gift/*/upAndDownOnLineGift", this::upAndDownOnlineGift);
        auth("GET /API/v1/exchange/exchangeList", this::exchangeList);
        auth("GET /API/v1/exchange/scanExchangeInfo", this::scanExchangeInfo);
        // 营业额 (the paths the app.turnover requests build)
        auth("GET /API/v1/turnover/*/turnoverList", this::turnoverSummary);
        auth("GET /API/v1/turnover/*/chargeDetailList", this::chargeDetail);
        auth("GET /API/v1/turnover/*/consumeList", this::consumeList);
        // 设备
        auth("GET /API/v1/store/device/type", this::deviceTypes);
        auth("GET /API/v1/store/def/*/type/list", this::deviceModels);
        auth("GET /API/v1/store/device/no/*/info", this::deviceByNo);
        auth("POST /API/v1/store/*/device/add", this::addDevice);
        auth("POST /API/v2/store/*/device/add", this::addDevice);
        auth("GET /API/v1/store/*/deviceList", this::deviceList);
        auth("GET /API/v1/store/*/device/detail", this::deviceDetail);
        auth("GET /API/v1/exchange/*/deviceWorkInfo", this::deviceWorkInfo);
        auth("POST /API/v1/store/device/type/edit", this::editDeviceType);
        auth("POST /API/v1/store/device/model/edit", this::editDeviceModel);
        auth("POST /API/v1/device/*/name/edit", this::editDeviceName);
        auth("GET /API/v2/store/*/device/leastCoins", this::leastCoins);
        auth("POST /API/v1/store/*/device/updateLeastCoins", this::updateLeastCoins);
        auth("POST /API/v1/store/*/device/updateConsumeType", this::updateConsumeType);
        auth("GET /API/v1/store/*/device/pulseCoins", this::pulseCoins);
        auth("POST /API/v1/store/*/device/updatePulseCoins", this::updatePulseCoins);
        auth("POST /API/v1/device/recharge/deviceBingRecharge", this::bindRecharge);
        // 充值套餐
        auth("GET /API/v1/device/recharge/*/deviceRechargeListByStoreId", this::packageList);
        auth("GET /API/v1/device/recharge/*/deviceRechargeItemList", this::packageDetail);
        auth("GET /API/v1/device/recharge/deviceInfoListByRechargeconfigId", this::packageDevices);
        auth("GET /API/v1/device/recharge/rechargeConfigStyleList", this::packageStyles);
        auth("POST /API/v1/device/recharge/addRechargeConfig", this::addPackage);
        auth("POST /API/v1/device/recharge/addRechargeConfigItem", this::addPackageItem);
        auth("POST /API/v1/device/recharge/editDeviceStyle", this::editPackageStyle);
        auth("POST /API/v1/device/combo/*/update", this::updatePackage);
        auth("POST /API/v1/device/combo/*/delete", this::deletePackage);
        auth("POST /API/v1/device/combo/item/*/update", this::updatePackageItem);
        auth("POST /API/v1/device/combo/item/*/delete", this::deletePackageItem);
        auth("GET /API/v1/rechargeConfig/*/rechargeConfigList", this::priceList);
        auth("POST /API/v1/rechargeConfig/*/addRechargeConfig", this::savePriceList);
    }

    private void open(String pattern, Handler handler) {
        routes.add(new Route(pattern, false, handler));
    }

    private void auth(String pattern, Handler handler) {
        routes.add(new Route(pattern, true, handler));
    }

    // ------------------------------------------------------------------ 账号

    private Object login(Req r) throws JSONException {
        JSONObject user = db.findText("users", "phone", r.text("phone"));
        if (user == null) {
            throw fail(CODE_BAD_LOGIN, "账号不存在");
        }
        if (!user.optString("password").equals(r.text("password"))) {
            throw fail(CODE_BAD_LOGIN, "密码错误");
        }
        return tokenReply(user);
    }

    private Object register(Req r) throws JSONException {
        String phone = requirePhone(r.text("phone"));
        checkSignature(r.text("encryption"), phone);
        if (db.findText("users", "phone", phone) != null) {
            throw fail(CODE_CONFLICT, "该手机号已注册");
        }
        String password = checkNewPassword(r.text("password"), r.text("rePassword"));
        String name = r.text("name");
        if (isBlank(name)) {
            throw fail(CODE_BAD_PARAM, "请输入昵称");
        }
        useSmsCode(r.text("code"), phone);
        JSONObject user = new JSONObject().put("phone", phone).put("password", password).put("name", name)
                .put("avatar", "").put("userTypeCode", 1).put("storeId", 0);
        db.add("users", "userId", user);
        return tokenReply(user);
    }

    private Object resetPassword(Req r) throws JSONException {
        String phone = requirePhone(r.text("phone"));
        JSONObject user = db.findText("users", "phone", phone);
        if (user == null) {
            throw fail(CODE_NOT_FOUND, "该手机号未注册");
        }
        String password = checkNewPassword(r.text("password"), r.text("rePassword"));
        // encryption = MD5 hex of "phone:code:password", rebuilt here from the fields sent
        if (!md5Hex(phone + ":" + r.text("code") + ":" + r.text("password")).equals(r.text("encryption"))) {
            throw fail(CODE_BAD_PARAM, "请求签名无效");
        }
        useSmsCode(r.text("code"), phone);
        user.put("password", password);
        dropSessions(user.optInt("userId"));
        return tokenReply(user);
    }

    /** SMS and voice codes alike: a new six-digit code for the phone, printed instead of sent. */
    private Object sendCode(Req r) {
        String phone = requirePhone(r.text("phone"));
        checkSignature(r.text("encryption"), phone);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[backend] 验证码 " + phone + ": " + code);
        return true;
    }

    private Object userInfo(Req r) throws JSONException {
        JSONObject user = pathUser(r);
        JSONObject store = homeStore(user);
        return new JSONObject().put("userId", user.optInt("userId")).put("name", user.optString("name"))
                .put("avatar", fileUrl(user.optString("avatar"))).put("phone", user.optString("phone"))
                .put("userTypeCode", user.optInt("userTypeCode"))
                .put("storeId", store == null ? 0 : store.optInt("storeId"))
                .put("storeName", store == null ? "" : store.optString("name"))
                .put("type", store == null ? 0 : store.optInt("type"));
    }

    private Object updateAvatar(Req r) throws JSONException {
        String avatar = r.text("avatar");
        if (isBlank(avatar)) {
            throw fail(CODE_BAD_PARAM, "头像不能为空");
        }
        pathUser(r).put("avatar", avatar);
        return true;
    }

    private Object updateName(Req r) throws JSONException {
        String name = r.text("name");
        if (isBlank(name)) {
            throw fail(CODE_BAD_PARAM, "昵称不能为空");
        }
        pathUser(r).put("name", name.trim());
        return true;
    }

    private Object updatePassword(Req r) throws JSONException {
        JSONObject user = pathUser(r);
        if (!user.optString("password").equals(r.text("password"))) {
            throw fail(CODE_BAD_LOGIN, "原密码错误");
        }
        user.put("password", checkNewPassword(r.text("newPassword"), r.text("newPasswordAgain")));
        return true;
    }

    private Object updatePhone(Req r) throws JSONException {
        JSONObject user = pathUser(r);
        String newPhone = requirePhone(r.text("newPhone"));
        JSONObject other = db.findText("users", "phone", newPhone);
        if (other != null && other != user) {
            throw fail(CODE_CONFLICT, "该手机号已被使用");
        }
        // The screen asks for the code on the bound phone; a code sent to the new phone counts too.
        String code = r.text("code");
        String oldPhone = user.optString("phone");
        useSmsCode(code, code != null && code.equals(smsCodes.get(oldPhone)) ? oldPhone : newPhone);
        user.put("phone", newPhone);
        return true;
    }

    private JSONObject tokenReply(JSONObject user) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(user.optInt("userId")));
        return new JSONObject().put("userId", user.optInt("userId")).put("token", token);
    }

    private void dropSessions(int userId) {
        sessions.values().removeIf(s -> s.userId == userId);
    }

    private String checkNewPassword(String password, String again) {
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw fail(CODE_BAD_PARAM, "密码长度为6-20位");
        }
        if (!password.equals(again)) {
            throw fail(CODE_BAD_PARAM, "两次输入的密码不一致");
        }
        return password;
    }

    private void useSmsCode(String code, String phone) {
        String expected = smsCodes.get(phone);
        if (expected == null || !expected.equals(code)) {
            throw fail(CODE_BAD_SMS_CODE, "验证码错误");
        }
        smsCodes.remove(phone);
    }

    /**
     * The encryption field of register and the code requests: DES with the key MD5 hex of the
     * phone over "time in ms" + "www.vendor.example", Base64 then URL-encoded; it must decrypt to
     * that suffix with a time within ten minutes of now.
     */
    private static void checkSignature(String encryption, String phone) {
        String text = "";
        try {
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(md5Hex(phone).getBytes(StandardCharsets.UTF_8))));
            byte[] sealed = Base64.getMimeDecoder().decode(URLDecoder.decode(encryption, "UTF-8"));
            text = new String(cipher.doFinal(sealed), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // not made with this phone's key: refused below
        }
        String suffix = "www.vendor.example";
        String time = text.endsWith(suffix) ? text.substring(0, text.length() - suffix.length()) : "";
        if (!time.matches("\\d{1,18}") || Math.abs(System.currentTimeMillis() - Long.parseLong(time)) > 10 * 60 * 1000L) {
            throw fail(CODE_BAD_PARAM, "请求签名无效");
        }
    }

    private static String md5Hex(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String requirePhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw fail(CODE_BAD_PARAM, "手机号格式不正确");
        }
        return phone;
    }

    // ------------------------------------------------------------------ 系统

    private Object version(Req r) {
        return db.object("system").optInt("version");
    }

    private Object appVersion(Req r) throws JSONException {
        JSONObject v = db.object("system").optJSONObject("appVersion");
        return v == null ? new JSONObject() : v;
    }

    /** Qiniu upload token: "accessKey:sign:policy", the policy holding scope and deadline as the SDK expects. */
    private Object uploadToken(Req r) throws JSONException {
        JSONObject policy = new JSONObject().put("scope", "merchant")
                .put("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = base64(policy.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject().put("token", UPLOAD_ACCESS_KEY + ":" + base64(sign(encoded)) + ":" + encoded);
    }

    private boolean validUploadToken(String token) {
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3 || !UPLOAD_ACCESS_KEY.equals(parts[0]) || !parts[1].equals(base64(sign(parts[2])))) {
            return false;
        }
        try {
            JSONObject policy = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
            return policy.optLong("deadline") > System.currentTimeMillis() / 1000;
        } catch (JSONException | IllegalArgumentException e) {
            return false;
        }
    }

    private byte[] sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(uploadSecret, "HmacSHA1"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    // ------------------------------------------------------------------ 店铺

    private Object storeList(Req r) throws JSONException {
        JSONObject user = pathUser(r);
        String name = r.text("name");
        List<JSONObject> stores = new ArrayList<>();
        for (JSONObject s : db.list("stores")) {
            if (canUse(user, s) && (isBlank(name) || s.optString("name").contains(name.trim()))) {
                stores.add(s);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject s : page(stores, r)) {
            list.put(new JSONObject().put("storeId", s.optInt("storeId")).put("name", s.optString("name"))
                    .put("avatar", fileUrl(s.optString("avatar"))).put("status", s.optInt("status"))
                    .put("balance", s.optDouble("balance")).put("turnover", money(storeTurnover(s))));
        }
        return new JSONObject().put("count", stores.size()).put("storeList", list);
    }

    private Object storeHomePage(Req r) throws JSONException {
        JSONObject store = pathStore(r, 0);
        int storeId = store.optInt("storeId");
        long today = DataStore.dayStart(System.currentTimeMillis());
        int coins = 0;
        for (JSONObject c : db.list("insertCoins")) {
            if (c.optInt("storeId") == storeId && c.optLong("createTime") >= today && c.optInt("status") != 3) {
                coins += c.optInt("amount");
            }
        }
        int coupons = 0;
        Set<Integer> activeUsers = new HashSet<>();
        for (JSONObject rec : db.list("coinRecords")) {
            if (rec.optInt("storeId") == storeId && rec.optLong("createTime") >= today) {
                activeUsers.add(rec.optInt("userId"));
                if (rec.optInt("operateType") == 2) {
                    coupons += rec.optInt("coins");
                }
            }
        }
        double turnover = 0;
        for (JSONObject o : orders(storeId, today, 0)) {
            turnover += o.optDouble("totalPrice");
            activeUsers.add(o.optInt("userId"));
        }
        int newUsers = 0;
        for (JSONObject c : customers(storeId)) {
            if (c.optLong("enrollDate") >= today) {
                newUsers++;
            }
        }
        return new JSONObject().put("todayCoins", coins).put("newUser", newUsers).put("todayUser", activeUsers.size())
                .put("todayCoupons", coupons).put("todayTurnover", money(turnover))
                .put("storeName", store.optString("name")).put("type", store.optInt("type"));
    }

    private Object storeInfo(Req r) throws JSONException {
        JSONObject s = pathStore(r, 0);
        JSONObject o = new JSONObject();
        for (String key : new String[] {"name", "fullname", "locationCode", "avatar", "addr", "phone", "corporation",
                "tel", "certifiCardNo", "idCardPhotoUrl", "licenseName", "licenseNo", "licensePhotoUrl", "entLicenceNo",
                "entLicencePhotoUrl", "fireCertPhotoUrl", "realEstateContractsUrl", "auditReason", "alipayNo", "wexNo"}) {
            o.put(key, key.equals("avatar") || key.endsWith("Url") ? fileUrl(s.optString(key)) : s.optString(key));
        }
        o.put("id", s.optInt("storeId")).put("alipayUsername", s.optString("alipayUserName"))
                .put("wexUsername", s.optString("wexUserName"))
                .put("outPhotoUrlArrays", fileUrls(s.optJSONArray("outPhotos")))
                .put("innerPhotoUrlsArrays", fileUrls(s.optJSONArray("innerPhotos")))
                .put("costPerCoin", s.optDouble("costPerCoin")).put("balance", s.optDouble("balance"))
                .put("withdrawLimit", s.optDouble("withdrawLimit")).put("lnt", s.optDouble("lnt"))
                .put("lat", s.optDouble("lat")).put("belongUserId", s.optInt("ownerId"))
                .put("createTime", s.optLong("createTime")).put("status", s.optInt("status"))
                .put("type", s.optInt("type")).put("turnover", money(storeTurnover(s)))
                .put("chargeType", s.optInt("chargeType"));
        return o;
    }

    /** A scanned code is an exchange code of the store (scanType 0) or a device number (scanType 1). */
    private Object richScan(Req r) throws JSONException {
        JSONObject store = storeFrom(r, r.integer("id", 0));
        String code = r.text("richScanCode");
        if (isBlank(code)) {
            throw fail(CODE_BAD_PARAM, "二维码无效");
        }
        code = code.trim();
        for (JSONObject e : db.list("exchanges")) {
            if (e.optInt("storeId") == store.optInt("storeId") && code.equals(e.optString("scanCode"))) {
                return new JSONObject().put("scanType", 0).put("scanId", e.optInt("exchangeId")).put("scanCode", code);
            }
        }
        JSONObject device = db.findText("devices", "deviceNo", code.toUpperCase());
        if (device != null && device.optInt("storeId") == store.optInt("storeId")) {
            return new JSONObject().put("scanType", 1).put("scanId", device.optInt("deviceId")).put("scanCode", code);
        }
        throw fail(CODE_NOT_FOUND, "无法识别的二维码");
    }

    // ------------------------------------------------------------------ 账户

    private Object accountInfo(Req r) throws JSONException {
        JSONObject s = pathStore(r, 0);
        return new JSONObject().put("storeId", s.optInt("storeId")).put("chargeType", s.optInt("chargeType"))
                .put("wexNo", s.optString("wexNo")).put("wexUserName", s.optString("wexUserName"))
                .put("alipayUserName", s.optString("alipayUserName")).put("alipayNo", s.optString("alipayNo"))
                .put("phone", s.optString("phone")).put("balance", s.optDouble("balance"))
                .put("recharge", s.optDouble("recharge")).put("totalRecharge", s.optDouble("totalRecharge"));
    }

    private Object chargeType(Req r) throws JSONException {
        JSONObject s = pathStore(r, 0);
        int type = r.integer("chargeType", 0);
        if (type != 1 && type != 2) {
            throw fail(CODE_BAD_PARAM, "收费方式不正确");
        }
        s.put("chargeType", type);
        return true;
    }

    private Object updateRecharge(Req r) throws JSONException {
        JSONObject s = pathStore(r, 0);
        int recharge = r.integer("recharge", -1);
        if (recharge < 2 || recharge > 10000) {
            throw fail(CODE_BAD_PARAM, "充值金额应在2-10000之间");
        }
        s.put("recharge", recharge);
        return true;
    }

    private Object alipayInfo(Req r) throws JSONException {
        JSONObject s = pathStore(r, 0);
        String no = r.text("alipayNo");
        String name = r.text("alipayUserName");
        if (isBlank(no) || isBlank(name)) {
            throw fail(CODE_BAD_PARAM, "请填写支付宝账号和姓名");
        }
        useSmsCode(r.text("code"), currentUser(r).optString("phone"));
        s.put("alipayNo", no.trim()).put("alipayUserName", name.trim());
        return true;
    }

    private Object wechatInfo(Req r) throws JSONException {
        JSONObject s = pathStore(r, 0);
        String name = r.text("wexUserName");
        if (isBlank(name)) {
            throw fail(CODE_BAD_PARAM, "请填写真实姓名");
        }
        useSmsCode(r.text("code"), currentUser(r).optString("phone"));
        if (isBlank(s.optString("wexNo"))) {
            s.put("wexNo", "oWx" + UUID.randomUUID().toString().replace("-", "").substring(0, 25));
        }
        s.put("wexUserName", name.trim());
        return true;
    }

    // ------------------------------------------------------------------ 收银员 (8)、合作者 (256)

    private Object staffList(Req r, int role) throws JSONException {
        JSONObject store = storeFrom(r, r.integer("id", 0));
        String search = r.text("searchNo");
        List<JSONObject> staff = new ArrayList<>();
        for (JSONObject u : db.list("users")) {
            if (u.optInt("userTypeCode") == role && u.optInt("storeId") == store.optInt("storeId")
                    && (isBlank(search) || u.optString("phone").contains(search.trim()) || u.optString("name").contains(search.trim()))) {
                staff.add(u);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject u : page(staff, r)) {
            JSONObject item = new JSONObject().put("userId", u.optInt("userId")).put("userName", u.optString("name"))
                    .put("phone", u.optString("phone"));
            if (role == 256) {
                item.put("note", u.optString("note"));
            }
            list.put(item);
        }
        return new JSONObject().put("count", staff.size()).put("cashierList", list);
    }

    /** True when no account has the phone yet, so adding it needs a password for the new account. */
    private Object checkCashier(Req r) {
        return db.findText("users", "phone", requirePhone(r.arg(0))) == null;
    }

    private Object addStaff(Req r, int role) throws JSONException {
        JSONObject store = storeFrom(r, r.integer("id", 0));
        requireOwner(r, store);
        String phone = requirePhone(r.text("phone"));
        String name = r.text("userName");
        if (isBlank(name)) {
            throw fail(CODE_BAD_PARAM, "请输入姓名");
        }
        JSONObject user = db.findText("users", "phone", phone);
        String password = r.text("password");
        if (user == null) {
            if (password == null || password.length() < 6) {
                throw fail(CODE_BAD_PARAM, "请设置6位以上的登录密码");
            }
            user = db.add("users", "userId", new JSONObject().put("phone", phone).put("password", password).put("avatar", ""));
        } else if (user.optInt("storeId") > 0 || ownsStore(user)) {
            throw fail(CODE_CONFLICT, "该手机号已绑定其他店铺");
        }
        user.put("name", name.trim()).put("userTypeCode", role).put("storeId", store.optInt("storeId"));
        if (role == 256) {
            user.put("note", r.text("note") == null ? "" : r.text("note"));
        }
        return String.valueOf(user.optInt("userId"));
    }

    private Object deleteStaff(Req r, int role) throws JSONException {
        JSONObject user = ownStaff(r, r.integer("userId", 0), role);
        user.put("storeId", 0).put("userTypeCode", 0);
        dropSessions(user.optInt("userId"));
        return true;
    }

    private Object editStaff(Req r, int role) throws JSONException {
        JSONObject user = ownStaff(r, r.integer("userId", 0), role);
        String name = r.text("userName");
        String phone = r.text("phone");
        if (phone != null && !phone.equals(user.optString("phone"))) {
            requirePhone(phone);
            if (db.findText("users", "phone", phone) != null) {
                throw fail(CODE_CONFLICT, "该手机号已被使用");
            }
            user.put("phone", phone);
        }
        if (!isBlank(name)) {
            user.put("name", name.trim());
        }
        if (role == 256 && r.text("note") != null) {
            user.put("note", r.text("note"));
        }
        return true;
    }

    /** A cashier or partner of one of the owner's stores. */
    private JSONObject ownStaff(Req r, int userId, int role) {
        JSONObject user = db.find("users", "userId", userId);
        JSONObject store = user == null ? null : db.find("stores", "storeId", user.optInt("storeId"));
        if (user == null || user.optInt("userTypeCode") != role || store == null) {
            throw fail(CODE_NOT_FOUND, "该员工不存在");
        }
        requireOwner(r, store);
        return user;
    }

    private void requireOwner(Req r, JSONObject store) {
        if (store.optInt("ownerId") != r.session.userId) {
            throw fail(CODE_DENIED, "只有店主可以管理员工");
        }
    }

    // ------------------------------------------------------------------ 消息

    private Object unreadCount(Req r) {
        int userId = pathUser(r).optInt("userId");
        int count = 0;
        for (JSONObject a : db.list("notifications")) {
            if (a.optInt("toUserId") == userId && a.optInt("isAccept") != 2) {
                count++;
            }
        }
        return count;
    }

    private Object alertList(Req r) throws JSONException {
        int userId = pathUser(r).optInt("userId");
        List<JSONObject> alerts = new ArrayList<>();
        for (JSONObject a : db.list("notifications")) {
            if (a.optInt("toUserId") == userId) {
                alerts.add(a);
            }
        }
        sortDesc(alerts, "msgTime");
        JSONArray list = new JSONArray();
        for (JSONObject a : page(alerts, r)) {
            list.put(new JSONObject(a.toString()));
        }
        return list;
    }

    private Object alertRead(Req r) throws JSONException {
        JSONObject alert = db.find("notifications", "alertId", r.intArg(0));
        if (alert == null || alert.optInt("toUserId") != r.session.userId) {
            throw fail(CODE_NOT_FOUND, "消息不存在");
        }
        alert.put("isAccept", 2);
        return null;
    }

    private Object alertReadAll(Req r) throws JSONException {
        int userId = pathUser(r).optInt("userId");
        for (JSONObject a : db.list("notifications")) {
            if (a.optInt("toUserId") == userId) {
                a.put("isAccept", 2);
            }
        }
        return true;
    }

    // ------------------------------------------------------------------ 会员

    private Object customerList(Req r) throws JSONException {
        JSONObject store = pathStore(r, 0);
        String search = r.text("search");
        int sex = r.integer("sex", 0);
        String birthday = r.text("birthday");
        int vip = r.integer("isVip", -1);
        long regTime = r.longValue("regTime", 0);
        long start = r.longValue("startTime", 0);
        long end = r.longValue("endTime", 0);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : customers(store.optInt("storeId"))) {
            if (!isBlank(search) && !matchesCustomer(c, search.trim())) continue;
            if ((sex == 1 || sex == 2) && c.optInt("sex") != sex) continue;
            if (!isBlank(birthday) && !birthday.equals(c.optString("birthday"))) continue;
            if ((vip == 0 || vip == 1) && c.optInt("isVip") != vip) continue;
            if (regTime > 0 && DataStore.dayStart(c.optLong("enrollDate")) != DataStore.dayStart(regTime)) continue;
            if (!inRange(c.optLong("lastOperationTime"), start, end)) continue;
            found.add(c);
        }
        sortDesc(found, "lastOperationTime");
        JSONArray list = new JSONArray();
        for (JSONObject c : page(found, r)) {
            list.put(new JSONObject().put("userId", c.optInt("userId")).put("name", c.optString("name"))
                    .put("chargedRecSum", money(chargedSum(c))).put("coins", c.optInt("coins"))
                    .put("coupons", c.optInt("coupons")).put("lastOperationTime", c.optLong("lastOperationTime")));
        }
        return new JSONObject().put("storeUserTotalNum", found.size()).put("storeUserList", list);
    }

    private Object customerDetail(Req r) throws JSONException {
        JSONObject store = pathStore(r, 0);
        JSONObject c = customerOf(store, r.integer("userId", 0));
        JSONObject o = new JSONObject();
        for (String key : new String[] {"name", "realName", "avatar", "phone", "birthday"}) {
            o.put(key, c.optString(key));
        }
        return o.put("userId", c.optInt("userId")).put("sex", c.optInt("sex")).put("isVip", c.optInt("isVip"))
                .put("chargedRecSum", money(chargedSum(c))).put("coins", c.optInt("coins"))
                .put("coupons", c.optInt("coupons")).put("lastOperationTime", c.optLong("lastOperationTime"))
                .put("enrollDate", c.optLong("enrollDate"));
    }

    /** The customers to pick from when adding or taking coins or tickets. */
    private Object customerPicker(Req r) throws JSONException {
        JSONObject store = pathStore(r, 0);
        String search = r.text("search");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : customers(store.optInt("storeId"))) {
            if (isBlank(search) || matchesCustomer(c, search.trim())) {
                found.add(c);
            }
        }
        sortDesc(found, "lastOperationTime");
        JSONArray list = new JSONArray();
        for (JSONObject c : page(found, r)) {
            list.put(new JSONObject().put("userId", c.optInt("userId")).put("name", c.optString("name"))
                    .put("lastOperationTime", c.optLong("lastOperationTime")).put("coins", c.optInt("coins"))
                    .put("coupons", c.optInt("coupons")).put("phone", c.optString("phone"))
                    .put("avatar", c.optString("avatar")).put("realName", c.optString("realName")));
        }
        return list;
    }

    private List<JSONObject> customers(int storeId) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject c : db.list("customers")) {
            if (c.optInt("storeId") == storeId) {
                result.add(c);
            }
        }
        return result;
    }

    private JSONObject customerOf(JSONObject store, int userId) {
        JSONObject c = db.find("customers", "userId", userId);
        if (c == null || c.optInt("storeId") != store.optInt("storeId")) {
            throw fail(CODE_NOT_FOUND, "会员不存在");
        }
        return c;
    }

    private static boolean matchesCustomer(JSONObject c, String search) {
        return c.optString("name").contains(search) || c.optString("realName").contains(search)
                || c.optString("phone").contains(search) || String.valueOf(c.optInt("userId")).equals(search);
    }

    private double chargedSum(JSONObject customer) {
        double sum = 0;
        for (JSONObject o : orders(customer.optInt("storeId"), 0, 0)) {
            if (o.optInt("userId") == customer.optInt("userId")) {
                sum += o.optDouble("totalPrice");
            }
        }
        return sum;
    }

    // ------------------------------------------------------------------ 游戏币 (operateType 0 加 / 1 减)、彩票 (2 加 / 3 减)

    private Object changeBalance(Req r, String field, int operateType) throws JSONException {
        JSONObject store = pathStore(r, 0);
        JSONObject c = customerOf(store, r.integer("storeUserId", 0));
        int amount = r.integer("coins", 0);
        if (amount <= 0) {
            throw fail(CODE_BAD_PARAM, "数量必须大于0");
        }
        boolean subtract = operateType == 1 || operateType == 3;
        if (subtract && amount > c.optInt(field)) {
            throw fail(CODE_BAD_PARAM, field.equals("coins") ? "会员游戏币不足" : "会员彩票不足");
        }
        long now = System.currentTimeMillis();
        c.put(field, c.optInt(field) + (subtract ? -amount : amount)).put("lastOperationTime", now);
        db.add("coinRecords", "recordId", new JSONObject().put("storeId", store.optInt("storeId"))
                .put("userId", c.optInt("userId")).put("operatorId", r.session.userId).put("coins", amount)
                .put("operateType", operateType).put("createTime", now));
        // data true: these replies go through the app's default parser (SimpleJsonResponse)
        return true;
    }

    /** The add and take history of coins (from 0) or tickets (from 2); both lists are called userCoinsList. */
    private Object balanceRecords(Req r, int addType) throws JSONException {
        JSONObject store = pathStore(r, 0);
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject rec : db.list("coinRecords")) {
            int type = rec.optInt("operateType");
            if (rec.optInt("storeId") == store.optInt("storeId") && (type == addType || type == addType + 1)) {
                records.add(rec);
            }
        }
        sortDesc(records, "createTime");
        JSONArray list = new JSONArray();
        for (JSONObject rec : page(records, r)) {
            JSONObject c = db.find("customers", "userId", rec.optInt("userId"));
            list.put(new JSONObject().put("userId", rec.optInt("userId"))
                    .put("name", c == null ? "" : c.optString("name")).put("coins", rec.optInt("coins"))
                    .put("createTime", rec.optLong("createTime")).put("phone", c == null ? "" : c.optString("phone"))
                    .put("operateType", rec.optInt("operateType")));
        }
        return new JSONObject().put("count", records.size()).put("userCoinsList", list);
    }

    /** Coins put into devices by staff; status 0 in progress, 1 normal, 2 blocked, 3 returned. */
    private Object insertCoinsList(Req r) throws JSONException {
        JSONObject store = storeFrom(r, r.integer("id", 0));
        String name = r.text("searchName");
        int status = r.integer("status", -1);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : db.list("insertCoins")) {
            if (c.optInt("storeId") != store.optInt("storeId")) continue;
            if (status > -1 && c.optInt("status") != status) continue;
            if (!isBlank(name) && !userName(c.optInt("operatorId")).contains(name.trim())) continue;
            found.add(c);
        }
        sortDesc(found, "createTime");
        JSONArray list = new JSONArray();
        for (JSONObject c : page(found, r)) {
            list.put(new JSONObject().put("insertId", c.optInt("insertId")).put("amount", c.optInt("amount"))
                    .put("status", c.optInt("status")).put("userName", userName(c.optInt("operatorId"))));
        }
        return new JSONObject().put("count", found.size()).put("insertCoinsList", list);
    }

    private Object insertCoinsInfo(Req r) throws JSONException {
        JSONObject c = insertRecord(r);
        JSONObject device = db.find("devices", "deviceId", c.optInt("deviceId"));
        JSONObject type = device == null ? null : db.find("deviceTypes", "id", device.optInt("typeId"));
        return new JSONObject().put("amount", c.optInt("amount")).put("status", c.optInt("status"))
                .put("userName", userName(c.optInt("operatorId"))).put("userId", c.optInt("operatorId"))
                .put("createTime", c.optLong("createTime"))
                .put("deviceNo", device == null ? "" : device.optString("deviceNo"))
                .put("deviceTypeName", type == null ? "" : type.optString("typeName"));
    }

    private Object returnCoins(Req r) throws JSONException {
        JSONObject c = insertRecord(r);
        if (c.optInt("status") != 2) {
            throw fail(CODE_BAD_PARAM, "只有异常的投币记录可以退币");
        }
        c.put("status", 3);
        return true;
    }

    private JSONObject insertRecord(Req r) {
        JSONObject c = db.find("insertCoins", "insertId", r.intArg(0));
        if (c == null || !canUse(currentUser(r), db.find("stores", "storeId", c.optInt("storeId")))) {
            throw fail(CODE_NOT_FOUND, "投币记录不存在");
        }
        return c;
    }

    private String userName(int userId) {
        JSONObject u = db.find("users", "userId", userId);
        return u == null ? "" : u.optString("name");
    }

    // ------------------------------------------------------------------ 礼品、兑换

    private Object giftList(Req r) throws JSONException {
        JSONObject store = storeFrom(r, r.integer("id", 0));
        int status = r.integer("status", 1);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : db.list("gifts")) {
            if (g.optInt("storeId") == store.optInt("storeId") && g.optInt("enableFlag") == status) {
                found.add(g);
            }
        }
        sortDesc(found, "giftId");
        JSONArray list = new JSONArray();
        for (JSONObject g : page(found, r)) {
            list.put(new JSONObject().put("giftId", g.optInt("giftId")).put("name", g.optString("name"))
                    .put("photoUrl", fileUrl(g.optString("photoUrl"))).put("scoreReq", g.optInt("scoreReq"))
                    .put("exchangedSum", exchangedSum(store.optInt("storeId"), g.optInt("giftId"), 0)));
        }
        return new JSONObject().put("count", found.size()).put("giftList", list);
    }

    private Object addGift(Req r) throws JSONException {
        JSONObject store = storeFrom(r, r.integer("id", 0));
        JSONObject gift = new JSONObject().put("storeId", store.optInt("storeId"));
        fillGift(r, gift);
        gift.put("enableFlag", r.integer("enableFlag", 1) == 0 ? 0 : 1);
        db.add("gifts", "giftId", gift);
        return true;
    }

    private Object updateGift(Req r) throws JSONException {
        fillGift(r, storeGift(r));
        return true;
    }

    private Object upOrDownGift(Req r) throws JSONException {
        storeGift(r).put("enableFlag", r.integer("enableFlag", 1) == 0 ? 0 : 1);
        return true;
    }

    private void fillGift(Req r, JSONObject gift) throws JSONException {
        String name = r.text("name");
        int score = r.integer("scoreReq", 0);
        if (isBlank(name)) {
            throw fail(CODE_BAD_PARAM, "请输入礼品名称");
        }
        if (score <= 0) {
            throw fail(CODE_BAD_PARAM, "兑换所需彩票必须大于0");
        }
        gift.put("name", name.trim()).put("scoreReq", score)
                .put("photoUrl", r.text("photoUrl") == null ? gift.optString("photoUrl") : r.text("photoUrl"));
    }

    private JSONObject storeGift(Req r) {
        JSONObject store = storeFrom(r, r.integer("id", 0));
        JSONObject gift = db.find("gifts", "giftId", r.integer("giftId", 0));
        if (gift == null || gift.optInt("storeId") != store.optInt("storeId")) {
            throw fail(CODE_NOT_FOUND, "礼品不存在");
        }
        return gift;
    }

    /** The store's online gifts by status (0 listed, 1 delisted: the app sends it so) and the exchange totals. */
    private Object onlineGiftList(Req r) throws JSONException {
        JSONObject store = storeFrom(r, r.integer("id", 0));
        int storeId = store.optInt("storeId");
        int enableFlag = r.integer("status", 1) == 0 ? 1 : 0;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : db.list("onlineGifts")) {
            if (g.optInt("storeId") == storeId && g.optInt("enableFlag") == enableFlag) {
                found.add(g);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject g : page(found, r)) {
            JSONObject p = db.find("platformGifts", "giftId", g.optInt("giftId"));
            if (p == null) continue;
            list.put(new JSONObject().put("giftId", p.optInt("giftId")).put("name", p.optString("name"))
                    .put("photoUrl", fileUrl(p.optString("photoUrl"))).put("scoreReq", g.optInt("scoreReq"))
                    .put("exchangedSum", exchangedSum(storeId, p.optInt("giftId"), 0))
                    .put("exchangeLimit", p.optInt("exchangeLimit")).put("price", p.optDouble("price"))
                    .put("giftExplain", p.optString("giftExplain")));
        }
        long monthStart = monthStart();
        int total = 0;
        int month = 0;
        for (JSONObject e : db.list("exchanges")) {
            if (e.optInt("storeId") != storeId || e.optInt("exchangeType") != 1) continue;
            int amount = exchangeAmount(e);
            total += amount;
            if (e.optLong("exchangeTime") >= monthStart) {
                month += amount;
            }
        }
        return new JSONObject().put("giftMonthTotal", month).put("giftTotal", total).put("onLineGiftList", list);
    }

    /** Every platform gift; status -1 means the store can still add it, else 0 listed, 1 delisted. */
    private Object platformGiftList(Req r) throws JSONException {
        JSONObject store = pathStore(r, 0);
        JSONArray list = new JSONArray();
        for (JSONObject p : db.list("platformGifts")) {
            JSONObject own = onlineGift(store.optInt("storeId"), p.optInt("giftId"));
            list.put(new JSONObject().put("giftId", p.optInt("giftId")).put("name", p.optString("name"))
                    .put("photoUrl", fileUrl(p.optString("photoUrl"))).put("exchangeLimit", p.optInt("exchangeLimit"))
                    .put("price", p.optDouble("price")).put("giftExplain", p.optString("giftExplain"))
                    .put("status", own == null ? -1 : own.optInt("enableFlag") == 1 ? 0 : 1));
        }
        return list;
    }

    private Object addOnlineGift(Req r) throws JSONException {
        JSONObject store = storeFrom(r, r.integer("id", 0));
        int giftId = r.integer("giftId", 0);
        if (db.find("platformGifts", "giftId", giftId) == null) {
            throw fail(CODE_NOT_FOUND, "礼品不存在");
        }
        if (onlineGift(store.optInt("storeId"), giftId) != null) {
            throw fail(CODE_CONFLICT, "该礼品已添加");
        }
        JSONObject g = new JSONObject().put("storeId", store.optInt("storeId")).put("giftId", giftId)
                .put("scoreReq", positive(r.integer("coupons", 0), "兑换所需彩票必须大于0")).put("enableFlag", 1);
        db.add("onlineGifts", "id", g);
        return true;
    }

    private Object updateOnlineGift(Req r) throws JSONException {
        ownOnlineGift(r).put("scoreReq", positive(r.integer("coupons", 0), "兑换所需彩票必须大于0"));
        return true;
    }

    private Object upAndDownOnlineGift(Req r) throws JSONException {
        ownOnlineGift(r).put("enableFlag", r.integer("status", 1) == 0 ? 1 : 0);
        return true;
    }

    private JSONObject ownOnlineGift(Req r) {
        JSONObject g = onlineGift(currentStore(r).optInt("storeId"), r.intArg(0));
        if (g == null) {
            throw fail(CODE_NOT_FOUND, "礼品不存在");
        }
        return g;
    }

    private JSONObject onlineGift(int storeId, int giftId) {
        for (JSONObject g : db.list("onlineGifts")) {
            if (g.optInt("storeId") == storeId && g.optInt("giftId") == giftId) {
                return g;
            }
        }
        return null;
    }

    /** Exchange records; exchangeType 0 on site, 1 online, 2 roll. */
    private Object exchangeList(Req r) throws JSONException {
        JSONObject store = storeFrom(r, r.integer("id", 0));
        long start = r.longValue("startTime", 0);
        long end = r.longValue("endTime", 0);
        int type = r.integer("exchangeType", -1);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject e : db.list("exchanges")) {
            if (e.optInt("storeId") == store.optInt("storeId") && inRange(e.optLong("exchangeTime"), start, end)
                    && (type == -1 || e.optInt("exchangeType") == type)) {
                found.add(e);
            }
        }
        sortDesc(found, "exchangeTime");
        JSONArray list = new JSONArray();
        for (JSONObject e : page(found, r)) {
            JSONArray items = e.optJSONArray("items");
            JSONObject first = items == null || items.length() == 0 ? new JSONObject() : items.optJSONObject(0);
            JSONObject gift = giftById(first.optInt("giftId"));
            String giftName = gift == null ? "" : gift.optString("name");
            if (items != null && items.length() > 1) {
                giftName += "等" + items.length() + "件";
            }
            JSONObject c = db.find("customers", "userId", e.optInt("userId"));
            list.put(new JSONObject().put("exchangeId", e.optInt("exchangeId")).put("userId", e.optInt("userId"))
                    .put("name", c == null ? "" : c.optString("name")).put("gifName", giftName)
                    .put("exchangeAmount", exchangeAmount(e)).put("cost", exchangeCost(e))
                    .put("exchangeTime", e.optLong("exchangeTime"))
                    .put("photoUrl", gift == null ? "" : fileUrl(gift.optString("photoUrl")))
                    .put("exchangeType", e.optInt("exchangeType")));
        }
        return new JSONObject().put("count", found.size()).put("exchangeList", list);
    }

    private Object scanExchangeInfo(Req r) throws JSONException {
        JSONObject store = storeFrom(r, r.integer("id", 0));
        String code = r.text("scanCode");
        for (JSONObject e : db.list("exchanges")) {
            if (e.optInt("storeId") != store.optInt("storeId") || code == null || !code.trim().equals(e.optString("scanCode"))) {
                continue;
            }
            JSONArray gifts = new JSONArray();
            JSONArray items = e.optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                JSONObject gift = giftById(item.optInt("giftId"));
                gifts.put(new JSONObject().put("gifName", gift == null ? "" : gift.optString("name"))
                        .put("exchangeAmount", item.optInt("exchangeAmount")).put("cost", item.optInt("cost"))
                        .put("photoUrl", gift == null ? "" : fileUrl(gift.optString("photoUrl"))));
            }
            JSONObject c = db.find("customers", "userId", e.optInt("userId"));
            return new JSONObject().put("userId", e.optInt("userId")).put("name", c == null ? "" : c.optString("name"))
                    .put("exchangeTime", e.optLong("exchangeTime")).put("exchangeType", e.optInt("exchangeType"))
                    .put("scanCode", e.optString("scanCode")).put("giftList", gifts);
        }
        throw fail(CODE_NOT_FOUND, "兑换码无效");
    }

    /** A photo is kept as its upload key (or a full URL); replies give the URL it is served at. */
    private String fileUrl(String keyOrUrl) {
        if (isBlank(keyOrUrl) || keyOrUrl.startsWith("http://") || keyOrUrl.startsWith("https://")) {
            return keyOrUrl;
        }
        return uploadHost() + "/files/" + keyOrUrl;
    }

    private JSONObject giftById(int giftId) {
        JSONObject gift = db.find("gifts", "giftId", giftId);
        return gift != null ? gift : db.find("platformGifts", "giftId", giftId);
    }

    private int exchangedSum(int storeId, int giftId, long since) {
        int sum = 0;
        for (JSONObject e : db.list("exchanges")) {
            JSONArray items = e.optJSONArray("items");
            for (int i = 0; e.optInt("storeId") == storeId && e.optLong("exchangeTime") >= since && items != null && i < items.length(); i++) {
                if (items.optJSONObject(i).optInt("giftId") == giftId) {
                    sum += items.optJSONObject(i).optInt("exchangeAmount");
                }
            }
        }
        return sum;
    }

    private static int exchangeAmount(JSONObject exchange) {
        return sumItems(exchange, "exchangeAmount");
    }

    private static int exchangeCost(JSONObject exchange) {
        return sumItems(exchange, "cost");
    }

    private static int sumItems(JSONObject exchange, String key) {
        int sum = 0;
        JSONArray items = exchange.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            sum += items.optJSONObject(i).optInt(key);
        }
        return sum;
    }

    // ------------------------------------------------------------------ 营业额 (from the orders)

    /**
     * turnover = order amounts of the range, averagePrice (the "30天均价") = order amounts of the 30 days up to the
     * range's last day divided by 30, one turnoverList entry per day of the range.
     */
    private Object turnoverSummary(Req r) throws JSONException {
        JSONObject store = pathStore(r, 0);
        long now = System.currentTimeMillis();
        long start = r.longValue("startTime", 0);
        long end = r.longValue("endTime", 0);
        long firstDay = DataStore.dayStart(start > 0 ? start : now - 6 * DAY);
        long lastDay = DataStore.dayStart(end > 0 ? end : now);
        Map<Long, double[]> days = new LinkedHashMap<>();
        for (long day = firstDay; day <= lastDay && days.size() < 370; day = DataStore.dayStart(day + DAY + 3600 * 1000)) {
            days.put(day, new double[2]);
        }
        double turnover = 0;
        for (JSONObject o : orders(store.optInt("storeId"), firstDay, lastDay + DAY - 1)) {
            turnover += o.optDouble("totalPrice");
            double[] day = days.get(DataStore.dayStart(o.optLong("time")));
            if (day != null) {
                day[0] += o.optDouble("totalPrice");
                day[1]++;
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<Long, double[]> e : days.entrySet()) {
            list.put(new JSONObject().put("time", e.getKey()).put("income", money(e.getValue()[0]))
                    .put("count", (int) e.getValue()[1]));
        }
        double last30Days = 0;
        for (JSONObject o : orders(store.optInt("storeId"), DataStore.dayStart(lastDay - 29 * DAY + DAY / 2), lastDay + DAY - 1)) {
            last30Days += o.optDouble("totalPrice");
        }
        return new JSONObject().put("turnover", money(turnover)).put("averagePrice", money(last30Days / 30))
                .put("turnoverList", list);
    }

    /**
     * One day's orders; method 0 all, 1 platform coupons (couponsType 1, 2 or -1, as the order detail
     * shows them), 2 clerk coupons (any other non-zero type), 3 either, 4 orders without coupon.
     */
    private Object chargeDetail(Req r) throws JSONException {
        JSONObject store = pathStore(r, 0);
        long day = DataStore.dayStart(r.longValue("dayTime", System.currentTimeMillis()));
        int method = r.integer("method", 0);
        String search = r.text("search");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : orders(store.optInt("storeId"), day, day + DAY - 1)) {
            int couponsType = o.optInt("couponsType");
            boolean platform = couponsType == 1 || couponsType == 2 || couponsType == -1;
            boolean listed = method == 1 ? platform : method == 2 ? couponsType != 0 && !platform
                    : method == 3 ? couponsType != 0 : method != 4 || couponsType == 0;
            if (!listed) continue;
            JSONObject c = db.find("customers", "userId", o.optInt("userId"));
            if (!isBlank(search) && (c == null || !matchesCustomer(c, search.trim()))) continue;
            found.add(o);
        }
        sortDesc(found, "time");
        JSONArray list = new JSONArray();
        for (JSONObject o : page(found, r)) {
            JSONObject c = db.find("customers", "userId", o.optInt("userId"));
            JSONObject item = new JSONObject().put("time", o.optLong("time")).put("userId", o.optInt("userId"))
                    .put("name", c == null ? "" : c.optString("name")).put("count", o.optInt("count"))
                    .put("payMethod", o.optInt("payMethod")).put("couponsType", o.optInt("couponsType"));
            for (String key : new String[] {"totalPrice", "realPrice", "payPrice", "coupon", "redpage", "serverFee",
                    "thirdParty", "couponSubside"}) {
                item.put(key, o.optDouble(key));
            }
            list.put(item);
        }
        return new JSONObject().put("count", found.size()).put("chargeList", list);
    }

    /** Spending per customer in the range, highest first. */
    private Object consumeList(Req r) throws JSONException {
        JSONObject store = pathStore(r, 0);
        String search = r.text("search");
        Map<Integer, double[]> sums = new LinkedHashMap<>();
        for (JSONObject o : orders(store.optInt("storeId"), r.longValue("startTime", 0), r.longValue("endTime", 0))) {
            double[] sum = sums.computeIfAbsent(o.optInt("userId"), k -> new double[2]);
            sum[0] += o.optDouble("totalPrice");
            sum[1]++;
        }
        List<JSONObject> found = new ArrayList<>();
        for (Map.Entry<Integer, double[]> e : sums.entrySet()) {
            JSONObject c = db.find("customers", "userId", e.getKey());
            if (!isBlank(search) && (c == null || !matchesCustomer(c, search.trim()))) continue;
            found.add(new JSONObject().put("userId", e.getKey()).put("name", c == null ? "" : c.optString("name"))
                    .put("amount", money(e.getValue()[0])).put("transCount", (int) e.getValue()[1]));
        }
        sortDesc(found, "amount");
        JSONArray list = new JSONArray();
        for (JSONObject item : page(found, r)) {
            list.put(item);
        }
        return new JSONObject().put("count", found.size()).put("consumeList", list);
    }

    private List<JSONObject> orders(int storeId, long start, long end) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject o : db.list("orders")) {
            if (o.optInt("storeId") == storeId && inRange(o.optLong("time"), start, end)) {
                result.add(o);
            }
        }
        return result;
    }

    private double storeTurnover(JSONObject store) {
        double sum = 0;
        for (JSONObject o : orders(store.optInt("storeId"), 0, 0)) {
            sum += o.optDouble("totalPrice");
        }
        return sum;
    }

    // ------------------------------------------------------------------ 设备

    private Object deviceTypes(Req r) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject t : db.list("deviceTypes")) {
            list.put(new JSONObject().put("id", t.optInt("id")).put("typeName", t.optString("typeName")));
        }
        return list;
    }

    private Object deviceModels(Req r) throws JSONException {
        int typeId = r.intArg(0);
        JSONArray list = new JSONArray();
        for (JSONObject m : db.list("deviceModels")) {
            if (m.optInt("typeId") == typeId) {
                list.put(new JSONObject().put("typeInfoId", m.optInt("typeInfoId")).put("typeInfoName", m.optString("typeInfoName")));
            }
        }
        return list;
    }

    /** A device by number, for adding it: it must be free or already this store's. */
    private Object deviceByNo(Req r) throws JSONException {
        JSONObject store = storeFrom(r, r.integer("storeId", 0));
        JSONObject d = db.findText("devices", "deviceNo", r.arg(0).trim().toUpperCase());
        if (d == null) {
            throw fail(CODE_NOT_FOUND, "设备编号不存在");
        }
        if (d.optInt("storeId") > 0 && d.optInt("storeId") != store.optInt("storeId")) {
            throw fail(CODE_CONFLICT, "该设备已被其他店铺绑定");
        }
        JSONObject pack = db.find("rechargePackages", "rechargeconfigId", d.optInt("rechargeconfigId"));
        return new JSONObject().put("deviceId", d.optInt("deviceId")).put("typeId", d.optInt("typeId"))
                .put("isFree", d.optInt("isFree")).put("leastCoins", d.optInt("leastCoins"))
                .put("rechargeId", pack == null ? 0 : pack.optInt("rechargeconfigId"))
                .put("devName", d.optString("devName")).put("rechargeName", pack == null ? "" : pack.optString("name"))
                .put("modelName", modelName(d)).put("deviceTypename", typeName(d))
                .put("infoId", d.optInt("infoId")).put("devTypeLock", d.optInt("devTypeLock"));
    }

    private Object addDevice(Req r) throws JSONException {
        JSONObject store = pathStore(r, 0);
        String no = r.text("deviceNo");
        JSONObject d = no == null ? null : db.findText("devices", "deviceNo", no.trim().toUpperCase());
        if (d == null) {
            throw fail(CODE_NOT_FOUND, "设备编号不存在");
        }
        if (d.optInt("storeId") > 0) {
            throw fail(CODE_CONFLICT, d.optInt("storeId") == store.optInt("storeId") ? "该设备已添加" : "该设备已被其他店铺绑定");
        }
        int typeId = r.integer("typeId", 0);
        if (typeId > 0 && d.optInt("devTypeLock") != 1) {
            requireType(typeId);
            d.put("typeId", typeId);
        }
        int infoId = r.integer("infoId", 0);
        if (infoId > 0) {
            d.put("infoId", requireModel(infoId, d.optInt("typeId")).optInt("typeInfoId"));
        }
        int rechargeId = r.integer("rechargeId", 0);
        if (rechargeId > 0) {
            d.put("rechargeconfigId", storePackage(store, rechargeId).optInt("rechargeconfigId"));
        }
        if (r.integer("leastCoins", 0) > 0) {
            d.put("leastCoins", r.integer("leastCoins", 0));
        }
        if (!isBlank(r.text("devName"))) {
            d.put("devName", r.text("devName").trim());
        }
        d.put("storeId", store.optInt("storeId")).put("createTime", System.currentTimeMillis());
        return true;
    }

    private Object deviceList(Req r) throws JSONException {
        JSONObject store = pathStore(r, 0);
        String model = r.text("modelName");
        String no = r.text("deviceNo");
        long start = r.longValue("startTime", 0);
        long end = r.longValue("endTime", 0);
        List<JSONObject> found = new ArrayList<>();
        long lastTime = 0;
        for (JSONObject d : storeDevices(store)) {
            if (!isBlank(model) && !modelName(d).contains(model.trim()) && !d.optString("devName").contains(model.trim())) continue;
            if (!isBlank(no) && !d.optString("deviceNo").contains(no.trim().toUpperCase())) continue;
            found.add(d);
        }
        for (JSONObject u : db.list("deviceUsage")) {
            JSONObject d = db.find("devices", "deviceId", u.optInt("deviceId"));
            if (d != null && d.optInt("storeId") == store.optInt("storeId")) {
                lastTime = Math.max(lastTime, u.optLong("time"));
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject d : page(found, r)) {
            int[] use = usage(d.optInt("deviceId"), start, end);
            list.put(new JSONObject().put("deviceId", d.optInt("deviceId")).put("deviceNo", d.optString("deviceNo"))
                    .put("modelName", modelName(d)).put("coupons", use[2]).put("devName", d.optString("devName"))
                    .put("onlineAmount", use[0]).put("offlineAmount", use[1]).put("returnRate", rate(use[2], use[0] + use[1]))
                    .put("forceDisableFlag", d.optInt("forceDisableFlag")).put("status", d.optInt("status"))
                    .put("isFree", d.optInt("isFree")));
        }
        return new JSONObject().put("count", found.size()).put("lastTime", lastTime).put("deviceList", list);
    }

    private Object deviceDetail(Req r) throws JSONException {
        JSONObject store = pathStore(r, 0);
        JSONObject d = storeDevice(store, r.integer("deviceId", 0));
        int[] use = usage(d.optInt("deviceId"), r.longValue("startTime", 0), r.longValue("endTime", 0));
        int coins = use[0] + use[1];
        return new JSONObject().put("deviceId", d.optInt("deviceId")).put("deviceNo", d.optString("deviceNo"))
                .put("storeId", d.optInt("storeId")).put("deviceTypename", typeName(d)).put("modelName", modelName(d))
                .put("onlineAmount", use[0]).put("offlineAmount", use[1]).put("coupons", use[2])
                .put("surpriseCoupons", use[3]).put("totalCoupons", use[2] + use[3])
                .put("returnRate", rate(use[2], coins)).put("totalReturnRate", rate(use[2] + use[3], coins))
                .put("forceDisableFlag", d.optInt("forceDisableFlag")).put("awardType", d.optInt("awardType"))
                .put("enterpriseName", d.optString("enterpriseName")).put("devName", d.optString("devName"))
                .put("devicePhotoUrl", d.optString("devicePhotoUrl")).put("status", d.optInt("status"))
                .put("infoId", d.optInt("infoId")).put("typeId", d.optInt("typeId")).put("isFree", d.optInt("isFree"))
                .put("devTypeLock", d.optInt("devTypeLock"));
    }

    private Object deviceWorkInfo(Req r) throws JSONException {
        JSONObject d = ownDevice(r, r.intArg(0));
        long start = r.longValue("startTime", 0);
        long end = r.longValue("endTime", 0);
        int[] use = usage(d.optInt("deviceId"), start, end);
        long from = start > 0 ? start : firstUsage(d.optInt("deviceId"));
        long to = end > 0 ? end : System.currentTimeMillis();
        int days = (int) Math.max(1, (DataStore.dayStart(to) - DataStore.dayStart(from)) / DAY + 1);
        return new JSONObject().put("deviceNo", d.optString("deviceNo")).put("status", d.optInt("status"))
                .put("storeDaysCoinAve", money((use[0] + use[1]) / (double) days)).put("userJoin", use[4])
                .put("onlineAmount", use[0]).put("offlineAmount", use[1]).put("coupons", use[2])
                .put("returnRate", rate(use[2], use[0] + use[1]));
    }

    private Object editDeviceType(Req r) throws JSONException {
        JSONObject d = ownDevice(r, r.integer("deviceId", 0));
        if (d.optInt("devTypeLock") == 1) {
            throw fail(CODE_DENIED, "该设备类型不可修改");
        }
        int typeId = requireType(r.integer("typeId", 0)).optInt("id");
        JSONObject model = null;
        for (JSONObject m : db.list("deviceModels")) {
            if (m.optInt("typeId") == typeId && (model == null || m.optInt("typeInfoId") == r.integer("infoId", 0))) {
                model = m;
            }
        }
        d.put("typeId", typeId).put("infoId", model == null ? 0 : model.optInt("typeInfoId"));
        return true;
    }

    private Object editDeviceModel(Req r) throws JSONException {
        JSONObject model = db.find("deviceModels", "typeInfoId", r.integer("infoId", 0));
        if (model == null) {
            throw fail(CODE_NOT_FOUND, "设备型号不存在");
        }
        if (isBlank(r.text("modelName"))) {
            throw fail(CODE_BAD_PARAM, "请输入型号名称");
        }
        model.put("typeInfoName", r.text("modelName").trim());
        return true;
    }

    private Object editDeviceName(Req r) throws JSONException {
        JSONObject d = ownDevice(r, r.intArg(0));
        String name = r.text("devName");
        if (isBlank(name)) {
            throw fail(CODE_BAD_PARAM, "请输入设备名称");
        }
        d.put("devName", name.trim());
        return true;
    }

    /** The path id here is the device id (the screens pass the machine id). */
    private Object leastCoins(Req r) throws JSONException {
        JSONObject d = ownDevice(r, r.intArg(0));
        JSONObject pack = db.find("rechargePackages", "rechargeconfigId", d.optInt("rechargeconfigId"));
        return new JSONObject().put("leastCoins", d.optInt("leastCoins")).put("consumeType", d.optInt("consumeType"))
                .put("rechargeconfigId", pack == null ? 0 : pack.optInt("rechargeconfigId"))
                .put("name", pack == null ? "" : pack.optString("name"))
                .put("payType", pack == null ? -1 : pack.optInt("type"));
    }

    private Object updateLeastCoins(Req r) throws JSONException {
        JSONObject d = storeDevice(pathStore(r, 0), r.integer("deviceId", 0));
        d.put("leastCoins", positive(r.integer("leastCoins", 0), "保底币数必须大于0"));
        return true;
    }

    private Object updateConsumeType(Req r) throws JSONException {
        JSONObject d = ownDevice(r, r.intArg(0));
        int type = r.integer("consumeType", -1);
        if (type != 0 && type != 1) {
            throw fail(CODE_BAD_PARAM, "消费方式不正确");
        }
        d.put("consumeType", type);
        return true;
    }

    private Object pulseCoins(Req r) {
        return ownDevice(r, r.intArg(0)).optInt("pulseCoins");
    }

    private Object updatePulseCoins(Req r) throws JSONException {
        JSONObject d = storeDevice(pathStore(r, 0), r.integer("deviceId", 0));
        d.put("pulseCoins", positive(r.integer("pulseCoins", 0), "脉冲币数必须大于0"));
        return true;
    }

    private Object bindRecharge(Req r) throws JSONException {
        JSONObject d = ownDevice(r, r.integer("deviceId", 0));
        JSONObject store = db.find("stores", "storeId", d.optInt("storeId"));
        d.put("rechargeconfigId", storePackage(store, r.integer("rechargeconfigId", 0)).optInt("rechargeconfigId"));
        return true;
    }

    private List<JSONObject> storeDevices(JSONObject store) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject d : db.list("devices")) {
            if (d.optInt("storeId") == store.optInt("storeId")) {
                result.add(d);
            }
        }
        return result;
    }

    private JSONObject storeDevice(JSONObject store, int deviceId) {
        JSONObject d = db.find("devices", "deviceId", deviceId);
        if (d == null || d.optInt("storeId") != store.optInt("storeId")) {
            throw fail(CODE_NOT_FOUND, "设备不存在");
        }
        return d;
    }

    /** A device of one of the user's stores; the session moves to that store. */
    private JSONObject ownDevice(Req r, int deviceId) {
        JSONObject d = db.find("devices", "deviceId", deviceId);
        JSONObject store = d == null ? null : db.find("stores", "storeId", d.optInt("storeId"));
        if (store == null || !canUse(currentUser(r), store)) {
            throw fail(CODE_NOT_FOUND, "设备不存在");
        }
        r.session.storeId = store.optInt("storeId");
        return d;
    }

    private JSONObject requireType(int typeId) {
        JSONObject type = db.find("deviceTypes", "id", typeId);
        if (type == null) {
            throw fail(CODE_NOT_FOUND, "设备类型不存在");
        }
        return type;
    }

    private JSONObject requireModel(int infoId, int typeId) {
        JSONObject model = db.find("deviceModels", "typeInfoId", infoId);
        if (model == null || model.optInt("typeId") != typeId) {
            throw fail(CODE_NOT_FOUND, "设备型号不存在");
        }
        return model;
    }

    private String typeName(JSONObject device) {
        JSONObject t = db.find("deviceTypes", "id", device.optInt("typeId"));
        return t == null ? "" : t.optString("typeName");
    }

    private String modelName(JSONObject device) {
        JSONObject m = db.find("deviceModels", "typeInfoId", device.optInt("infoId"));
        return m == null ? "" : m.optString("typeInfoName");
    }

    /** online coins, offline coins, tickets paid out, surprise tickets, players; summed over the range. */
    private int[] usage(int deviceId, long start, long end) {
        int[] sum = new int[5];
        for (JSONObject u : db.list("deviceUsage")) {
            if (u.optInt("deviceId") == deviceId && inRange(u.optLong("time"), start, end)) {
                sum[0] += u.optInt("onlineAmount");
                sum[1] += u.optInt("offlineAmount");
                sum[2] += u.optInt("coupons");
                sum[3] += u.optInt("surpriseCoupons");
                sum[4] += u.optInt("userJoin");
            }
        }
        for (JSONObject c : db.list("insertCoins")) {
            if (c.optInt("deviceId") == deviceId && c.optInt("status") != 3 && inRange(c.optLong("createTime"), start, end)) {
                sum[1] += c.optInt("amount");
            }
        }
        return sum;
    }

    private long firstUsage(int deviceId) {
        long first = System.currentTimeMillis();
        for (JSONObject u : db.list("deviceUsage")) {
            if (u.optInt("deviceId") == deviceId) {
                first = Math.min(first, u.optLong("time"));
            }
        }
        return first;
    }

    private static double rate(int part, int whole) {
        return whole <= 0 ? 0 : Math.round(part * 10000.0 / whole) / 10000.0;
    }

    // ------------------------------------------------------------------ 充值套餐 (type 0 预充值 / 1 直充)
    // The POST replies without their own parser in the app carry data true (its default parser, SimpleJsonResponse).

    private Object packageList(Req r) throws JSONException {
        JSONObject store = pathStore(r, 0);
        List<JSONObject> packs = storePackages(store);
        JSONArray list = new JSONArray();
        for (JSONObject p : packs) {
            JSONObject item = new JSONObject();
            for (String key : new String[] {"rechargeconfigId", "userRechargeconfigId", "type", "styleId", "isDefault", "isDeleted"}) {
                item.put(key, p.optInt(key));
            }
            list.put(item.put("name", p.optString("name")).put("slotNo", p.optString("slotNo"))
                    .put("createTime", p.optLong("createTime")));
        }
        return new JSONObject().put("count", packs.size()).put("rechargeconfigList", list);
    }

    /** One package with its items; styleName is the label of its style, deviceCount the devices bound to it. */
    private Object packageDetail(Req r) throws JSONException {
        JSONObject p = ownPackage(r, r.integer("rechargeconfigId", 0));
        JSONArray items = new JSONArray();
        JSONArray own = p.optJSONArray("items");
        for (int i = 0; own != null && i < own.length(); i++) {
            JSONObject item = own.optJSONObject(i);
            items.put(new JSONObject().put("id", item.optInt("id")).put("title", item.optString("title"))
                    .put("describe", item.optString("describe")).put("price", item.optDouble("price"))
                    .put("coins", item.optInt("coins")).put("createTime", item.optLong("createTime")));
        }
        JSONObject style = style(p.optInt("type"), p.optInt("styleId"));
        int bound = 0;
        for (JSONObject d : storeDevices(db.find("stores", "storeId", p.optInt("storeId")))) {
            if (d.optInt("rechargeconfigId") == p.optInt("rechargeconfigId")) {
                bound++;
            }
        }
        return new JSONObject().put("rechargeconfigId", p.optInt("rechargeconfigId")).put("name", p.optString("name"))
                .put("type", p.optInt("type")).put("styleId", p.optInt("styleId"))
                .put("styleName", style == null ? "" : style.optString("slotName"))
                .put("total", items.length()).put("deviceCount", bound).put("itemList", items);
    }

    private Object packageDevices(Req r) throws JSONException {
        JSONObject pack = ownPackage(r, r.integer("rechargeconfigId", 0));
        JSONObject store = db.find("stores", "storeId", pack.optInt("storeId"));
        int packId = pack.optInt("rechargeconfigId");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject d : storeDevices(store)) {
            if (d.optInt("rechargeconfigId") == packId) {
                found.add(d);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject d : page(found, r)) {
            list.put(new JSONObject().put("deviceId", d.optInt("deviceId")).put("deviceNo", d.optString("deviceNo"))
                    .put("devName", d.optString("devName")).put("modelName", modelName(d))
                    .put("deviceTypename", typeName(d)).put("devicePhotoUrl", d.optString("devicePhotoUrl"))
                    .put("storeName", store.optString("name")));
        }
        return new JSONObject().put("count", found.size()).put("deviceList", list);
    }

    /** The styles to pick from: payType 0 coin options of pre-recharge packages, 1 direct styles; styleId is their slotType. */
    private Object packageStyles(Req r) throws JSONException {
        int payType = r.integer("payType", 0);
        JSONArray list = new JSONArray();
        for (JSONObject s : db.list("rechargeStyles")) {
            if (s.optInt("payType") == payType) {
                list.put(new JSONObject().put("styleName", s.optString("slotName")).put("photoUrl", s.optString("slotTag"))
                        .put("styleId", s.optInt("slotType")));
            }
        }
        return list;
    }

    /** Creates a package in the current store; data.rechargeconfigId is the new package's id. */
    private Object addPackage(Req r) throws JSONException {
        JSONObject store = currentStore(r);
        String name = r.text("name");
        if (isBlank(name)) {
            throw fail(CODE_BAD_PARAM, "请输入套餐名称");
        }
        int type = r.integer("type", 0) == 1 ? 1 : 0;
        int styleId = r.integer("styleId", -1);
        if (style(type, styleId) == null) {
            throw fail(CODE_BAD_PARAM, "请选择套餐样式");
        }
        JSONObject p = new JSONObject().put("storeId", store.optInt("storeId")).put("name", name.trim()).put("type", type)
                .put("styleId", styleId).put("userRechargeconfigId", r.integer("userRechargeconfigId", 0))
                .put("isDefault", 0).put("isDeleted", 0).put("slotNo", "").put("createTime", System.currentTimeMillis())
                .put("items", new JSONArray());
        return new JSONObject().put("rechargeconfigId", db.add("rechargePackages", "rechargeconfigId", p).optInt("rechargeconfigId"));
    }

    private Object addPackageItem(Req r) throws JSONException {
        JSONObject p = ownPackage(r, r.integer("rechargeconfigId", 0));
        JSONObject item = new JSONObject().put("id", nextItemId()).put("createTime", System.currentTimeMillis());
        fillPackageItem(r, item, true);
        p.getJSONArray("items").put(item);
        return true;
    }

    private Object editPackageStyle(Req r) throws JSONException {
        JSONObject p = ownPackage(r, r.integer("rechargeconfigId", 0));
        setStyle(p, r.integer("styleId", -1));
        return true;
    }

    private Object updatePackage(Req r) throws JSONException {
        JSONObject p = ownPackage(r, r.intArg(0));
        String name = r.text("comboName");
        int styleId = r.integer("styleId", -1);
        if (isBlank(name) && styleId == -1) {
            throw fail(CODE_BAD_PARAM, "没有要修改的内容");
        }
        if (!isBlank(name)) {
            p.put("name", name.trim());
        }
        if (styleId != -1) {
            setStyle(p, styleId);
        }
        return true;
    }

    private Object deletePackage(Req r) {
        JSONObject p = ownPackage(r, r.intArg(0));
        JSONObject store = db.find("stores", "storeId", p.optInt("storeId"));
        for (JSONObject d : storeDevices(store)) {
            if (d.optInt("rechargeconfigId") == p.optInt("rechargeconfigId")) {
                throw fail(CODE_COMBO_BOUND, "该套餐已绑定设备，请先解除绑定");
            }
        }
        db.remove("rechargePackages", p);
        return true;
    }

    private Object updatePackageItem(Req r) throws JSONException {
        fillPackageItem(r, packageItem(r, false), false);
        return true;
    }

    private Object deletePackageItem(Req r) throws JSONException {
        packageItem(r, true);
        return true;
    }

    private void fillPackageItem(Req r, JSONObject item, boolean create) throws JSONException {
        String title = r.text("title");
        if (create && isBlank(title)) {
            throw fail(CODE_BAD_PARAM, "请输入标题");
        }
        if (!isBlank(title)) {
            item.put("title", title.trim());
        }
        if (r.text("describe") != null) {
            item.put("describe", r.text("describe"));
        }
        double price = r.decimal("price", create ? 0 : item.optDouble("price"));
        int coins = r.integer("coins", create ? 0 : item.optInt("coins"));
        if (price <= 0 || coins <= 0) {
            throw fail(CODE_BAD_PARAM, "价格和币数必须大于0");
        }
        item.put("price", money(price)).put("coins", coins);
    }

    /** Finds an item of the current store's packages by the path id, and takes it out when asked. */
    private JSONObject packageItem(Req r, boolean remove) {
        for (JSONObject p : db.list("rechargePackages")) {
            if (!canUse(currentUser(r), db.find("stores", "storeId", p.optInt("storeId")))) continue;
            JSONArray items = p.optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                if (items.optJSONObject(i).optInt("id") == r.intArg(0)) {
                    return remove ? (JSONObject) items.remove(i) : items.optJSONObject(i);
                }
            }
        }
        throw fail(CODE_NOT_FOUND, "套餐项目不存在");
    }

    private int nextItemId() {
        int max = 0;
        for (JSONObject p : db.list("rechargePackages")) {
            JSONArray items = p.optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                max = Math.max(max, items.optJSONObject(i).optInt("id"));
            }
        }
        return max + 1;
    }

    private void setStyle(JSONObject pack, int styleId) throws JSONException {
        if (style(pack.optInt("type"), styleId) == null) {
            throw fail(CODE_BAD_PARAM, "套餐样式不存在");
        }
        pack.put("styleId", styleId);
    }

    private JSONObject style(int payType, int styleId) {
        for (JSONObject s : db.list("rechargeStyles")) {
            if (s.optInt("payType") == payType && s.optInt("slotType") == styleId) {
                return s;
            }
        }
        return null;
    }

    private List<JSONObject> storePackages(JSONObject store) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject p : db.list("rechargePackages")) {
            if (p.optInt("storeId") == store.optInt("storeId")) {
                result.add(p);
            }
        }
        return result;
    }

    /** A package of one of the user's stores; the session moves to that store. */
    private JSONObject ownPackage(Req r, int id) {
        JSONObject p = db.find("rechargePackages", "rechargeconfigId", id);
        JSONObject store = p == null ? null : db.find("stores", "storeId", p.optInt("storeId"));
        if (store == null || !canUse(currentUser(r), store)) {
            throw fail(CODE_NOT_FOUND, "套餐不存在");
        }
        r.session.storeId = store.optInt("storeId");
        return p;
    }

    private JSONObject storePackage(JSONObject store, int id) {
        JSONObject p = db.find("rechargePackages", "rechargeconfigId", id);
        if (p == null || p.optInt("storeId") != store.optInt("storeId")) {
            throw fail(CODE_NOT_FOUND, "套餐不存在");
        }
        return p;
    }

    /** The older per-store price list (path id: the user): base amount, sale list and VIP list. */
    private Object priceList(Req r) throws JSONException {
        pathUser(r);
        JSONObject config = priceConfig(currentStore(r));
        return new JSONObject().put("basicMoney", config.optDouble("basicMoney")).put("minAmount", config.optDouble("minAmount"))
                .put("maxAmount", config.optDouble("maxAmount"))
                .put("rechargeList", copy(config.optJSONArray("rechargeList")))
                .put("vipRechargeList", copy(config.optJSONArray("vipRechargeList")));
    }

    /** editType 0 sets basicMoney; 1 replaces the sale list, 2 the VIP list, from "price|number,...". */
    private Object savePriceList(Req r) throws JSONException {
        pathUser(r);
        JSONObject config = priceConfig(currentStore(r));
        int editType = r.integer("editType", 0);
        if (editType == 0) {
            double basic = r.decimal("basicMoney", -1);
            if (basic < 0.2) {
                throw fail(CODE_BAD_PARAM, "基础金额不能低于0.2元");
            }
            config.put("basicMoney", money(basic));
            return true;
        }
        JSONArray list = new JSONArray();
        String text = r.text("rechargeConfig");
        for (String entry : text == null ? new String[0] : text.split(",")) {
            String[] parts = entry.split("\\|");
            try {
                list.put(new JSONObject().put("price", money(Double.parseDouble(parts[0].trim())))
                        .put("number", Integer.parseInt(parts[1].trim())));
            } catch (RuntimeException e) {
                throw fail(CODE_BAD_PARAM, "充值配置格式不正确");
            }
        }
        config.put(editType == 2 ? "vipRechargeList" : "rechargeList", list);
        return true;
    }

    private JSONObject priceConfig(JSONObject store) throws JSONException {
        JSONObject config = store.optJSONObject("priceConfig");
        if (config == null) {
            config = new JSONObject().put("basicMoney", 1).put("minAmount", 0.2).put("maxAmount", 10000)
                    .put("rechargeList", new JSONArray()).put("vipRechargeList", new JSONArray());
            store.put("priceConfig", config);
        }
        return config;
    }

    // ------------------------------------------------------------------ users, stores and sessions

    private Session checkSession(String token) {
        Session session = token == null ? null : sessions.get(token);
        if (session == null || db.find("users", "userId", session.userId) == null) {
            throw fail(CODE_TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return session;
    }

    private JSONObject currentUser(Req r) {
        return db.find("users", "userId", r.session.userId);
    }

    /** The user named in the path, which must be the logged-in one. */
    private JSONObject pathUser(Req r) {
        if (r.intArg(0) != r.session.userId) {
            throw fail(CODE_DENIED, "无权访问该用户");
        }
        return currentUser(r);
    }

    /** The store named by a path id: the session moves to it; 0 or less means the session's store. */
    private JSONObject pathStore(Req r, int argIndex) {
        int id = r.intArg(argIndex);
        if (id <= 0) {
            return currentStore(r);
        }
        JSONObject store = db.find("stores", "storeId", id);
        if (store == null) {
            throw fail(CODE_NOT_FOUND, "店铺不存在");
        }
        if (!canUse(currentUser(r), store)) {
            throw fail(CODE_DENIED, "无权访问该店铺");
        }
        r.session.storeId = id;
        return store;
    }

    /** The store named by an "id" field when it is one of the user's stores, else the session's store. */
    private JSONObject storeFrom(Req r, int id) {
        JSONObject store = id > 0 ? db.find("stores", "storeId", id) : null;
        if (store != null && canUse(currentUser(r), store)) {
            r.session.storeId = id;
            return store;
        }
        return currentStore(r);
    }

    private JSONObject currentStore(Req r) {
        JSONObject user = currentUser(r);
        JSONObject store = db.find("stores", "storeId", r.session.storeId);
        if (store == null || !canUse(user, store)) {
            store = homeStore(user);
        }
        if (store == null) {
            throw fail(CODE_NOT_FOUND, "您还没有店铺");
        }
        r.session.storeId = store.optInt("storeId");
        return store;
    }

    /** Staff's store, or the owner's first open store (status 1 or 7), or the owner's first store. */
    private JSONObject homeStore(JSONObject user) {
        JSONObject first = null;
        for (JSONObject s : db.list("stores")) {
            if (!canUse(user, s)) continue;
            if (s.optInt("status") == 1 || s.optInt("status") == 7) {
                return s;
            }
            first = first == null ? s : first;
        }
        return first;
    }

    private boolean canUse(JSONObject user, JSONObject store) {
        return user != null && store != null && (store.optInt("ownerId") == user.optInt("userId")
                || store.optInt("storeId") == user.optInt("storeId"));
    }

    private boolean ownsStore(JSONObject user) {
        for (JSONObject s : db.list("stores")) {
            if (s.optInt("ownerId") == user.optInt("userId")) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ helpers

    /** pageNumber counts from 1; pageSize defaults to 20. */
    private static List<JSONObject> page(List<JSONObject> items, Req r) {
        int size = r.integer("pageSize", DEFAULT_PAGE_SIZE);
        size = size <= 0 ? DEFAULT_PAGE_SIZE : size;
        int from = (Math.max(1, r.integer("pageNumber", 1)) - 1) * size;
        return from >= items.size() ? Collections.<JSONObject>emptyList()
                : items.subList(from, Math.min(items.size(), from + size));
    }

    private static void sortDesc(List<JSONObject> items, final String key) {
        Collections.sort(items, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(b.optDouble(key, 0), a.optDouble(key, 0));
            }
        });
    }

    /** A range end at midnight means the whole of that day. */
    private static boolean inRange(long time, long start, long end) {
        if (end > 0 && end == DataStore.dayStart(end)) {
            end += DAY - 1;
        }
        return (start <= 0 || time >= start) && (end <= 0 || time <= end);
    }

    private static long monthStart() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(DataStore.dayStart(System.currentTimeMillis()));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    private static double money(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static int positive(int value, String message) {
        if (value <= 0) {
            throw fail(CODE_BAD_PARAM, message);
        }
        return value;
    }

    /** The photos' URLs, comma-separated. */
    private String fileUrls(JSONArray array) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; array != null && i < array.length(); i++) {
            sb.append(i > 0 ? "," : "").append(fileUrl(array.optString(i)));
        }
        return sb.toString();
    }

    private static JSONArray copy(JSONArray array) throws JSONException {
        return array == null ? new JSONArray() : new JSONArray(array.toString());
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static ApiError fail(int code, String msg) {
        return new ApiError(code, msg);
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            byte[] body = readAll(ex.getRequestBody());
            if ("POST".equals(method) && path.equals("/")) {
                upload(ex, body);
            } else if ("GET".equals(method) && path.startsWith("/files/")) {
                byte[] file;
                synchronized (this) {
                    file = files.get(decode(path.substring("/files/".length())));
                }
                if (file == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(file), file);
                }
            } else {
                JSONObject reply;
                try {
                    Req r = new Req(method, path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path,
                            ex.getRequestURI().getRawQuery(), body, ex.getRequestHeaders().getFirst(SESSION_HEADER));
                    synchronized (this) {
                        reply = dispatch(r);
                    }
                } catch (ApiError e) {
                    reply = envelope(path.startsWith("/apiBean/"), e.code, e.getMessage(), null);
                }
                int status = reply == null ? 404 : 200;
                if (reply == null) {
                    reply = envelope(path.startsWith("/apiBean/"), 404, "接口不存在: " + method + " " + path, null);
                }
                send(ex, status, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JSONObject dispatch(Req r) throws JSONException {
        for (Route route : routes) {
            List<String> args = route.match(r.method, r.path);
            if (args == null) {
                continue;
            }
            r.args = args;
            boolean openApi = r.path.startsWith("/apiBean/");
            try {
                if (route.session) {
                    r.session = checkSession(r.token);
                }
                return envelope(openApi, 0, "成功", route.handler.handle(r));
            } catch (ApiError e) {
                return envelope(openApi, e.code, e.getMessage(), null);
            } catch (Exception e) {
                e.printStackTrace();
                return envelope(openApi, 500, "服务器错误: " + e, null);
            }
        }
        return null;
    }

    /** {code, msg, data}; the open API (openApiHost) names them {ret_code, ret_msg, ret_module}. */
    private static JSONObject envelope(boolean openApi, int code, String msg, Object data) throws JSONException {
        String prefix = openApi ? "ret_" : "";
        JSONObject o = new JSONObject().put(prefix + "code", code).put(prefix + "msg", msg);
        if (data != null) {
            o.put(openApi ? "ret_module" : "data", data);
        }
        return o;
    }

    /** Qiniu form upload: multipart fields token, key and file; replies {hash, key} as Qiniu does. */
    private void upload(HttpExchange ex, byte[] body) throws IOException, JSONException {
        Map<String, byte[]> fields = parseMultipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        ex.getResponseHeaders().add("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        String token = fields.containsKey("token") ? new String(fields.get("token"), StandardCharsets.UTF_8) : null;
        byte[] file = fields.get("file");
        int status;
        JSONObject reply;
        synchronized (this) {
            if (!validUploadToken(token)) {
                status = 401;
                reply = new JSONObject().put("error", "bad token");
            } else if (uploadRefusal != null) {
                status = 403;
                reply = new JSONObject().put("error", uploadRefusal);
            } else if (file == null) {
                status = 400;
                reply = new JSONObject().put("error", "file is missing");
            } else {
                // Real Qiniu answers with its etag, URL-safe Base64 of a prefix byte plus the
                // SHA-1 for small files. This stub gives the plain SHA-1 in hex, and that hex is
                // also the key when no key field is sent.
                String hash = hex(sha1(file));
                String key = fields.containsKey("key") ? new String(fields.get("key"), StandardCharsets.UTF_8) : hash;
                files.put(key, file);
                status = 200;
                reply = new JSONObject().put("hash", hash).put("key", key);
            }
        }
        send(ex, status, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, byte[]> parseMultipart(String contentType, byte[] body) {
        Map<String, byte[]> fields = new HashMap<>();
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!m.find()) {
            return fields;
        }
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern namePattern = Pattern.compile(";\\s*name=\"([^\"]*)\"");
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, headerEnd, start);
            int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) {
                break;
            }
            Matcher name = namePattern.matcher(new String(body, start, headersEnd - start, StandardCharsets.UTF_8));
            if (name.find()) {
                fields.put(name.group(1), Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2)));
            }
            pos = next;
        }
        return fields;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String contentType(byte[] file) {
        if (file.length > 2 && (file[0] & 0xff) == 0xff && (file[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (file.length > 4 && file[0] == (byte) 0x89 && file[1] == 'P' && file[2] == 'N' && file[3] == 'G') {
            return "image/png";
        }
        return "application/octet-stream";
    }

    private static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean session;
        final Handler handler;

        Route(String pattern, boolean session, Handler handler) {
            int space = pattern.indexOf(' ');
            this.method = pattern.substring(0, space);
            this.parts = pattern.substring(space + 1).split("/");
            this.session = session;
            this.handler = handler;
        }

        /** The values of the * segments, or null when the request is not this route. */
        List<String> match(String requestMethod, String path) {
            String[] segments = path.split("/");
            if (!method.equals(requestMethod) || segments.length != parts.length) {
                return null;
            }
            List<String> args = new ArrayList<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].equals("*")) {
                    args.add(decode(segments[i]));
                } else if (!parts[i].equals(segments[i])) {
                    return null;
                }
            }
            return args;
        }
    }

    private static final class Session {
        final int userId;
        int storeId;

        Session(int userId) {
            this.userId = userId;
        }
    }

    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: path values, query fields and JSON body fields (a name is looked up in both). */
    private static final class Req {
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final JSONObject body;
        final String token;
        List<String> args = Collections.emptyList();
        Session session;

        Req(String method, String path, String rawQuery, byte[] rawBody, String token) {
            this.method = method;
            this.path = path;
            this.token = token;
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (pair.isEmpty() || eq == 0) continue;
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                if (!query.containsKey(key)) {
                    query.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            JSONObject parsed = new JSONObject();
            String text = new String(rawBody, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try {
                    parsed = new JSONObject(text);
                } catch (JSONException e) {
                    throw fail(CODE_BAD_PARAM, "请求格式不正确");
                }
            }
            this.body = parsed;
        }

        String arg(int i) {
            return args.get(i);
        }

        int intArg(int i) {
            try {
                return Integer.parseInt(args.get(i).trim());
            } catch (NumberFormatException e) {
                throw fail(CODE_BAD_PARAM, "参数不正确: " + args.get(i));
            }
        }

        /** A text field of the body or the query; JSON null and "null" read as absent. */
        String text(String key) {
            Object value = body.has(key) ? body.opt(key) : query.get(key);
            return value == null || value == JSONObject.NULL || "null".equals(value.toString()) ? null : value.toString();
        }

        int integer(String key, int def) {
            return (int) decimal(key, def);
        }

        long longValue(String key, long def) {
            String value = text(key);
            try {
                return value == null || value.trim().isEmpty() ? def : Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                return (long) decimal(key, def);
            }
        }

        double decimal(String key, double def) {
            String value = text(key);
            try {
                return value == null || value.trim().isEmpty() ? def : Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                throw fail(CODE_BAD_PARAM, "参数不正确: " + key);
            }
        }
    }
}
