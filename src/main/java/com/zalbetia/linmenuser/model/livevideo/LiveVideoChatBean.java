/*
 * Models one live-stream chat message, used alike for messages going out and coming in, along with
 * the stream's viewer count and publish state. All fields are public strings that start as null,
 * and the no-argument constructor sets none of them.
 */
package com.zalbetia.linmenuser.model.livevideo;

/**
 * 既可以表示发送的消息,也可以表示接受的消息
 */

public class LiveVideoChatBean {
    /**
     * The id is a String here, while LiveVideoPushBean holds it as an int, so moving it between
     * the two needs a conversion such as 42 to "42".
     */
    public String liveVideoId;//直播ID
    public String userNick;//用户昵称
    public String userAvatar;//用户头像
    public String message;//消息内容
    /**
     * The viewer count is text, so numeric display or comparison needs parsing first.
     */
    public String liveVideoPlayCount;//直播播放人数
    /**
     * Publish state is compared as a string, so "1" matches but the integer 1 does not. A null
     * value means neither "1" nor "0" was set.
     */
    public String publishStatu;//是否发起直播 1表示发起直播 0表示结束

    public LiveVideoChatBean() {
    }

    public String getLiveVideoId() {
        return liveVideoId;
    }

    public void setLiveVideoId(String liveVideoId) {
        this.liveVideoId = liveVideoId;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLiveVideoPlayCount() {
        return liveVideoPlayCount;
    }

    public void setLiveVideoPlayCount(String liveVideoPlayCount) {
        this.liveVideoPlayCount = liveVideoPlayCount;
    }

    public String getPublishStatu() {
        return publishStatu;
    }

    public void setPublishStatu(String publishStatu) {
        this.publishStatu = publishStatu;
    }

    /**
     * Quotes every value, so a null field appears as 'null'.
     */
    @Override
    public String toString() {
        return "LiveVideoChatBean{" +
                "liveVideoId='" + liveVideoId + '\'' +
                ", userNick='" + userNick + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", message='" + message + '\'' +
                ", liveVideoPlayCount='" + liveVideoPlayCount + '\'' +
                ", publishStatu='" + publishStatu + '\'' +
                '}';
    }
}
