/*
 * Holds one page of search results: paging counters kept as text and a list of SearchBaby entries,
 * each a non-static inner class of item, shop and display fields. No method parses the paging
 * fields or checks that the list size agrees with them, so all paging decisions are left to the
 * caller.
 */
package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

public class SearchServiceBean {
    /**
     * pageNo, pageCount and count are Strings. To decide whether another page exists, a caller
     * must compare them as numbers, because as strings "10" sorts before "9".
     */
    private String pageNo;
    private String pageCount;
    private String count;
    /**
     * Null until set. The getter hands back the stored list itself, so edits through it change
     * this bean.
     */
    private ArrayList<SearchBaby> itemList;

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public ArrayList<SearchBaby> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<SearchBaby> itemList) {
        this.itemList = itemList;
    }

    /**
     * Non-static, so it needs an enclosing SearchServiceBean instance to be created. Every field
     * is text or a list of text, and each stays null until set.
     */
    public class SearchBaby {

        private String itemId;
        /**
         * Raw text; no mapping to an actual layout happens here.
         */
        private String layoutMode;
        private String itemName;
        private String itemCover;
        /**
         * A list nested inside each entry, separate from the single itemCover. It is null until
         * set and is stored and returned by reference.
         */
        private ArrayList<String> imageList;
        private String itemUnit;
        private String itemServiceCharge;
        private String serviceTimes;
        /**
         * Star level, charge and distance are all text, so sorting results by any of them needs a
         * parse. Unit handling for distance is also left to the caller.
         */
        private String shopStarLevel;
        private String shopName;
        private String sellingPoint;
        private String distance;
        private String h5ItemUrl;

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getLayoutMode() {
            return layoutMode;
        }

        public void setLayoutMode(String layoutMode) {
            this.layoutMode = layoutMode;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getItemCover() {
            return itemCover;
        }

        public void setItemCover(String itemCover) {
            this.itemCover = itemCover;
        }

        public ArrayList<String> getImageList() {
            return imageList;
        }

        public void setImageList(ArrayList<String> imageList) {
            this.imageList = imageList;
        }

        public String getItemUnit() {
            return itemUnit;
        }

        public void setItemUnit(String itemUnit) {
            this.itemUnit = itemUnit;
        }

        public String getItemServiceCharge() {
            return itemServiceCharge;
        }

        public void setItemServiceCharge(String itemServiceCharge) {
            this.itemServiceCharge = itemServiceCharge;
        }

        public String getServiceTimes() {
            return serviceTimes;
        }

        public void setServiceTimes(String serviceTimes) {
            this.serviceTimes = serviceTimes;
        }

        public String getShopStarLevel() {
            return shopStarLevel;
        }

        public void setShopStarLevel(String shopStarLevel) {
            this.shopStarLevel = shopStarLevel;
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

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getH5ItemUrl() {
            return h5ItemUrl;
        }

        public void setH5ItemUrl(String h5ItemUrl) {
            this.h5ItemUrl = h5ItemUrl;
        }
    }
}
