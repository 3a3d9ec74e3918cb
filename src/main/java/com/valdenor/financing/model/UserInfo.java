/*
 * Gson target for a user's profile: session id, user and investor indexes, real-name and account
 * flags, the channel and the message setting. Most flags are kept as the strings sent by the
 * server, while isbindauth is a primitive boolean. Only the session id and isbindauth can be
 * changed after parsing.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    /**
     * The session id is the only String field with a setter, so callers can replace it on an
     * existing instance without parsing again.
     */
    @SerializedName("sessionid")private String sessionId;
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getInvestorIndex() {
        return investorIndex;
    }

    public String getIsSetSinaPayPwd() {
        return isSetSinaPayPwd;
    }
    @SerializedName("investorIndex")private String investorIndex;
    /** 实名认证与否*/
    @SerializedName("certification")private String certification;
    /** 用户索引*/
    @SerializedName("index")private String index;
    @SerializedName("username")private String userName;
    /** 是否手机实名认证*/
    @SerializedName("isactivesina")private String isactivesina;
    /** 是否已开通存钱罐*/
    @SerializedName("isSavingPot")private String isSavingPot;
    /** 是否开启自动投标*/
    @SerializedName("isautobid")private String isautobid;
    /** 新浪ID编号 */
    @SerializedName("inverstorsinaid")private String inverstorsinaid;
    /** 真实姓名*/
    @SerializedName("realname")private String realname;
    @SerializedName("isSetSinaPayPwd")private String isSetSinaPayPwd;
    /**
     * Unlike the other flags, this is a primitive boolean, so a missing key leaves it false and
     * false cannot be told apart from absent.
     */
    @SerializedName("isbindauth")private boolean isbindauth;

    public boolean isIsbindauth() {
        return isbindauth;
    }

    public void setIsbindauth(boolean isbindauth) {
        this.isbindauth = isbindauth;
    }

    public String getCertification() {
        return certification;
    }

    public String getIndex() {
        return index;
    }

    public String getUserName() {
        return userName;
    }

    public String getIsactivesina() {
        return isactivesina;
    }

    public String getIsSavingPot() {
        return isSavingPot;
    }

    public String getIsautobid() {
        return isautobid;
    }

    public String getInverstorsinaid() {
        return inverstorsinaid;
    }

    public String getRealname() {
        return realname;
    }

    /**
     * channel and isrecivemsg sit next to their getters. Like the other string fields, they are
     * null when their keys are absent.
     */
    @SerializedName("channel")
    private String channel;

    public String getChannel() {
        return channel;
    }

    /** 是否接收消息*/
    @SerializedName("isrecivemsg")private String isrecivemsg;
    public String getIsrecivemsg() {
        return isrecivemsg;
    }
}
