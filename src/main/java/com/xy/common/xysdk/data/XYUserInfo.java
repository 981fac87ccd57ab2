package com.xy.common.xysdk.data;

/**
 * The signed-in user, as the server answers it.
 */
public class XYUserInfo {
    public String id;
    public String nickName;
    public String sex;
    public String headImgUrl;
    public String loginTime;
    public String token;
    public String type;
    public String account;
    public String uname;
}
