package com.alnoVo.Model.New;

/**
 * The logged-in user's profile. Every text is "" until it is set, never null.
 */
public class NewUserLoginedInfo {

    private String nickName = "";
    private String phoneNum = "";
    private String imgurl = "";
    private String checksum = "";
    private String username = "";
    private int danmuLevel;

    private static String text(String s) {
        return s == null ? "" : s;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = text(nickName);
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = text(phoneNum);
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = text(imgurl);
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = text(checksum);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = text(username);
    }

    public int getDanmuLevel() {
        return danmuLevel;
    }

    public void setDanmuLevel(int danmuLevel) {
        this.danmuLevel = danmuLevel;
    }
}
