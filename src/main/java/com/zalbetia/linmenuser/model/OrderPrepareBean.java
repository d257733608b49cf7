/*
 * Holds one prepared order as plain properties: shop data, charge figures, a single promotion, a
 * promotion list and an item list, with two non-static inner classes for the nested records. Every
 * field is public and also has a getter and setter, so code may use either path and both see the
 * same value. Numeric fields are primitives that read 0 or 0.0 rather than null when unset. At
 * each level, toString builds a one-line dump of every field, nesting the inner objects' own
 * toString output.
 */
package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

public class OrderPrepareBean {

    /**
     * Public fields let any code write directly and skip the setters. The setters do no checking
     * either, so both paths leave the same state.
     */
    public int prepareOrderId;
    public String shopName;
    public double shopStarLevel;
    /**
     * serviceCharge and materialCharge are int while totalCharge is a double. No method here sums
     * them, so totalCharge matches them only if the code that sets it makes it so.
     */
    public int serviceCharge;
    public int materialCharge;
    /**
     * A single material name and unit at order level, separate from the per-item fields in Item.
     */
    public String materialName;
    public String itemUnitName;
    public String partnerSaidSigh;
    public double totalCharge;
    /**
     * An int that reads 0 when unset. Nothing ties it to itemList's size or to the sum of itemNum
     * across items.
     */
    public int itemAmount;
    /**
     * The single promotion and the promotion list share the SalesPromotionDetail type. Nothing
     * here checks that the single one appears in the list.
     */
    public SalesPromotionDetail salesPromotionDetail;
    public ArrayList<SalesPromotionDetail> salesPromotionList;
    /**
     * Null until set, like salesPromotionList. A loop over either needs a null guard.
     */
    public ArrayList<Item> itemList;

    public int getPrepareOrderId() {
        return prepareOrderId;
    }

    public void setPrepareOrderId(int prepareOrderId) {
        this.prepareOrderId = prepareOrderId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public double getShopStarLevel() {
        return shopStarLevel;
    }

    public void setShopStarLevel(double shopStarLevel) {
        this.shopStarLevel = shopStarLevel;
    }

    public int getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(int serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public int getMaterialCharge() {
        return materialCharge;
    }

    public void setMaterialCharge(int materialCharge) {
        this.materialCharge = materialCharge;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getItemUnitName() {
        return itemUnitName;
    }

    public void setItemUnitName(String itemUnitName) {
        this.itemUnitName = itemUnitName;
    }

    public String getPartnerSaidSigh() {
        return partnerSaidSigh;
    }

    public void setPartnerSaidSigh(String partnerSaidSigh) {
        this.partnerSaidSigh = partnerSaidSigh;
    }

    public double getTotalCharge() {
        return totalCharge;
    }

    public void setTotalCharge(double totalCharge) {
        this.totalCharge = totalCharge;
    }

    public int getItemAmount() {
        return itemAmount;
    }

    public void setItemAmount(int itemAmount) {
        this.itemAmount = itemAmount;
    }

    public SalesPromotionDetail getSalesPromotionDetail() {
        return salesPromotionDetail;
    }

    public void setSalesPromotionDetail(SalesPromotionDetail salesPromotionDetail) {
        this.salesPromotionDetail = salesPromotionDetail;
    }

    public ArrayList<SalesPromotionDetail> getSalesPromotionList() {
        return salesPromotionList;
    }

    public void setSalesPromotionList(ArrayList<SalesPromotionDetail> salesPromotionList) {
        this.salesPromotionList = salesPromotionList;
    }

    public ArrayList<Item> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<Item> itemList) {
        this.itemList = itemList;
    }

    @Override
    public String toString() {
        // Text fields are wrapped in single quotes, so a null shopName prints as shopName='null'.
        // Nested objects and lists use their own toString: ArrayList prints [a, b] from each
        // element's toString, and a null list prints as null.
        return "OrderPrepareBean{" +
                "prepareOrderId=" + prepareOrderId +
                ", shopName='" + shopName + '\'' +
                ", shopStarLevel=" + shopStarLevel +
                ", serviceCharge=" + serviceCharge +
                ", materialCharge=" + materialCharge +
                ", materialName='" + materialName + '\'' +
                ", itemUnitName='" + itemUnitName + '\'' +
                ", partnerSaidSigh='" + partnerSaidSigh + '\'' +
                ", totalCharge=" + totalCharge +
                ", itemAmount=" + itemAmount +
                ", salesPromotionDetail=" + salesPromotionDetail +
                ", salesPromotionList=" + salesPromotionList +
                ", itemList=" + itemList +
                '}';
    }

    /**
     * Non-static, so it can be created only through an OrderPrepareBean instance. Its three int
     * fields default to 0, so an unset promotion prints lowerLimitAmount=0, discountAmount=0
     * rather than showing as missing.
     */
    public class SalesPromotionDetail {
        public int salesPromotionId;
        public int lowerLimitAmount;
        public int discountAmount;

        public int getSalesPromotionId() {
            return salesPromotionId;
        }

        public void setSalesPromotionId(int salesPromotionId) {
            this.salesPromotionId = salesPromotionId;
        }

        public int getLowerLimitAmount() {
            return lowerLimitAmount;
        }

        public void setLowerLimitAmount(int lowerLimitAmount) {
            this.lowerLimitAmount = lowerLimitAmount;
        }

        public int getDiscountAmount() {
            return discountAmount;
        }

        public void setDiscountAmount(int discountAmount) {
            this.discountAmount = discountAmount;
        }

        @Override
        public String toString() {
            return "SalesPromotionDetail{" +
                    "salesPromotionId=" + salesPromotionId +
                    ", lowerLimitAmount=" + lowerLimitAmount +
                    ", discountAmount=" + discountAmount +
                    '}';
        }
    }

    /**
     * One line of the order, also non-static. itemCharge is stored, not derived: with itemNum 2
     * and itemServiceCharge 30, nothing here yields 60 unless the caller sets it.
     */
    public class Item {
        public int shoppingCartId;
        public int itemId;
        public String itemCover;
        public String itemName;
        public int itemNum;
        public int itemServiceCharge;
        /**
         * The repeat, material and service charges are separate ints with no rule here on how they
         * combine into itemCharge.
         */
        public int itemRepeatCharge;
        public int itemMaterialCharge;
        public int itemCharge;

        public int getShoppingCartId() {
            return shoppingCartId;
        }

        public void setShoppingCartId(int shoppingCartId) {
            this.shoppingCartId = shoppingCartId;
        }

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

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public int getItemNum() {
            return itemNum;
        }

        public void setItemNum(int itemNum) {
            this.itemNum = itemNum;
        }

        public int getItemServiceCharge() {
            return itemServiceCharge;
        }

        public void setItemServiceCharge(int itemServiceCharge) {
            this.itemServiceCharge = itemServiceCharge;
        }

        public int getItemRepeatCharge() {
            return itemRepeatCharge;
        }

        public void setItemRepeatCharge(int itemRepeatCharge) {
            this.itemRepeatCharge = itemRepeatCharge;
        }

        public int getItemMaterialCharge() {
            return itemMaterialCharge;
        }

        public void setItemMaterialCharge(int itemMaterialCharge) {
            this.itemMaterialCharge = itemMaterialCharge;
        }

        public int getItemCharge() {
            return itemCharge;
        }

        public void setItemCharge(int itemCharge) {
            this.itemCharge = itemCharge;
        }

        @Override
        public String toString() {
            // Same quoting scheme as the outer toString: itemCover and itemName are quoted and the
            // ints are not, so an unset item prints itemId=0, itemName='null'.
            return "Item{" +
                    "shoppingCartId=" + shoppingCartId +
                    ", itemId=" + itemId +
                    ", itemCover='" + itemCover + '\'' +
                    ", itemName='" + itemName + '\'' +
                    ", itemNum=" + itemNum +
                    ", itemServiceCharge=" + itemServiceCharge +
                    ", itemRepeatCharge=" + itemRepeatCharge +
                    ", itemMaterialCharge=" + itemMaterialCharge +
                    ", itemCharge=" + itemCharge +
                    '}';
        }
    }


}
