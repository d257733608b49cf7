/*
 * Carries an order's payment data: two channel ids, a sign string, an amount, a title, two
 * balances and an int ratio. Each is a public field with a getter and setter, and toString prints
 * all eight.
 */
package com.zalbetia.linmenuser.model;

public class NewOrderData {
    //"weixinPay": "微信支付渠道id",  "alipayPay": "支付宝支付渠道id", "paySign": 支付验签串, "payAmount": "支付金额", "userBalance": "用户余额", "payTitle": "支付宝或微信支付的支付标题"
    public String weixinPay;
    public String alipayPay;
    public String paySign;
    /**
     * payAmount is a double while both balances are Strings, so comparing them needs parsing: 25.0
     * <= Double.parseDouble("30.50") is true, and a null balance makes parseDouble throw a
     * NullPointerException.
     */
    public double payAmount;
    public String payTitle;
    public String userBalance;
    public String doorServiceBalance;
    /**
     * Defaults to 0 when unset; nothing here sets its scale or checks its range, so any division
     * by it must guard against zero.
     */
    public int ratio;

    public String getWeixinPay() {
        return weixinPay;
    }

    public void setWeixinPay(String weixinPay) {
        this.weixinPay = weixinPay;
    }

    public String getAlipayPay() {
        return alipayPay;
    }

    public void setAlipayPay(String alipayPay) {
        this.alipayPay = alipayPay;
    }

    public String getPaySign() {
        return paySign;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayTitle() {
        return payTitle;
    }

    public void setPayTitle(String payTitle) {
        this.payTitle = payTitle;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public String getDoorServiceBalance() {
        return doorServiceBalance;
    }

    public void setDoorServiceBalance(String doorServiceBalance) {
        this.doorServiceBalance = doorServiceBalance;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    /**
     * payAmount prints in Java's default double form, such as 25.0, and unset Strings print as
     * null.
     */
    @Override
    public String toString() {
        return "NewOrderData [weixinPay=" + weixinPay + ", alipayPay="
                + alipayPay + ", paySign=" + paySign + ", payAmount="
                + payAmount + ", payTitle=" + payTitle + ", userBalance="
                + userBalance + ", doorServiceBalance=" + doorServiceBalance
                + ", ratio=" + ratio + "]";
    }
}
