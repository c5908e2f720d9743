/*
 * Holds SDKAction, the one list of actions whose ordinals pass between the SDK's screens and to
 * the game as plain int codes.
 */
package com.norlavex.support.base;

/**
 * Constants shared by the SDK's screens. Screens pass SDKAction ordinals as request and result
 * codes.
 */
public class Constants {

    public enum SDKAction {
        /**
         * Ordinal 0 equals Activity.RESULT_CANCELED, so a screen closed without a result reads as
         * none; each pay channel takes four consecutive ordinals, e.g. MobilePay 24 to
         * MobilePayCancel 27.
         */
        none,
        Register, RegisterEmail, RegisterMobile,
        Bind, BindEmail, BindMobile, BindEmailSuccess, BindMobileSuccess, BindEmailCancel, BindMobileCancel,
        ReBindEmail, ReBindMobile, ReBindEmailSuccess, ReBindMobileSuccess,
        BindGoogle, BindFacebook, BindWeChat,
        Modify, ModifyPasswordSuccess, ModifyPasswordCancel,
        SelectExistAccountSuccess, SelectExistAccountAdd, SelectExistAccountCancel,
        MobilePay, MobilePayFinish, MobilePayFailed, MobilePayCancel,
        UnicomPay, UnicomPayFinish, UnicomPayFailed, UnicomPayCancel,
        TelecomPay, TelecomPayFinish, TelecomPayFailed, TelecomPayCancel,
        JCardPay, JCardPayFinish, JCardPayFailed, JCardPayCancel,
        realNameAuthenticationSuccess, realNameAuthenticationFailed, realNameAuthenticationCancel,
        AppRating, AppRatingFinish, operationCancel
    }
}
