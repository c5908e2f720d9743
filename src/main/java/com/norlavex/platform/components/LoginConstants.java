package com.norlavex.platform.components;

/**
 * Constants shared with the native passport. Callers compare and store ordinals, so the order of
 * each enum is part of the protocol.
 */
public class LoginConstants {

    /**
     * Stored as the decimal text of the ordinal: Quick is "0".
     */
    public enum AccountType {
        Quick, EGLS, GooglePlus, Facebook, WeChat, QQ
    }

    /**
     * The passport's answer to a request; 0 is success.
     */
    public enum ResultCode {
        SUCCESS, AUTHENTICATION_FAIL, LOGIN_FAIL, ACCOUNT_REPEAT, FAIL
    }

    /**
     * The request that a passport answer belongs to.
     */
    public enum PassportAction {
        requestPolicy, sdkActivity,
        loginQuick, login, loginThirdGoogle, loginThirdFacebook, loginThirdWeChat, loginThirdQQ,
        queryAccount,
        sendMobileRegisterAuthCode, sendMailRegisterAuthCode, sendMobileAuthCode, sendMailAuthCode,
        registerMobile, registerMail, bindMobile, bindMail, mobileRebind, mailRebind,
        captchaSendForMobileBind, captchaSendForMailBind, captchaSendForMobileRebind, captchaSendForMailRebind,
        captchaSendForPasswordReset, captchaValidate, resetPasswordMail, changePassword,
        realNameAuthentication,
        bindThirdGoogle, bindThirdFacebook, bindThirdWeChat, bindThirdQQ,
        card, queryPay
    }

    public enum Currency {
        CNY, TWD, KRW, JPY, USD, SGD
    }

    public enum CardType {
        mobile, unicom, telecom, jcard
    }
}
