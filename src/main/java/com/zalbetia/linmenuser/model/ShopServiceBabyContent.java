/*
 * Carries one service item (identity, cover, star level, name, service times, three separate
 * charges with their unit, cart count and a web URL) and lets Android pass it between components
 * as a Parcelable. writeToParcel writes the eleven strings in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The fields are public
 * and also have getters and setters, so both paths read and write the same values.
 */
package com.zalbetia.linmenuser.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopServiceBabyContent implements Parcelable {

    public String itemId;
    public String itemCover;
    public String itemStarLevel;
    public String itemName;
    public String serviceTimes;
    public String itemServiceCharge;
    public String itemRepeatCharge;
    public String itemMaterialCharge;
    public String chargeUnit;
    public String itemCartCount;
    public String h5ItemUrl;

    /**
     * This is the only constructor, so there is no no-arg one; outside this package and its
     * subclasses, plain code gets instances only from CREATOR. Each readString must match the
     * position of its writeString in writeToParcel: swapping two lines here alone would put, for
     * example, the cover into itemId. Parcel stores null strings, so a field written as null reads
     * back as null.
     */
    protected ShopServiceBabyContent(Parcel in) {
        itemId = in.readString();
        itemCover = in.readString();
        itemStarLevel = in.readString();
        itemName = in.readString();
        serviceTimes = in.readString();
        itemServiceCharge = in.readString();
        itemRepeatCharge = in.readString();
        itemMaterialCharge = in.readString();
        chargeUnit = in.readString();
        itemCartCount = in.readString();
        h5ItemUrl = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild objects from a Parcel.
     * newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<ShopServiceBabyContent> CREATOR = new Creator<ShopServiceBabyContent>() {
        @Override
        public ShopServiceBabyContent createFromParcel(Parcel in) {
            return new ShopServiceBabyContent(in);
        }

        @Override
        public ShopServiceBabyContent[] newArray(int size) {
            return new ShopServiceBabyContent[size];
        }
    };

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

    public String getItemStarLevel() {
        return itemStarLevel;
    }

    public void setItemStarLevel(String itemStarLevel) {
        this.itemStarLevel = itemStarLevel;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getServiceTimes() {
        return serviceTimes;
    }

    public void setServiceTimes(String serviceTimes) {
        this.serviceTimes = serviceTimes;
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

    public String getChargeUnit() {
        return chargeUnit;
    }

    public void setChargeUnit(String chargeUnit) {
        this.chargeUnit = chargeUnit;
    }

    public String getItemCartCount() {
        return itemCartCount;
    }

    public void setItemCartCount(String itemCartCount) {
        this.itemCartCount = itemCartCount;
    }

    public String getH5ItemUrl() {
        return h5ItemUrl;
    }

    public void setH5ItemUrl(String h5ItemUrl) {
        this.h5ItemUrl = h5ItemUrl;
    }


    /**
     * Lists every field in declaration order for logging; a null field prints as null inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "ShopServiceBabyContent{" +
                "itemId='" + itemId + '\'' +
                ", itemCover='" + itemCover + '\'' +
                ", itemStarLevel='" + itemStarLevel + '\'' +
                ", itemName='" + itemName + '\'' +
                ", serviceTimes='" + serviceTimes + '\'' +
                ", itemServiceCharge='" + itemServiceCharge + '\'' +
                ", itemRepeatCharge='" + itemRepeatCharge + '\'' +
                ", itemMaterialCharge='" + itemMaterialCharge + '\'' +
                ", chargeUnit='" + chargeUnit + '\'' +
                ", itemCartCount='" + itemCartCount + '\'' +
                ", h5ItemUrl='" + h5ItemUrl + '\'' +
                '}';
    }

    /**
     * Zero means the parcel holds no file descriptors, which fits because only strings are
     * written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adding a field means appending a writeString here and a readString at the same position in
     * the Parcel constructor. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemId);
        dest.writeString(itemCover);
        dest.writeString(itemStarLevel);
        dest.writeString(itemName);
        dest.writeString(serviceTimes);
        dest.writeString(itemServiceCharge);
        dest.writeString(itemRepeatCharge);
        dest.writeString(itemMaterialCharge);
        dest.writeString(chargeUnit);
        dest.writeString(itemCartCount);
        dest.writeString(h5ItemUrl);
    }
}
