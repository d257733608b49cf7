/*
 * Holds one index-screen response in four parts: a carousel list, a content URL, a hot-circle list
 * and a guess-you-like list. Each list is typed by one of the three inner classes declared below.
 * Every part is a public field with a matching getter and setter, so code can use either route and
 * reach the same storage. No method checks or converts a value, so whatever is stored, null
 * included, comes back unchanged. The inner classes are non-static, so each instance belongs to an
 * enclosing IndexMsgBean and outside code must create it as outer.new IndexHotBean() and the like.
 */
package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

public class IndexMsgBean {
    /**
     * No field here starts as an empty list, so each list stays null until set, and callers must
     * check for null before iterating it.
     */
    public ArrayList<IndexCarouseBean> carouselList;
    public String contentUrl;// "contentUrl": "h5contetn网页",
    public ArrayList<IndexHotBean> hotCircle;
    /**
     * The elements are YouLickBean objects; the field name and the type name differ, so search by
     * the type when tracing this list.
     */
    public ArrayList<YouLickBean> guessYouLike;

    /**
     * Returns the stored list reference itself, so adding or removing through the result changes
     * this bean.
     */
    public ArrayList<IndexCarouseBean> getCarouselList() {
        return carouselList;
    }

    /**
     * Stores the caller's list without copying it, so the caller's later edits show up here;
     * passing null clears the part.
     */
    public void setCarouselList(ArrayList<IndexCarouseBean> carouselList) {
        this.carouselList = carouselList;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public ArrayList<IndexHotBean> getHotCircle() {
        return hotCircle;
    }

    public void setHotCircle(ArrayList<IndexHotBean> hotCircle) {
        this.hotCircle = hotCircle;
    }

    public ArrayList<YouLickBean> getGuessYouLike() {
        return guessYouLike;
    }

    public void setGuessYouLike(ArrayList<YouLickBean> guessYouLike) {
        this.guessYouLike = guessYouLike;
    }

    /**
     * Joins every field in order; a null field prints as null, and each list prints through
     * ArrayList.toString, which calls each element's own toString, giving output such as
     * carouselList=[IndexCarouseBean [imageUrl=..., carouselType=..., carouselValue=...]].
     */
    @Override
    public String toString() {
        return "IndexMsgBean [carouselList=" + carouselList
                + ", contentUrl=" + contentUrl + ", hotCircle=" + hotCircle
                + ", guessYouLike=" + guessYouLike + "]";
    }

    /**
     * One carousel entry: an image URL plus a type and value held as three independent strings,
     * none of them checked against another.
     */
    public class IndexCarouseBean {
        public String imageUrl;
        public String carouselType;// 类型
        public String carouselValue;
        public String getImageUrl() {
            return imageUrl;
        }
        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
        public String getCarouselType() {
            return carouselType;
        }
        public void setCarouselType(String carouselType) {
            this.carouselType = carouselType;
        }
        public String getCarouselValue() {
            return carouselValue;
        }
        public void setCarouselValue(String carouselValue) {
            this.carouselValue = carouselValue;
        }
        @Override
        public String toString() {
            return "IndexCarouseBean [imageUrl=" + imageUrl
                    + ", carouselType=" + carouselType + ", carouselValue="
                    + carouselValue + "]";
        }

    }

    /**
     * One hot-circle post with author fields, counters, a like flag, an H5 link and an image list.
     * The counters viewCount, praiseCount and commentCount are Strings, so bumping one needs
     * parsing and writing back: Integer.parseInt("12") + 1 gives 13, stored again as "13".
     */
    public class IndexHotBean {
        public String circleId;
        public String userId;
        public String userNick;
        public String userAvatar;
        public String userLevel;

        public String levelSign;
        public String  content;
        public String circleDate;
        public String viewCount;
        /**
         * This is the only primitive field of the class, so it reads false rather than null when
         * never set.
         */
        public boolean isLike;
        public String praiseCount;
        public String commentCount;
        public String h5CircleUrl;

        /**
         * Null until set; readers should treat null and empty the same before taking any element.
         */
        public ArrayList<String> imageList;

        public String getCircleId() {
            return circleId;
        }

        public void setCircleId(String circleId) {
            this.circleId = circleId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserNick() {
            return userNick;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public String getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(String userLevel) {
            this.userLevel = userLevel;
        }

        public String getLevelSign() {
            return levelSign;
        }

        public void setLevelSign(String levelSign) {
            this.levelSign = levelSign;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCircleDate() {
            return circleDate;
        }

        public void setCircleDate(String circleDate) {
            this.circleDate = circleDate;
        }

        public String getViewCount() {
            return viewCount;
        }

        public void setViewCount(String viewCount) {
            this.viewCount = viewCount;
        }

        /**
         * With the get prefix on a boolean, the JavaBeans property this pair exposes is named
         * isLike, matching the field name.
         */
        public boolean getIsLike() {
            return isLike;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }

        public String getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(String praiseCount) {
            this.praiseCount = praiseCount;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        public String getH5CircleUrl() {
            return h5CircleUrl;
        }

        public void setH5CircleUrl(String h5CircleUrl) {
            this.h5CircleUrl = h5CircleUrl;
        }

        public ArrayList<String> getImageList() {
            return imageList;
        }

        public void setImageList(ArrayList<String> imageList) {
            this.imageList = imageList;
        }

        /**
         * Covers all fourteen fields; isLike always prints as true or false, never null.
         */
        @Override
        public String toString() {
            return "IndexHotBean [circleId=" + circleId + ", userId=" + userId + ", userNick=" + userNick + ", userAvatar=" + userAvatar + ", userLevel=" + userLevel + ", levelSign=" + levelSign
                    + ", content=" + content + ", circleDate=" + circleDate + ", viewCount=" + viewCount + ", isLike=" + isLike
                    + ", praiseCount=" + praiseCount + ", commentCount=" + commentCount + ", h5CircleUrl=" + h5CircleUrl
                    + ", imageList=" + imageList + "]";
        }

    }

    /**
     * One recommended item. distance, shopStarLevel, itemServiceCharge and serviceTimes are all
     * Strings, so sorting or comparing them needs parsing first; compared as text, "10" sorts
     * before "9".
     */
    public class YouLickBean {

        public String itemId;
        /**
         * A free String; nothing here limits it to a fixed set of values.
         */
        public String layoutMode;
        public String itemName;
        public String itemCover;
        /**
         * Held apart from itemCover, and the two are not kept in step, so the cover need not
         * appear in this list.
         */
        public ArrayList<String> imageList;

        public String itemUnit;// "itemUnit": "单位",
        public String itemServiceCharge;// "itemServiceCharge": "服务费",
        public String serviceTimes;// "serviceTimes": "服务次数",
        public String shopStarLevel;// "shopStarLevel": "商家星级",
        public String shopName;// "shopName": "店铺名称",
        public String sellingPoint;// "sellingPoint": "销售卖点",
        public String distance;// "distance": "距离",
        public String h5ItemUrl;// "h5ItemUrl": "商品连接"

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

        /**
         * Prints all thirteen fields in declaration order; nulls print as null.
         */
        @Override
        public String toString() {
            return "YouLickBean [itemId=" + itemId + ", layoutMode="
                    + layoutMode + ", itemName=" + itemName + ", itemCover="
                    + itemCover + ", imageList=" + imageList + ", itemUnit="
                    + itemUnit + ", itemServiceCharge=" + itemServiceCharge
                    + ", serviceTimes=" + serviceTimes + ", shopStarLevel="
                    + shopStarLevel + ", shopName=" + shopName
                    + ", sellingPoint=" + sellingPoint + ", distance="
                    + distance + ", h5ItemUrl=" + h5ItemUrl + "]";
        }

    }

}
