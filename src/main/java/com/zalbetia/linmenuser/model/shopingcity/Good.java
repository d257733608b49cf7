/*
 * Holds the full detail record of one goods item as a plain mutable bean, whose public fields can
 * be read or written directly or through the matching getters and setters. Images and the nested
 * attribute, speci and sku lists are ArrayLists that sit beside the scalar name, price, stock and
 * brand values. toString renders every field, and it renders the nested lists through each
 * element's own toString. No method checks or derives anything, so a read returns exactly what a
 * caller stored.
 */
package com.zalbetia.linmenuser.model.shopingcity;

import java.util.ArrayList;

public class Good {
    public String goodsId;
    public String goodsSn;
    /**
     * Unlike the single image string in Goods, this field is a list, and it stays null until it is
     * set.
     */
    public ArrayList<String> goodsImage;
    public String goodsName;
    public String goodsWeight;
    /**
     * Market price is a whole number while promoPrice is a double, so code that compares the two
     * mixes int and double, for example 99 against 79.5.
     */
    public int marketPrice;
    public double promoPrice;
    public String goodsUnit;
    /**
     * Stock is held as text, so a caller that needs a count must parse it and handle non-numeric
     * values itself.
     */
    public String goodsStock;
    public String goodsAvatar;
    public String brandName;
    public String brandLogo;
    public ArrayList<Attribute> goodsAttribute;
    public ArrayList<Speci> goodsSpeci;
    public ArrayList<Sku> goodsSku;
    public String sellingPoint;
    public String goodsDesc;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through the result show
     * up in this object.
     */
    public ArrayList<String> getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(ArrayList<String> goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(int marketPrice) {
        this.marketPrice = marketPrice;
    }

    public double getPromoPrice() {
        return promoPrice;
    }

    public void setPromoPrice(double promoPrice) {
        this.promoPrice = promoPrice;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public String getGoodsStock() {
        return goodsStock;
    }

    public void setGoodsStock(String goodsStock) {
        this.goodsStock = goodsStock;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public ArrayList<Attribute> getGoodsAttribute() {
        return goodsAttribute;
    }

    public void setGoodsAttribute(ArrayList<Attribute> goodsAttribute) {
        this.goodsAttribute = goodsAttribute;
    }

    public ArrayList<Speci> getGoodsSpeci() {
        return goodsSpeci;
    }

    public void setGoodsSpeci(ArrayList<Speci> goodsSpeci) {
        this.goodsSpeci = goodsSpeci;
    }

    public ArrayList<Sku> getGoodsSku() {
        return goodsSku;
    }

    public void setGoodsSku(ArrayList<Sku> goodsSku) {
        this.goodsSku = goodsSku;
    }

    public String getSellingPoint() {
        return sellingPoint;
    }

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(String goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public String getGoodsAvatar() {
        return goodsAvatar;
    }

    public void setGoodsAvatar(String goodsAvatar) {
        this.goodsAvatar = goodsAvatar;
    }

    /**
     * An unset list field prints as "null", and a set one prints as "[...]" built from its
     * elements, so the output for Attribute, Speci and Sku depends on their own toString.
     */
    @Override
    public String toString() {
        return "Good [goodsId=" + goodsId + ", goodsSn=" + goodsSn + ", goodsImage=" + goodsImage + ", goodsName=" + goodsName + ", goodsWeight=" + goodsWeight + ", marketPrice=" + marketPrice + ", promoPrice=" + promoPrice + ", goodsUnit=" + goodsUnit + ", goodsStock=" + goodsStock + ", goodsAvatar=" + goodsAvatar + ", brandName=" + brandName + ", brandLogo=" + brandLogo + ", goodsAttribute=" + goodsAttribute + ", goodsSpeci=" + goodsSpeci + ", goodsSku=" + goodsSku + ", sellingPoint=" + sellingPoint + ", goodsDesc=" + goodsDesc + "]";
    }

}
