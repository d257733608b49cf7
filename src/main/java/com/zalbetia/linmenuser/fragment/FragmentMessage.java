package com.zalbetia.linmenuser.fragment;

/**
 * fragment与Activity之间的通信接口
 */
public interface FragmentMessage {
    /**
     * fragment与Activity之间的通信类型
     */
    int PAY = 1;
    int SHARE = 2;
    int CARD = 3;
    int SELECT_CARD_HOME = 4;
    int SELECT_CARD_ORDER = 5;
    int LOADIN_HOME = 6;
    int LOADIN_ORDER = 7;

    /**
     * fragment与Activity之间的通信方法
     *
     * @param type 消息型号
     * @param obj  泛型消息内容
     */
    public void message(int type, Object obj);
}
