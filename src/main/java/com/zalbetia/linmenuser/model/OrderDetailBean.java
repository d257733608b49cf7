/*
 * Holds one order's details as mutable properties: scalar text fields, three nested single objects
 * and two lists, each read and written through a getter and setter pair. Every nested type is a
 * non-static inner class, so each instance is tied to an enclosing OrderDetailBean and can be
 * built in code only as outer.new contactInfoBean() and the like. No method here validates,
 * converts or derives anything. Charges, counts, dates and status are all kept as text, so any
 * arithmetic, parsing or null check falls to the code that reads these values.
 */
package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

public class OrderDetailBean {
    /**
     * Each scalar field is a String that stays null until its setter runs. Nothing here trims,
     * parses or checks it, so an empty string and null remain distinct values for the caller to
     * tell apart.
     */
    private String shopId;
    private String shopName;
    private String orderSn;
    private String orderSign;
    private String orderRemarks;
    /**
     * The four date fields are plain text with no format enforced or compared here. Ordering them
     * as dates needs a parse by the caller, since string order only matches time order when every
     * value uses the same fixed-width format.
     */
    private String orderDate;
    private String payDate;
    private String serviceDate;
    private String finishDate;
    /**
     * Held as text like every other amount here. A caller adding it to other charges must parse it
     * and handle null or non-numeric input itself.
     */
    private String payment;
    private String orderStatus;
    /**
     * Stored verbatim, with no countdown computed. The value is whatever was last set and does not
     * change as time passes.
     */
    private String remainingTime;
    /**
     * The three nested objects start null and stay null unless set. A chain such as
     * getContactInfo().getContactName() needs a null check on the outer result first.
     */
    private contactInfoBean contactInfo;
    private partnerInfoBean partnerInfo;
    private orderInfoBean orderInfo;
    /**
     * Both lists start null rather than empty, so any loop over them must be guarded.
     */
    private ArrayList<orderItemBean> orderItemList;
    private ArrayList<materialBean> materialList;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public String getOrderRemarks() {
        return orderRemarks;
    }

    public void setOrderRemarks(String orderRemarks) {
        this.orderRemarks = orderRemarks;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    public contactInfoBean getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(contactInfoBean contactInfo) {
        this.contactInfo = contactInfo;
    }

    public partnerInfoBean getPartnerInfo() {
        return partnerInfo;
    }

    public void setPartnerInfo(partnerInfoBean partnerInfo) {
        this.partnerInfo = partnerInfo;
    }

    public orderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(orderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public ArrayList<orderItemBean> getOrderItemList() {
        // Returns the stored list itself, not a copy, so adding or removing through the returned
        // reference changes this bean's contents.
        return orderItemList;
    }

    public void setOrderItemList(ArrayList<orderItemBean> orderItemList) {
        // Keeps the caller's list reference as is. Later edits the caller makes to that list show
        // up here too.
        this.orderItemList = orderItemList;
    }

    public ArrayList<materialBean> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(ArrayList<materialBean> materialList) {
        this.materialList = materialList;
    }

    /**
     * Non-static, so creating one needs an OrderDetailBean instance. It carries four text fields,
     * with no formatting or validation of the mobile number or address.
     */
    public class contactInfoBean {
        private String contactName;
        private String contactMobile;
        private String contactArea;
        private String contactAddress;

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getContactMobile() {
            return contactMobile;
        }

        public void setContactMobile(String contactMobile) {
            this.contactMobile = contactMobile;
        }

        public String getContactArea() {
            return contactArea;
        }

        public void setContactArea(String contactArea) {
            this.contactArea = contactArea;
        }

        public String getContactAddress() {
            return contactAddress;
        }

        public void setContactAddress(String contactAddress) {
            this.contactAddress = contactAddress;
        }
    }

    /**
     * Mixes text fields with one boolean. Unlike the Strings, partnerHealthStatus can never be
     * null and reads false until set to true.
     */
    public class partnerInfoBean {
        private String partnerId;
        private String partnerName;
        private String partnerMobile;
        private String partnerAvatar;
        private String vocationalLevel;
        /**
         * Kept as text, so comparing or sorting levels needs a parse by the caller. For example,
         * "4.5" and "4.50" are unequal as strings but equal as numbers.
         */
        private String partnerStarLevel;
        private boolean partnerHealthStatus;
        /**
         * Text as well. A count shown to the user must be parsed before being compared or summed.
         */
        private String serviceTimes;

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getPartnerName() {
            return partnerName;
        }

        public void setPartnerName(String partnerName) {
            this.partnerName = partnerName;
        }

        public String getPartnerMobile() {
            return partnerMobile;
        }

        public void setPartnerMobile(String partnerMobile) {
            this.partnerMobile = partnerMobile;
        }

        public String getPartnerAvatar() {
            return partnerAvatar;
        }

        public void setPartnerAvatar(String partnerAvatar) {
            this.partnerAvatar = partnerAvatar;
        }

        public String getVocationalLevel() {
            return vocationalLevel;
        }

        public void setVocationalLevel(String vocationalLevel) {
            this.vocationalLevel = vocationalLevel;
        }

        public String getPartnerStarLevel() {
            return partnerStarLevel;
        }

        public void setPartnerStarLevel(String partnerStarLevel) {
            this.partnerStarLevel = partnerStarLevel;
        }

        public boolean isPartnerHealthStatus() {
            return partnerHealthStatus;
        }

        public void setPartnerHealthStatus(boolean partnerHealthStatus) {
            this.partnerHealthStatus = partnerHealthStatus;
        }

        public String getServiceTimes() {
            return serviceTimes;
        }

        public void setServiceTimes(String serviceTimes) {
            this.serviceTimes = serviceTimes;
        }
    }

    /**
     * Groups the order's charge figures with two salesDetail records. orderTotalCharge is stored
     * on its own and never recomputed from serviceCharge, materialCharge or the discounts, so the
     * three hold whatever values were last set.
     */
    public class orderInfoBean {
        private String serviceCharge;
        private String materialCharge;
        private String orderTotalCharge;
        /**
         * A count kept as text. Nothing ties it to the size of orderItemList on the outer bean, so
         * the two are set independently.
         */
        private String orderItemCount;
        /**
         * A primitive boolean, so it reads false when never set. Its getter uses the is prefix
         * rather than get.
         */
        private boolean ownfood;
        /**
         * The promotion and coupon fields share the salesDetail type, so each carries a lower
         * limit and a discount amount. Either may be null when not supplied.
         */
        private salesDetail salesPromotionDetail;
        private salesDetail salesCouponDetail;

        public boolean isOwnfood() {
            return ownfood;
        }

        public void setOwnfood(boolean ownfood) {
            this.ownfood = ownfood;
        }

        public String getServiceCharge() {
            return serviceCharge;
        }

        public void setServiceCharge(String serviceCharge) {
            this.serviceCharge = serviceCharge;
        }

        public String getMaterialCharge() {
            return materialCharge;
        }

        public void setMaterialCharge(String materialCharge) {
            this.materialCharge = materialCharge;
        }

        public String getOrderItemCount() {
            return orderItemCount;
        }

        public void setOrderItemCount(String orderItemCount) {
            this.orderItemCount = orderItemCount;
        }

        public salesDetail getSalesPromotionDetail() {
            return salesPromotionDetail;
        }

        public void setSalesPromotionDetail(salesDetail salesPromotionDetail) {
            this.salesPromotionDetail = salesPromotionDetail;
        }

        public salesDetail getSalesCouponDetail() {
            return salesCouponDetail;
        }

        public void setSalesCouponDetail(salesDetail salesCouponDetail) {
            this.salesCouponDetail = salesCouponDetail;
        }

        public String getOrderTotalCharge() {
            return orderTotalCharge;
        }

        public void setOrderTotalCharge(String orderTotalCharge) {
            this.orderTotalCharge = orderTotalCharge;
        }
    }

    /**
     * A per-item record that holds its own charges as text. Nothing here multiplies orderItemNum
     * by a unit charge, so orderItemCharge is only whatever value was set.
     */
    public class orderItemBean {
        private String orderItemId;
        private String itemId;
        private String orderItemImage;
        private String orderItemName;
        private String orderItemStatus;
        private String serviceCharge;
        private String materialCharge;
        private String repeatCharge;
        private String orderItemNum;
        private String orderItemCharge;
        /**
         * Set independently of orderItemStatus; no code here links the two.
         */
        private String refundSn;
        private String h5ItemUrl;

        public String getOrderItemId() {
            return orderItemId;
        }

        public void setOrderItemId(String orderItemId) {
            this.orderItemId = orderItemId;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getOrderItemImage() {
            return orderItemImage;
        }

        public void setOrderItemImage(String orderItemImage) {
            this.orderItemImage = orderItemImage;
        }

        public String getOrderItemName() {
            return orderItemName;
        }

        public void setOrderItemName(String orderItemName) {
            this.orderItemName = orderItemName;
        }

        public String getOrderItemStatus() {
            return orderItemStatus;
        }

        public void setOrderItemStatus(String orderItemStatus) {
            this.orderItemStatus = orderItemStatus;
        }

        public String getServiceCharge() {
            return serviceCharge;
        }

        public void setServiceCharge(String serviceCharge) {
            this.serviceCharge = serviceCharge;
        }

        public String getMaterialCharge() {
            return materialCharge;
        }

        public void setMaterialCharge(String materialCharge) {
            this.materialCharge = materialCharge;
        }

        public String getRepeatCharge() {
            return repeatCharge;
        }

        public void setRepeatCharge(String repeatCharge) {
            this.repeatCharge = repeatCharge;
        }

        public String getOrderItemNum() {
            return orderItemNum;
        }

        public void setOrderItemNum(String orderItemNum) {
            this.orderItemNum = orderItemNum;
        }

        public String getOrderItemCharge() {
            return orderItemCharge;
        }

        public void setOrderItemCharge(String orderItemCharge) {
            this.orderItemCharge = orderItemCharge;
        }

        public String getRefundSn() {
            return refundSn;
        }

        public void setRefundSn(String refundSn) {
            this.refundSn = refundSn;
        }

        public String getH5ItemUrl() {
            return h5ItemUrl;
        }

        public void setH5ItemUrl(String h5ItemUrl) {
            this.h5ItemUrl = h5ItemUrl;
        }
    }

    /**
     * A threshold-and-discount pair stored as text. No method here checks whether an amount
     * reaches lowerLimitAmount or applies discountAmount; that comparison needs a numeric parse by
     * the caller.
     */
    public class salesDetail {
        private String lowerLimitAmount;
        private String discountAmount;

        public String getLowerLimitAmount() {
            return lowerLimitAmount;
        }

        public void setLowerLimitAmount(String lowerLimitAmount) {
            this.lowerLimitAmount = lowerLimitAmount;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        public void setDiscountAmount(String discountAmount) {
            this.discountAmount = discountAmount;
        }
    }

    /**
     * Quantity and unit are separate text fields. A display string such as "2 kg" must be put
     * together by the caller from materialNum and materialUnit.
     */
    public class materialBean {
        private String materialName;
        private String materialNum;
        private String materialUnit;

        public String getMaterialName() {
            return materialName;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public String getMaterialNum() {
            return materialNum;
        }

        public void setMaterialNum(String materialNum) {
            this.materialNum = materialNum;
        }

        public String getMaterialUnit() {
            return materialUnit;
        }

        public void setMaterialUnit(String materialUnit) {
            this.materialUnit = materialUnit;
        }
    }

}
