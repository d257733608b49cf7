/*
 * Groups a goods type's name, icon and image with the Goods summaries it lists.
 */
package com.zalbetia.linmenuser.model.shopingcity;

import java.util.ArrayList;

public class GoodsType {
    public String typeName;
    public String typeIco;
    public String typeImage;
    public ArrayList<Goods> goods;
}
