/*
 * Carries a shop id, a service charge and a material charge for the whole set, plus a list of item
 * lines, each an IntelligentItem with its own id, cover, name, count and charges. Every value,
 * counts and charges included, is a private String reached only through a getter and setter, so
 * any total must be computed by parsing. Neither class overrides toString, so printing either one
 * shows only the class name and hash code.
 */
package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

public class IntelligentBabyBean {
    private String shopId;
    private String serviceCharge;
    private String materialCharge;
    /**
     * Null until set; the setter stores the given list as is, so the bean and its caller share one
     * list.
     */
    private ArrayList<IntelligentItem> itemList;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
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

    public ArrayList<IntelligentItem> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<IntelligentItem> itemList) {
        this.itemList = itemList;
    }

    /**
     * A non-static inner class, so outside code creates one as bean.new IntelligentItem(). Nothing
     * here links itemCharge to the other three charges or to itemNum: with itemNum "2" and
     * itemServiceCharge "30", no method yields "60", so any such product or sum must be computed
     * and stored by the caller.
     */
    public class IntelligentItem {
        private String itemId;
        private String itemCover;
        private String itemName;
        private String itemNum;
        private String itemServiceCharge;
        private String itemRepeatCharge;
        private String itemMaterialCharge;
        private String itemCharge;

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
    }
}
