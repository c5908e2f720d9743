/*
 * Serializable holder for one player's login data and game role data, so single players and lists
 * of them can be passed in Intent extras. The login screen fills it before requesting a login. The
 * picker screen receives a list of them, and BannerController reads the account type of the
 * current account. Every getter returns the field exactly as stored, with no decoding.
 */
package com.norlavex.platform.banner;

import com.norlavex.support.utils.AppUtil;

import java.io.Serializable;

/**
 * 官方帐号参数
 *
 */
public class PlayerInfo implements Serializable {
    /**
     * roleBalance, vipLevel and roleLevel read 0 until set.
     */
    private int roleBalance;
    private String eglsAccount;
    private String channelUid;
    private String loginType;
    private int vipLevel;
    private String serverId; // 游戏区服Id
    private String serverName;
    private String roleId; // 游戏角色Id
    private String roleName;
    private int roleLevel;

    private String userAccount; // 用户名
    /**
     * Decimal string of a LoginConstants.AccountType ordinal; the login screen sets it and
     * BannerController compares it to choose the channel icon.
     */
    private String accountType; // 用户登录渠道
    /**
     * The login screen stores this encoded on submit.
     */
    private String userPassword; // 登录密码
    private String channelToken;
    private String bindEmail;
    private String bindMobile;
    /**
     * eglsUid and eglsToken are stored as given, with no encode option.
     */
    private String eglsUid;
    private String eglsToken;
    private String email; // 邮箱
    private int status = 0;

    public String getAccountType() {
        return accountType;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * With useEnCode true, the value is stored after AppUtil.enCode, and the getter returns that
     * stored form. The eglsAccount, userPassword, bindMobile and bindEmail setters follow the same
     * rule, so callers must know which form they stored.
     */
    public void setUserAccount(String userAccount, boolean useEnCode) {
        if (useEnCode) {
            this.userAccount = AppUtil.enCode(userAccount);
        } else {
            this.userAccount = userAccount;
        }
    }

    public String getLoginType() {
        return loginType;
    }

    public void setRoleBalance(int roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setEglsAccount(String eglsAccount, boolean useEnCode) {
        if (useEnCode) {
            this.eglsAccount = AppUtil.enCode(eglsAccount);
        } else {
            this.eglsAccount = eglsAccount;
        }
    }

    /**
     * After a login submit this is the encoded name; when the login screen prefills it from an
     * intent extra it is the raw name.
     */
    public String getUserAccount() {
        return userAccount;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setEglsUid(String eglsUid) {
        this.eglsUid = eglsUid;
    }

    public void setUserPassword(String userPassword, boolean useEnCode) {
        if (useEnCode) {
            this.userPassword = AppUtil.enCode(userPassword);
        } else {
            this.userPassword = userPassword;
        }
    }

    public String getEglsAccount() {
        return eglsAccount;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBindMobile(String bindMobile, boolean useEnCode) {
        if (useEnCode) {
            this.bindMobile = AppUtil.enCode(bindMobile);
        } else {
            this.bindMobile = bindMobile;
        }
    }

    /**
     * Returned in whatever form was stored; no decoding happens here.
     */
    public String getUserPassword() {
        return userPassword;
    }

    public void setEglsToken(String eglsToken) {
        this.eglsToken = eglsToken;
    }

    public void setBindEmail(String bindEmail, boolean useEnCode) {
        if (useEnCode) {
            this.bindEmail = AppUtil.enCode(bindEmail);
        } else {
            this.bindEmail = bindEmail;
        }
    }

    public String getEglsUid() {
        return eglsUid;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }

    public String getEmail() {
        return email;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    public String getEglsToken() {
        return eglsToken;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getBindEmail() {
        return bindEmail;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getChannelUid() {
        return channelUid;
    }

    /**
     * serverId and roleId have getters, while serverName and roleName can only be set here.
     */
    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }
}
