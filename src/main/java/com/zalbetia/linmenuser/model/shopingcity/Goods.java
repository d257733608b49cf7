/*
 * Summary entry for one goods item in a type listing, with prices and image held as plain strings.
 */
package com.zalbetia.linmenuser.model.shopingcity;

public class Goods {
    public String goodsId;
    public String goodsImage;
    public String goodsName;
    public String marketPrice;
    public String promoPrice;
    public String typeImage;
    public String sellingPoint;

}
