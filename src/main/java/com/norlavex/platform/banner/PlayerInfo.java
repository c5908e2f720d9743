package com.norlavex.platform.banner;

import com.norlavex.support.utils.AppUtil;

import java.io.Serializable;

/**
 * 官方帐号参数
 *
 */
public class PlayerInfo implements Serializable {
    /**
     * Serializable so lists of players can be passed as Intent extras.
     */
    private int platform; // 平台
    private String token; // 授权码
    private String openId; // 开放Id
    private String sessionId; // 会话Id
    private int channelId; // 渠道Id
    private String gameId; // 游戏Id
    private String serverId; // 游戏区服Id
    private String roleId; // 游戏角色Id
    private String extra;
    private int loginType;

    private String account; // 用户名
    /**
     * Holds the AccountType ordinal as a string, in the same form that BannerController compares
     * against.
     */
    private String accountType; // 用户登录渠道
    private String password; // 登录密码
    private String region; // 地区
    private String realName; // 真实姓名
    private String idCard; // 身份证
    private String nickname; // 昵称
    private String phone; // 电话
    private String email; // 邮箱
    private int status = 0;

    public String getAccountType() {
        return accountType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * With useEnCode true, the value is stored after AppUtil.enCode, and the getter returns that
     * stored form. The token, password, idCard and realName setters follow the same rule, so
     * callers must know which form they stored.
     */
    public void setAccount(String account, boolean useEnCode) {
        if (useEnCode) {
            this.account = AppUtil.enCode(account);
        } else {
            this.account = account;
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setToken(String token, boolean useEnCode) {
        if (useEnCode) {
            this.token = AppUtil.enCode(token);
        } else {
            this.token = token;
        }
    }

    public String getAccount() {
        return account;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassword(String password, boolean useEnCode) {
        if (useEnCode) {
            this.password = AppUtil.enCode(password);
        } else {
            this.password = password;
        }
    }

    public String getToken() {
        return token;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIdCard(String idCard, boolean useEnCode) {
        if (useEnCode) {
            this.idCard = AppUtil.enCode(idCard);
        } else {
            this.idCard = idCard;
        }
    }

    public String getPassword() {
        return password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRealName(String realName, boolean useEnCode) {
        if (useEnCode) {
            this.realName = AppUtil.enCode(realName);
        } else {
            this.realName = realName;
        }
    }

    public String getNickname() {
        return nickname;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getEmail() {
        return email;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPhone() {
        return phone;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getRegion() {
        return region;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRealName() {
        return realName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getOpenId() {
        return openId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getChannelId() {
        return channelId;
    }
}
