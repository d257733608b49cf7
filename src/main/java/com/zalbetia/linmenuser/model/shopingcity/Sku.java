/*
 * Describes one sku of a goods item: its value, its stock as text, a whole-number market price and
 * a double promotional price, with plain getters, setters and a toString.
 */
package com.zalbetia.linmenuser.model.shopingcity;

public class Sku {
    public String skuValue;
    public String skuStock;
    /**
     * An int cannot hold a fractional market price, while skuPromoPrice keeps its decimals.
     */
    public int skuMarketPrice;
    public double skuPromoPrice;

    public String getSkuValue() {
        return skuValue;
    }

    public void setSkuValue(String skuValue) {
        this.skuValue = skuValue;
    }

    public String getSkuStock() {
        return skuStock;
    }

    public void setSkuStock(String skuStock) {
        this.skuStock = skuStock;
    }

    public int getSkuMarketPrice() {
        return skuMarketPrice;
    }

    public void setSkuMarketPrice(int skuMarketPrice) {
        this.skuMarketPrice = skuMarketPrice;
    }

    public double getSkuPromoPrice() {
        return skuPromoPrice;
    }

    public void setSkuPromoPrice(double skuPromoPrice) {
        this.skuPromoPrice = skuPromoPrice;
    }

    @Override
    public String toString() {
        return "Sku [skuValue=" + skuValue + ", skuStock=" + skuStock + ", skuMarketPrice=" + skuMarketPrice
                + ", skuPromoPrice=" + skuPromoPrice + "]";
    }

}
