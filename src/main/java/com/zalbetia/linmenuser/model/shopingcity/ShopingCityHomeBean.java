/*
 * Top-level shopping home data: a Carousel list beside the list of GoodsType groups.
 */
package com.zalbetia.linmenuser.model.shopingcity;

import java.util.ArrayList;

public class ShopingCityHomeBean {
    public ArrayList<Carousel> carousel;
    public ArrayList<GoodsType> goodsType;
}
