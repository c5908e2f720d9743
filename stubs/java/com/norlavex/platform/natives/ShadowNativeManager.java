/*
 * Stands in for "eglssdk", the maker's native passport and pay library behind NativeManager: a
 * sign-in and billing service that talks to the maker's server. Under Robolectric this shadow
 * replaces it with an in-memory passport: accounts live in this process, verification codes and
 * reset passwords are "sent" to the outbox below, and card payments are answered as unpaid. The
 * client version status and the operation panels come from
 * stubs/resources/egls_passport_stub.properties, read relative to the working directory (the
 * project folder under Maven).
 */
package com.norlavex.platform.natives;

import com.norlavex.platform.components.LogHelper;
import com.norlavex.platform.components.LoginConstants.PassportAction;
import com.norlavex.platform.components.LoginConstants.ResultCode;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;

@Implements(className = "com.norlavex.platform.natives.NativeManager")
public class ShadowNativeManager {

    /**
     * The last code or password "sent" to each mail address or mobile number. Tests read it.
     */
    public static final Map<String, String> outbox = new HashMap<>();

    /**
     * Card payments are answered as unpaid unless test code sets this.
     */
    public static boolean paid;

    private static final String DATA_FILE = "stubs/resources/egls_passport_stub.properties";
    private static final Random RANDOM = new Random();
    private static final Map<String, String> settings = new HashMap<>();
    private static final List<Account> accounts = new ArrayList<>();
    private static final Map<String, Account> channels = new HashMap<>();
    private static Properties data;
    private static Account session;
    private static String token = "", ext = "", message = "", payResult = "";
    private static String captchaTo = "", mobileToBind = "", mailToBind = "";
    private static int action, response;

    /**
     * One passport account. guestDevice is set while the account is the guest of that device.
     */
    private static class Account {
        String name, password, uid, deviceId, guestDevice, registerTime;
        String mail = "", mobile = "", identityName = "", identityNumber = "";
        final List<String> orders = new ArrayList<>();
    }

    /**
     * Forgets every account, code, order and setting. Robolectric runs resetters only for
     * generated shadow providers, so tests call this themselves between tests.
     */
    public static void reset() {
        outbox.clear();
        paid = false;
        settings.clear();
        accounts.clear();
        channels.clear();
        session = null;
        token = ext = message = payResult = captchaTo = mobileToBind = mailToBind = "";
        action = response = 0;
    }

    @Implementation protected static void setShowLog(String tag, String value) { settings.put("showLog", tag + "," + value); }
    @Implementation protected static void setSdkVersion(String value) { settings.put("sdkVersion", value); }
    @Implementation protected static void setPackageName(String value) { settings.put("packageName", value); }
    @Implementation protected static void setLocale(String value) { settings.put("locale", value); }
    @Implementation protected static void setAppId(String value) { settings.put("appId", value); }
    @Implementation protected static void setSubgame(String value) { settings.put("subgame", value); }
    @Implementation protected static void setVersion(String value) { settings.put("version", value); }
    @Implementation protected static void setAdid(String value) { settings.put("adid", value); }
    @Implementation protected static void setUdid(String value) { settings.put("udid", value); }
    @Implementation protected static void setLevel(String value) { settings.put("level", value); }
    @Implementation protected static void setRoleId(String value) { settings.put("roleId", value); }
    @Implementation protected static void setVipLevel(String value) { settings.put("vipLevel", value); }
    @Implementation protected static void setPlatformDevice(String value) { settings.put("platformDevice", value); }
    @Implementation protected static void setPlatformIsRoot(String value) { settings.put("platformIsRoot", value); }
    @Implementation protected static void setPlatformVersion(String value) { settings.put("platformVersion", value); }
    @Implementation protected static void setWeChatAppId(String value) { settings.put("weChatAppId", value); }
    @Implementation protected static void setQQAppId(String value) { settings.put("qqAppId", value); }
    @Implementation protected static void setMacAddress(String value) { settings.put("macAddress", value); }
    @Implementation protected static void setPayAppId(String value) { settings.put("payAppId", value); }
    @Implementation protected static void setALAppId(String value) { settings.put("alAppId", value); }
    @Implementation protected static void setGoogleClientId(String value) { settings.put("googleClientId", value); }

    /**
     * The SDK shuts down: the session ends, the accounts stay.
     */
    @Implementation
    protected static void destroy() {
        session = null;
        token = ext = "";
    }

    @Implementation
    protected static void requestEglsSdkProfile(String queryParams) {
        // queryParams is ignored, and the profile request always succeeds with an empty message.
        answer(PassportAction.requestPolicy, ResultCode.SUCCESS, "");
    }

    @Implementation
    protected static void requestEglsGuestLogin(String deviceId) {
        Account account = null;
        for (Account a : accounts) {
            if (deviceId.equals(a.guestDevice)) {
                account = a;
            }
        }
        if (null == account) {
            account = create(null, null, deviceId);
            account.name = "guest_" + account.uid;
            account.guestDevice = deviceId;
        }
        login(account, PassportAction.loginQuick, "");
    }

    /**
     * The name may be the account name or its bound mail or mobile.
     */
    @Implementation
    protected static void requestEglsAccountLogin(String name, String password) {
        Account account = owner(name);
        if (null == account || null == account.password || !account.password.equals(password)) {
            answer(PassportAction.login, ResultCode.AUTHENTICATION_FAIL, "Wrong account or password");
        } else {
            login(account, PassportAction.login, "");
        }
    }

    /**
     * Callers pass the session token, or the account name as stored (AppUtil-encoded).
     */
    @Implementation
    protected static void requestEglsAccountQuery(String name) {
        if (null != session && null != name
                && (name.equals(token) || name.equals(session.name) || name.equals(AppUtil.enCode(session.name)))) {
            answer(PassportAction.queryAccount, ResultCode.SUCCESS, "Account information updated");
        } else {
            answer(PassportAction.queryAccount, ResultCode.LOGIN_FAIL, "Please log in again");
        }
    }

    /**
     * A changed password drops the session, so the user logs in again.
     */
    @Implementation
    protected static void requestEglsPasswordModify(String oldPassword, String newPassword) {
        if (null == session) {
            answer(PassportAction.changePassword, ResultCode.LOGIN_FAIL, "Please log in again");
        } else if (!oldPassword.equals(session.password)) {
            answer(PassportAction.changePassword, ResultCode.AUTHENTICATION_FAIL, "Wrong password");
        } else {
            session.password = newPassword;
            destroy();
            answer(PassportAction.changePassword, ResultCode.SUCCESS, "Password changed, please log in again");
        }
    }

    /**
     * Callers pass the mail or mobile and the code sent to it; the new password goes there too.
     */
    @Implementation
    protected static void requestEglsPasswordReset(String address, String code) {
        Account account = owner(address);
        if (!codeOk(address, code)) {
            answer(PassportAction.resetPasswordMail, ResultCode.FAIL, "Wrong verification code");
        } else if (null == account) {
            answer(PassportAction.resetPasswordMail, ResultCode.FAIL, "No account uses " + address);
        } else {
            account.password = send(address, "new password", UUID.randomUUID().toString().substring(0, 8));
            answer(PassportAction.resetPasswordMail, ResultCode.SUCCESS, "A new password was sent to " + address);
        }
    }

    @Implementation
    protected static void requestEglsMailVerifyForRegister(String mail) {
        sendCode(PassportAction.sendMailRegisterAuthCode, mail, true);
    }

    @Implementation
    protected static void requestEglsMobileVerifyForRegister(String mobile) {
        sendCode(PassportAction.sendMobileRegisterAuthCode, mobile, true);
    }

    @Implementation
    protected static void requestEglsMailVerifyForBind(String mail) {
        mailToBind = mail;
        sendCode(PassportAction.sendMailAuthCode, mail, false);
    }

    @Implementation
    protected static void requestEglsMobileVerifyForBind(String mobile) {
        mobileToBind = mobile;
        sendCode(PassportAction.sendMobileAuthCode, mobile, false);
    }

    @Implementation
    protected static void requestEglsMailRegister(String mail, String password, String captcha) {
        register(PassportAction.registerMail, mail, password, captcha);
    }

    @Implementation
    protected static void requestEglsMobileRegister(String mobile, String password, String captcha) {
        register(PassportAction.registerMobile, mobile, password, captcha);
    }

    /**
     * The ticket (the captcha already validated, or empty) is not checked again.
     */
    @Implementation
    protected static void requestEglsMailBind(String mail, String password, String captcha, String ticket) {
        bind(PassportAction.bindMail, mail, password, codeOk(mail, captcha));
    }

    @Implementation
    protected static void requestEglsMobileBind(String mobile, String password, String captcha, String ticket) {
        bind(PassportAction.bindMobile, mobile, password, codeOk(mobile, captcha));
    }

    /**
     * Callers pass the code sent to the new address (from the last verify-for-bind) and the
     * captcha sent to the old one.
     */
    @Implementation
    protected static void requestEglsMailRebind(String code, String captcha) {
        bind(PassportAction.mailRebind, mailToBind, "", codeOk(mailToBind, code) && codeOk(captchaTo, captcha));
    }

    @Implementation
    protected static void requestEglsMobileRebind(String code, String captcha) {
        bind(PassportAction.mobileRebind, mobileToBind, "", codeOk(mobileToBind, code) && codeOk(captchaTo, captcha));
    }

    /**
     * The answer carries the action given by requestAction.
     */
    @Implementation
    protected static void requestEglsCaptchaSend(String value, String addressType, String requestAction) {
        captchaTo = value;
        send(value, "verification code", code());
        // addressType is ignored, and captchaTo remembers value for the next validate or rebind.
        // requestAction is taken as a PassportAction ordinal, so "3" answers with
        // PassportAction.values()[3].
        answer(PassportAction.values()[Integer.parseInt(requestAction)], ResultCode.SUCCESS, "A verification code was sent to " + value);
    }

    @Implementation
    protected static void requestEglsCaptchaValidate(String captchaCode) {
        if (codeOk(captchaTo, captchaCode)) {
            answer(PassportAction.captchaValidate, ResultCode.SUCCESS, "");
        } else {
            answer(PassportAction.captchaValidate, ResultCode.FAIL, "Wrong verification code");
        }
    }

    @Implementation
    protected static void requestEglsIdentityCardVerify(String name, String identityNumber) {
        if (null == session) {
            answer(PassportAction.realNameAuthentication, ResultCode.LOGIN_FAIL, "Please log in again");
        } else if (name.isEmpty() || identityNumber.isEmpty()) {
            answer(PassportAction.realNameAuthentication, ResultCode.FAIL, "Name and identity number are required");
        } else if (!FormatUtil.isValidIDCardNumber(identityNumber)) {
            answer(PassportAction.realNameAuthentication, ResultCode.FAIL, "This identity number is not valid");
        } else {
            session.identityName = name;
            session.identityNumber = identityNumber;
            answer(PassportAction.realNameAuthentication, ResultCode.SUCCESS, "Identity verified");
        }
    }

    /**
     * Logs in with a channel identity, making an account for it the first time.
     */
    @Implementation
    protected static void requestChannelAuth(String channel, String type, String loginToken) {
        PassportAction requestAction = PassportAction.values()[Integer.parseInt(channel)];
        String key = channelKey(requestAction, type, loginToken);
        Account account = channels.get(key);
        if (null == account) {
            account = create(null, null, settings.get("udid"));
            account.name = key.substring(0, key.indexOf(':')).toLowerCase(Locale.US) + "_" + account.uid;
            channels.put(key, account);
        }
        login(account, requestAction, channelExt(key, loginToken));
    }

    /**
     * Ties a channel identity to the session's account.
     */
    @Implementation
    protected static void requestChannelBind(String channel, String type, String loginName) {
        PassportAction requestAction = PassportAction.values()[Integer.parseInt(channel)];
        String key = channelKey(requestAction, type, loginName);
        Account other = channels.get(key);
        if (null == session) {
            answer(requestAction, ResultCode.LOGIN_FAIL, "Please log in again");
        } else if (null != other && other != session) {
            answer(requestAction, ResultCode.ACCOUNT_REPEAT, "This identity is already bound to another account");
        } else {
            channels.put(key, session);
            session.guestDevice = null;
            ext = channelExt(key, type);
            answer(requestAction, ResultCode.SUCCESS, "Bound");
        }
    }

    /**
     * The payment is recorded on the session's account; it stays unpaid unless paid is set.
     */
    @Implementation
    protected static void cardPay(String productId, String amount, String cpOrderInfo, String cardType, String cardNumber, String cardPassword) {
        if (null == session) {
            answer(PassportAction.card, ResultCode.LOGIN_FAIL, "Please log in again");
            return;
        }
        // No product, order info or card field is checked; only the static paid flag decides. The
        // order id is EG, the uid and a four-digit count, so the first order of uid 10000001 is
        // EG100000010001.
        String order = "EG" + session.uid + String.format(Locale.US, "%04d", session.orders.size() + 1);
        session.orders.add(order + "," + now() + "," + amount + "," + (paid ? "paid" : "unpaid"));
        if (paid) {
            answer(PassportAction.card, ResultCode.SUCCESS, "Order " + order + " paid");
        } else {
            answer(PassportAction.card, ResultCode.FAIL, "Order " + order + " unpaid: the card was not accepted");
        }
    }

    @Implementation
    protected static void queryPay() {
        if (null == session) {
            answer(PassportAction.queryPay, ResultCode.LOGIN_FAIL, "Please log in again");
        } else {
            payResult = String.join("\n", session.orders);
            answer(PassportAction.queryPay, ResultCode.SUCCESS, "");
        }
    }

    @Implementation protected static String getQueryPayResult() { return payResult; }
    @Implementation protected static int getPassportRequestAction() { return action; }
    @Implementation protected static int getPassportResponse() { return response; }
    @Implementation protected static String getPassportMessage() { return message; }
    @Implementation protected static boolean isLogin() { return null != session; }
    @Implementation protected static String getLoginToken() { return token; }
    @Implementation protected static String getAccountExt() { return ext; }
    @Implementation protected static String getLoginPassportAccount() { return null == session ? "" : session.name; }
    @Implementation protected static String getLoginPassportAccountId() { return null == session ? "" : session.uid; }
    @Implementation protected static String getAccountMail() { return null == session ? "" : session.mail; }
    @Implementation protected static String getAccountMobile() { return null == session ? "" : session.mobile; }
    @Implementation protected static String getAccountRegisterTime() { return null == session ? "" : session.registerTime; }
    @Implementation protected static String getAccountDeviceId() { return null == session ? "" : session.deviceId; }
    @Implementation protected static String getIdentityNumber() { return null == session ? "" : session.identityNumber; }
    @Implementation protected static String getPassportHost() { return data("passportHost"); }
    @Implementation protected static String getClientVersionStatus() { return data("clientVersionStatus"); }
    @Implementation protected static String getActivityTitle(String activityType) { return data(activityType + ".title"); }
    @Implementation protected static String getActivityDescription(String activityType) { return data(activityType + ".description"); }
    @Implementation protected static String getActivityLink(String activityType) { return data(activityType + ".link"); }
    @Implementation protected static int getActivityImageNum(String activityType) { return getActivityImages(activityType).length; }

    /**
     * Image paths are comma separated in the data file; none gives an empty array.
     */
    @Implementation
    protected static String[] getActivityImages(String activityType) {
        String images = data(activityType + ".images");
        return images.isEmpty() ? new String[0] : images.split(",");
    }

    /**
     * Records the answer and announces it, as the library does when the server answers.
     */
    private static void answer(PassportAction requestAction, ResultCode result, String text) {
        LogHelper.log("ShadowNativeManager -> " + requestAction + ": " + result + " " + text);
        action = requestAction.ordinal();
        response = result.ordinal();
        message = text;
        NativeManager.onHttpState(3);
    }

    private static void login(Account account, PassportAction requestAction, String accountExt) {
        session = account;
        token = UUID.randomUUID().toString().replace("-", "");
        ext = accountExt;
        answer(requestAction, ResultCode.SUCCESS, "Welcome");
    }

    private static Account create(String name, String password, String deviceId) {
        Account account = new Account();
        // Uids grow with the number of accounts created since the last reset, so the third account
        // gets 10000003.
        account.uid = String.valueOf(10000001 + accounts.size());
        account.name = name;
        account.password = password;
        account.deviceId = null == deviceId ? "" : deviceId;
        account.registerTime = now();
        accounts.add(account);
        return account;
    }

    /**
     * The account whose name, mail or mobile is this address, or null.
     */
    private static Account owner(String address) {
        if (null != address && !address.isEmpty()) {
            for (Account a : accounts) {
                if (address.equals(a.name) || address.equals(a.mail) || address.equals(a.mobile)) {
                    return a;
                }
            }
        }
        return null;
    }

    private static void sendCode(PassportAction requestAction, String address, boolean forRegister) {
        Account other = owner(address);
        if (null != other && (forRegister || other != session)) {
            answer(requestAction, ResultCode.ACCOUNT_REPEAT, address + " is already used by another account");
        } else {
            send(address, "verification code", code());
            answer(requestAction, ResultCode.SUCCESS, "A verification code was sent to " + address);
        }
    }

    private static void register(PassportAction requestAction, String address, String password, String code) {
        if (!codeOk(address, code)) {
            answer(requestAction, ResultCode.FAIL, "Wrong verification code");
        } else if (null != owner(address)) {
            answer(requestAction, ResultCode.ACCOUNT_REPEAT, address + " is already registered");
        } else {
            Account account = create(address, password, settings.get("udid"));
            if (requestAction == PassportAction.registerMail) {
                account.mail = address;
            } else {
                account.mobile = address;
            }
            answer(requestAction, ResultCode.SUCCESS, "Registered");
        }
    }

    /**
     * Binds a mail or mobile to the session's account. A password given with it makes a guest
     * account an ordinary one.
     */
    private static void bind(PassportAction requestAction, String address, String password, boolean codesOk) {
        Account other = owner(address);
        if (null == session) {
            answer(requestAction, ResultCode.LOGIN_FAIL, "Please log in again");
        } else if (!codesOk) {
            answer(requestAction, ResultCode.FAIL, "Wrong verification code");
        } else if (null != other && other != session) {
            answer(requestAction, ResultCode.ACCOUNT_REPEAT, address + " is already used by another account");
        } else {
            if (requestAction == PassportAction.bindMail || requestAction == PassportAction.mailRebind) {
                session.mail = address;
            } else {
                session.mobile = address;
            }
            if (null != password && !password.isEmpty()) {
                session.password = password;
                session.guestDevice = null;
            }
            answer(requestAction, ResultCode.SUCCESS, "Bound");
        }
    }

    /**
     * Auth and bind pass a channel's two values in opposite orders, so the pair is sorted.
     */
    private static String channelKey(PassportAction requestAction, String first, String second) {
        String kind = requestAction.name().replace("loginThird", "").replace("bindThird", "");
        // Both orders of the same pair give one key, so an auth with (token, id) and a bind with
        // (id, token) reach the same account.
        return kind + ":" + (first.compareTo(second) < 0 ? first + "|" + second : second + "|" + first);
    }

    /**
     * For WeChat, JSON with the access token and an open id that stays the same for the identity.
     */
    private static String channelExt(String key, String accessToken) {
        if (!key.startsWith("WeChat:")) {
            return "";
        }
        String openId = UUID.nameUUIDFromBytes(key.getBytes()).toString().replace("-", "");
        return new JSONObject(Map.of("accessToken", accessToken, "openId", openId)).toString();
    }

    private static String send(String address, String what, String text) {
        outbox.put(address, text);
        System.out.println("eglssdk stand-in: " + what + " for " + address + ": " + text);
        return text;
    }

    private static String code() {
        // Codes are six random digits padded with zeros, so 42 becomes 000042.
        return String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
    }

    private static boolean codeOk(String address, String code) {
        return null != code && code.equals(outbox.get(address));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * The file is read once, on first use, and reset leaves it loaded. If reading fails, the error
     * is only logged and every lookup gives an empty string.
     */
    private static String data(String key) {
        if (null == data) {
            data = new Properties();
            try (Reader reader = Files.newBufferedReader(Paths.get(DATA_FILE))) {
                data.load(reader);
            } catch (Exception e) {
                LogHelper.log("ShadowNativeManager -> data():" + e);
            }
        }
        return data.getProperty(key, "");
    }
}
