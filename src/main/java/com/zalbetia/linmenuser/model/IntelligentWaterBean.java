/*
 * Carries a shop id and a list of IntelligentWater items, each with an id, cover, name, distance,
 * service charge and a list of itemImage holders that wrap one image string apiece. Every field is
 * a private String or list behind a getter and setter, and no method validates or converts them.
 */
package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

public class IntelligentWaterBean {
    private String shopId;
    private ArrayList<IntelligentWater> itemList;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public ArrayList<IntelligentWater> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<IntelligentWater> itemList) {
        this.itemList = itemList;
    }

    public class IntelligentWater {
        private String itemId;
        private String itemCover;
        private String itemName;
        private String distance;
        private String itemServiceCharge;
        /**
         * Each image is wrapped in an itemImage object rather than held as a bare String, so
         * reading the first one is getItemImageList().get(0).getItemImage(), after checking for
         * null and empty.
         */
        private ArrayList<itemImage> itemImageList;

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

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getItemServiceCharge() {
            return itemServiceCharge;
        }

        public void setItemServiceCharge(String itemServiceCharge) {
            this.itemServiceCharge = itemServiceCharge;
        }

        public ArrayList<itemImage> getItemImageList() {
            return itemImageList;
        }

        public void setItemImageList(ArrayList<itemImage> itemImageList) {
            this.itemImageList = itemImageList;
        }
    }

    /**
     * Declared beside IntelligentWater rather than inside it, so it is an inner class of
     * IntelligentWaterBean and needs that outer instance to be created; its one field shares the
     * class's name, which Java allows.
     */
    public class itemImage {
        private String itemImage;

        public String getItemImage() {
            return itemImage;
        }

        public void setItemImage(String itemImage) {
            this.itemImage = itemImage;
        }
    }
}
