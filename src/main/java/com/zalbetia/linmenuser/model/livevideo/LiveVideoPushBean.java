/*
 * Stores a stream id, the publisher's nickname and avatar, and the address to push video to. All
 * four are public fields with matching accessors and a readable string form, and none is checked.
 */
package com.zalbetia.linmenuser.model.livevideo;

/**
 * 直播推流后,服务器返回的数据
 */

public class LiveVideoPushBean {
    /**
     * This is a primitive int, so an unset id reads 0 rather than null, and callers cannot tell a
     * missing id from a real 0.
     */
    public int liveVideoId;//直播ID
    public String userNick;//用户昵称
    public String userAvatar;//用户头像
    public String liveVideoPushUrl;//推流地址


    public int getLiveVideoId() {
        return liveVideoId;
    }

    public void setLiveVideoId(int liveVideoId) {
        this.liveVideoId = liveVideoId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getLiveVideoPushUrl() {
        return liveVideoPushUrl;
    }

    public void setLiveVideoPushUrl(String liveVideoPushUrl) {
        this.liveVideoPushUrl = liveVideoPushUrl;
    }

    /**
     * Wraps the int id in quotes like the strings, so id 42 prints as liveVideoId='42' and an
     * unset id prints liveVideoId='0'.
     */
    @Override
    public String toString() {
        return "LiveVideoPushBean{" +
                "liveVideoId='" + liveVideoId + '\'' +
                ", userNick='" + userNick + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", liveVideoPushUrl='" + liveVideoPushUrl + '\'' +
                '}';
    }
}
