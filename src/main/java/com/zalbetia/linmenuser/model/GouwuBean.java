/*
 * Holds a shopping list grouped by shop. The outer object keeps a list of shopBean, and each
 * shopBean carries its name, star level, minimum cost and charges, plus a list of salesPromotion
 * entries and a list of shoppingCart items. The nested classes are non-static inner classes, so a
 * salesPromotion or shoppingCart instance belongs to a shopBean, which in turn belongs to a
 * GouwuBean. Every amount, count and level is stored as a String and allowOrders is the only
 * boolean, so callers parse and compare numbers themselves. No method here checks or converts
 * input, and each getter returns the stored field, lists included.
 */
package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

public class GouwuBean {
    /**
     * Null until set; the getter hands out this same list.
     */
    private ArrayList<shopBean> shopList;

    public ArrayList<shopBean> getShopList() {
        return shopList;
    }

    public void setShopList(ArrayList<shopBean> shopList) {
        this.shopList = shopList;
    }

    /**
     * One shop's entry. The charge fields sit side by side with no relation enforced between them,
     * so totalCharge is whatever was stored, not a computed sum.
     */
    public class shopBean {

        private String shopId;
        private String shopName;
        /**
         * Star level and minimum cost are text and are not parsed here.
         */
        private String shopStarLevel;
        private String shopMinCost;
        private String serviceCharge;
        private String materialCharge;
        private String totalCharge;
        /**
         * The only non-text field of a shop; it is false when never set.
         */
        private boolean allowOrders;

        /**
         * Null until set, like shoppingCartList.
         */
        private ArrayList<salesPromotion> salesPromotionList;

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

        public String getShopStarLevel() {
            return shopStarLevel;
        }

        public void setShopStarLevel(String shopStarLevel) {
            this.shopStarLevel = shopStarLevel;
        }

        public String getShopMinCost() {
            return shopMinCost;
        }

        public void setShopMinCost(String shopMinCost) {
            this.shopMinCost = shopMinCost;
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

        public String getTotalCharge() {
            return totalCharge;
        }

        public void setTotalCharge(String totalCharge) {
            this.totalCharge = totalCharge;
        }

        public boolean isAllowOrders() {
            return allowOrders;
        }

        public void setAllowOrders(boolean allowOrders) {
            this.allowOrders = allowOrders;
        }

        public ArrayList<salesPromotion> getSalesPromotionList() {
            return salesPromotionList;
        }

        public void setSalesPromotionList(ArrayList<salesPromotion> salesPromotionList) {
            this.salesPromotionList = salesPromotionList;
        }

        /**
         * shoppingCartList is declared after these accessors; its position changes nothing.
         */
        public ArrayList<shoppingCart> getShoppingCartList() {
            return shoppingCartList;
        }

        public void setShoppingCartList(ArrayList<shoppingCart> shoppingCartList) {
            this.shoppingCartList = shoppingCartList;
        }

        private ArrayList<shoppingCart> shoppingCartList;

        /**
         * A promotion tier: lowerLimitAmount and discountAmount are kept as text, and nothing here
         * compares an order against the limit.
         */
        public class salesPromotion {
            private String salesPromotionId;
            private String lowerLimitAmount;
            private String discountAmount;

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
         * One cart line: the item count and every per-item charge are strings, so callers must
         * parse them before working out any total.
         */
        public class shoppingCart {
            private String shoppingCartId;
            private String itemId;
            private String itemCover;
            private String itemName;
            /**
             * A count of zero or a non-number is stored as given.
             */
            private String itemNum;
            private String itemServiceCharge;
            private String itemRepeatCharge;
            private String itemMaterialCharge;
            private String itemCharge;
            /**
             * Stored as text; nothing here checks that it forms a valid URL.
             */
            private String h5ItemUrl;

            public String getShoppingCartId() {
                return shoppingCartId;
            }

            public void setShoppingCartId(String shoppingCartId) {
                this.shoppingCartId = shoppingCartId;
            }

            public String getItemId() {
                return itemId;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }

            public String getItemCover() {
                return itemCover;
            }

            public void setItemCover(String itemCover) {
                this.itemCover = itemCover;
            }

            public String getItemName() {
                return itemName;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public String getItemNum() {
                return itemNum;
            }

            public void setItemNum(String itemNum) {
                this.itemNum = itemNum;
            }

            public String getItemServiceCharge() {
                return itemServiceCharge;
            }

            public void setItemServiceCharge(String itemServiceCharge) {
                this.itemServiceCharge = itemServiceCharge;
            }

            public String getItemRepeatCharge() {
                return itemRepeatCharge;
            }

            public void setItemRepeatCharge(String itemRepeatCharge) {
                this.itemRepeatCharge = itemRepeatCharge;
            }

            public String getItemMaterialCharge() {
                return itemMaterialCharge;
            }

            public void setItemMaterialCharge(String itemMaterialCharge) {
                this.itemMaterialCharge = itemMaterialCharge;
            }

            public String getItemCharge() {
                return itemCharge;
            }

            public void setItemCharge(String itemCharge) {
                this.itemCharge = itemCharge;
            }

            public String getH5ItemUrl() {
                return h5ItemUrl;
            }

            public void setH5ItemUrl(String h5ItemUrl) {
                this.h5ItemUrl = h5ItemUrl;
            }
        }
    }

}
