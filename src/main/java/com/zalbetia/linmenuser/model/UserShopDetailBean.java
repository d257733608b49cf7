/*
 * Holds one service shop's detail as shown to the user. It keeps text fields, a collect flag, and
 * four nested structures for technicians, opening hours, promotions and rest days. The nested
 * types are non-static inner classes, so each instance is tied to an enclosing UserShopDetailBean
 * and has to be created through one, as in outer.new UserShopDetailPartner(). Nothing here
 * validates or converts any value.
 */
package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

/**
 * 用户端服务商铺详情数据
 */
public class UserShopDetailBean {

    private String shopId;
    private String shopName;
    private String shopAvatar;
    private String shopAddress;
    private String aboutShop;//关于服务门店
    private String contactTelephone;
    /**
     * Minimum cost is kept as text and stays null until set, so callers must parse it before doing
     * any arithmetic with it.
     */
    private String shopMinCost;
    /**
     * Both ratings are strings, so ordering them needs parsing first: as text "10" sorts before
     * "9".
     */
    private String shopSkillLevel;//技术评级
    private String shopAttitudeLevel;//态度评级
    /**
     * This is a primitive flag, so it reads false until setIsCollect is called and, unlike the
     * String fields, can never be null.
     */
    private boolean isCollect;

    /**
     * All three lists and openingHourDetail start as null rather than empty, so a bean whose
     * setters were never called returns null from these getters and callers must check for it
     * before iterating.
     */
    private ArrayList<UserShopDetailPartner> partnerList;//技师列表

    private UserShopDetailOpeningHour openingHourDetail;//营业时间

    private ArrayList<UserShopDetailSale> salesPromotionList;//活动列表
    private ArrayList<UserShopDetailRest> restDateList;//休息日信息列表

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

    public String getAboutShop() {
        return aboutShop;
    }

    public void setAboutShop(String aboutShop) {
        this.aboutShop = aboutShop;
    }

    public String getContactTelephone() {
        return contactTelephone;
    }

    public void setContactTelephone(String contactTelephone) {
        this.contactTelephone = contactTelephone;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getShopAvatar() {
        return shopAvatar;
    }

    public void setShopAvatar(String shopAvatar) {
        this.shopAvatar = shopAvatar;
    }

    public String getShopMinCost() {
        return shopMinCost;
    }

    public void setShopMinCost(String shopMinCost) {
        this.shopMinCost = shopMinCost;
    }

    public String getShopSkillLevel() {
        return shopSkillLevel;
    }

    public void setShopSkillLevel(String shopSkillLevel) {
        this.shopSkillLevel = shopSkillLevel;
    }

    public String getShopAttitudeLevel() {
        return shopAttitudeLevel;
    }

    public void setShopAttitudeLevel(String shopAttitudeLevel) {
        this.shopAttitudeLevel = shopAttitudeLevel;
    }

    public boolean getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean collect) {
        isCollect = collect;
    }

    public UserShopDetailOpeningHour getOpeningHourDetail() {
        return openingHourDetail;
    }

    public void setOpeningHourDetail(UserShopDetailOpeningHour openingHourDetail) {
        this.openingHourDetail = openingHourDetail;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing partners through the
     * result changes this bean.
     */
    public ArrayList<UserShopDetailPartner> getPartnerList() {
        return partnerList;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list are
     * visible through getPartnerList.
     */
    public void setPartnerList(ArrayList<UserShopDetailPartner> partnerList) {
        this.partnerList = partnerList;
    }

    public ArrayList<UserShopDetailSale> getSalesPromotionList() {
        return salesPromotionList;
    }

    public void setSalesPromotionList(ArrayList<UserShopDetailSale> salesPromotionList) {
        this.salesPromotionList = salesPromotionList;
    }

    public ArrayList<UserShopDetailRest> getRestDateList() {
        return restDateList;
    }

    public void setRestDateList(ArrayList<UserShopDetailRest> restDateList) {
        this.restDateList = restDateList;
    }

    /**
     * 休息日信息
     */
    public class UserShopDetailRest{
        /**
         * The rest date is free text, and no date format is parsed or enforced.
         */
        private String restDate;//休息日

        public String getRestDate() {
            return restDate;
        }

        public void setRestDate(String restDate) {
            this.restDate = restDate;
        }
    }

    /**
     * 商铺活动信息
     */
    public class UserShopDetailSale{
        private String salesPromotionId;//促销活动ID,
        /**
         * Minimum spend and discount are separate strings that nothing here relates, so a 100
         * minimum with a 20 discount is stored as "100" and "20". Any check that an order
         * qualifies has to parse both values.
         */
        private String lowerLimitAmount;//促销活动，最低消费金额
        private String discountAmount;//促销活动,抵扣金额

        public String getSalesPromotionId() {
            return salesPromotionId;
        }

        public void setSalesPromotionId(String salesPromotionId) {
            this.salesPromotionId = salesPromotionId;
        }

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
     * 技师信息
     */
    public class UserShopDetailPartner{
        private String partnerId;
        private String partnerName;//合作者姓名
        private String vocationalLevel;//合作者职业等级
        private String partnerStarLevel;//合作者星级
        /**
         * Health certificate status is a primitive boolean, so a partner whose value was never set
         * reads false, the same as an explicit false.
         */
        private boolean partnerHealthStatus;//合作者健康证状态
        /**
         * The service count is text, so summing counts across partners means parsing each value
         * first.
         */
        private String serviceTimes;//合作者服务总次数
        private String aboutPartner;//合作者简介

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

        /**
         * This boolean uses the is-prefix accessor, unlike the outer getIsCollect.
         */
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

        public String getAboutPartner() {
            return aboutPartner;
        }

        public void setAboutPartner(String aboutPartner) {
            this.aboutPartner = aboutPartner;
        }
    }

    /**
     * 营业时间
     */
   public class UserShopDetailOpeningHour{
       /**
        * Start and end times are plain strings with no format or ordering enforced, so testing
        * whether a moment falls between them requires parsing both.
        */
       private String startTime;
       private String endTime;

       public String getStartTime() {
           return startTime;
       }

       public void setStartTime(String startTime) {
           this.startTime = startTime;
       }

       public String getEndTime() {
           return endTime;
       }

       public void setEndTime(String endTime) {
           this.endTime = endTime;
       }
   }
}
