package com.zalbetia.linmenuser.receiver;

/**
 * 接受者名称
 */
public class ReceiverName {
    /**
     * Broadcast action names; senders and receivers must use the same string.
     */
    public final static String RECEIVER_ACCESS = "com.linmen.accessReceiver";
    public final static String RECEIVER_LIVEVIDEO = "com.linmen.liveVideo";
    /**
     * Signature permission that a sender of these broadcasts must hold, so only this app reaches
     * the receivers that register with it.
     */
    public final static String RECEIVER_PERMISSION = "com.zalbetia.linmenuser.permission.APP_BROADCAST";
}
