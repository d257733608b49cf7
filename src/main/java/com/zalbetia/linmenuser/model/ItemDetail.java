/*
 * Holds the full detail of one item: ids, name, charges, service count, ratings, shop contact and
 * text, a collect flag, and four lists of nested records for images, promotions, related items and
 * properties. Ids and counts are ints, and charges and levels are doubles, so an unset number
 * reads as 0 or 0.0 rather than null and arithmetic needs no parsing. Fields are public and
 * mirrored by getters and setters over the same storage. The lists are declared as List, so any
 * List implementation can be set.
 */
package com.zalbetia.linmenuser.model;

import java.util.List;

public class ItemDetail {
    public int itemId;
    public int shopId;
    public String itemName;

    /**
     * Three separate charges that no method combines, so a total such as 30.0 + 0.0 + 12.5 = 42.5
     * is computed outside; as doubles, sums can carry binary rounding (0.1 + 0.2 gives
     * 0.30000000000000004), so format before display.
     */
    public double itemServiceCharge;
    public double itemRepeatCharge;
    public double itemMaterialCharge;
    public int serviceTimes;
    /**
     * Ratings default to 0.0, so an unrated value and a real rating of zero look the same here.
     */
    public double itemStarLevel;

    public double shopStarLevel;
    public double shopSkillLevel;
    public double shopAttitudeLevel;
    public String shopAvatar;
    public String shopTelephone;               // 商家联系电话

    /**
     * Defaults to 0 when unset.
     */
    public int evaluationCount;
    public String shopName;
    public String sellingPoint;
    public String orderInfo;
    public String aboutShop;

    /**
     * The accessors are isCollect() and setCollect(), which name the JavaBeans property collect,
     * while the field is named isCollect; code that maps by field name and code that maps by
     * property name see different names for this one value.
     */
    public boolean isCollect;
    /**
     * The element types of these four lists are the nested classes declared below; each is
     * non-static, so outside code creates them as detail.new ItemImage() and the like.
     */
    public List<ItemImage> itemImageList;

    public List<SalesPromotion> salesPromotionList;
    public List<RelatedItem> relatedItemList;
    public List<ItemProperty> itemPropertyList;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public double getItemServiceCharge() {
        return itemServiceCharge;
    }

    public void setItemServiceCharge(double itemServiceCharge) {
        this.itemServiceCharge = itemServiceCharge;
    }

    public double getItemRepeatCharge() {
        return itemRepeatCharge;
    }

    public void setItemRepeatCharge(double itemRepeatCharge) {
        this.itemRepeatCharge = itemRepeatCharge;
    }

    public double getItemMaterialCharge() {
        return itemMaterialCharge;
    }

    public void setItemMaterialCharge(double itemMaterialCharge) {
        this.itemMaterialCharge = itemMaterialCharge;
    }

    public int getServiceTimes() {
        return serviceTimes;
    }

    public void setServiceTimes(int serviceTimes) {
        this.serviceTimes = serviceTimes;
    }

    public double getItemStarLevel() {
        return itemStarLevel;
    }

    public void setItemStarLevel(double itemStarLevel) {
        this.itemStarLevel = itemStarLevel;
    }

    public double getShopStarLevel() {
        return shopStarLevel;
    }

    public void setShopStarLevel(double shopStarLevel) {
        this.shopStarLevel = shopStarLevel;
    }

    public double getShopSkillLevel() {
        return shopSkillLevel;
    }

    public void setShopSkillLevel(double shopSkillLevel) {
        this.shopSkillLevel = shopSkillLevel;
    }

    public double getShopAttitudeLevel() {
        return shopAttitudeLevel;
    }

    public void setShopAttitudeLevel(double shopAttitudeLevel) {
        this.shopAttitudeLevel = shopAttitudeLevel;
    }

    public String getShopAvatar() {
        return shopAvatar;
    }

    public void setShopAvatar(String shopAvatar) {
        this.shopAvatar = shopAvatar;
    }

    public String getShopTelephone() {
        return shopTelephone;
    }

    public void setShopTelephone(String shopTelephone) {
        this.shopTelephone = shopTelephone;
    }

    public int getEvaluationCount() {
        return evaluationCount;
    }

    public void setEvaluationCount(int evaluationCount) {
        this.evaluationCount = evaluationCount;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getSellingPoint() {
        return sellingPoint;
    }

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getAboutShop() {
        return aboutShop;
    }

    public void setAboutShop(String aboutShop) {
        this.aboutShop = aboutShop;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * Returns the stored list reference, not a copy, so changes to the result change this bean.
     */
    public List<ItemImage> getItemImageList() {
        return itemImageList;
    }

    public void setItemImageList(List<ItemImage> itemImageList) {
        this.itemImageList = itemImageList;
    }

    public List<SalesPromotion> getSalesPromotionList() {
        return salesPromotionList;
    }

    public void setSalesPromotionList(List<SalesPromotion> salesPromotionList) {
        this.salesPromotionList = salesPromotionList;
    }

    public List<RelatedItem> getRelatedItemList() {
        return relatedItemList;
    }

    public void setRelatedItemList(List<RelatedItem> relatedItemList) {
        this.relatedItemList = relatedItemList;
    }

    public List<ItemProperty> getItemPropertyList() {
        return itemPropertyList;
    }

    public void setItemPropertyList(List<ItemProperty> itemPropertyList) {
        this.itemPropertyList = itemPropertyList;
    }

    public class ItemImage {
        public String itemImage;

        public String getItemImage() {
            return itemImage;
        }

        public void setItemImage(String itemImage) {
            this.itemImage = itemImage;
        }
    }

    /**
     * The id is an int, but both amounts are Strings, unlike the outer class's double charges, so
     * mixing them needs parsing first: 42.5 >= Double.parseDouble("40") is true, and a null string
     * makes parseDouble throw.
     */
    public class SalesPromotion {
        public int salesPromotionId;
        public String lowerLimitAmount;
        public String discountAmount;

        public int getSalesPromotionId() {
            return salesPromotionId;
        }

        public void setSalesPromotionId(int salesPromotionId) {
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
     * Repeats four of the outer item's fields with the same types, so values copy across without
     * conversion; inside this class, itemId means the related item's own field, and the outer one
     * must be reached as ItemDetail.this.itemId.
     */
    public class RelatedItem {
        public int itemId;
        public double itemServiceCharge;
        public int serviceTimes;
        public String itemCover;

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public String getItemCover() {
            return itemCover;
        }

        public void setItemCover(String itemCover) {
            this.itemCover = itemCover;
        }

        public double getItemServiceCharge() {
            return itemServiceCharge;
        }

        public void setItemServiceCharge(double itemServiceCharge) {
            this.itemServiceCharge = itemServiceCharge;
        }

        public int getServiceTimes() {
            return serviceTimes;
        }

        public void setServiceTimes(int serviceTimes) {
            this.serviceTimes = serviceTimes;
        }
    }

    /**
     * The three Strings are not tied together here, and nothing prevents two entries in
     * itemPropertyList from sharing a propertyKey, so a lookup by key gets whichever match the
     * caller reaches first.
     */
    public class ItemProperty {
        public String propertyKey;
        public String propertyName;
        public String propertyValue;

        public String getPropertyKey() {
            return propertyKey;
        }

        public void setPropertyKey(String propertyKey) {
            this.propertyKey = propertyKey;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public void setPropertyName(String propertyName) {
            this.propertyName = propertyName;
        }

        public String getPropertyValue() {
            return propertyValue;
        }

        public void setPropertyValue(String propertyValue) {
            this.propertyValue = propertyValue;
        }
    }

}
