/*
 * Models a shop's service menu together with cart summary values (cart count, minimum cost and
 * cart amount) and a list of categories, each holding a list of ShopServiceBabyContent items.
 * toString walks the whole tree, because ArrayList.toString calls each element's toString, so one
 * call prints the shop, every category and every item. All amounts and counts are strings, with no
 * parsing or checks here.
 */
package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

public class ShopServiceBean {
    private String shopCartCount;
    private String shopMinCost;
    private String shopCartAmount;

    private ArrayList<ShopServiceBabyclassify> itemClass;

    public String getShopCartCount() {
        return shopCartCount;
    }

    public String getShopMinCost() {
        return shopMinCost;
    }

    public void setShopMinCost(String shopMinCost) {
        this.shopMinCost = shopMinCost;
    }

    public void setShopCartCount(String shopCartCount) {
        this.shopCartCount = shopCartCount;
    }

    public ArrayList<ShopServiceBabyclassify> getItemClass() {
        return itemClass;
    }

    public void setItemClass(ArrayList<ShopServiceBabyclassify> itemClass) {
        this.itemClass = itemClass;
    }

    public String getShopCartAmount() {
        return shopCartAmount;
    }

    public void setShopCartAmount(String shopCartAmount) {
        this.shopCartAmount = shopCartAmount;
    }

    @Override
    public String toString() {
        return "ShopServiceBean{" +
                "shopCartCount='" + shopCartCount + '\'' +
                ", shopMinCost='" + shopMinCost + '\'' +
                ", shopCartAmount='" + shopCartAmount + '\'' +
                ", itemClass=" + itemClass +
                '}';
    }

    /**
     * Non-static inner class, so creating one needs an enclosing ShopServiceBean instance.
     * itemCount is stored separately and is not recomputed from the item list.
     */
    public class ShopServiceBabyclassify {
        private String itemClassId;
        private String itemClassName;
        private String itemCount;
        private ArrayList<ShopServiceBabyContent> item;

        public ShopServiceBabyclassify() {
        }

        public String getItemClassId() {
            return itemClassId;
        }

        public void setItemClassId(String itemClassId) {
            this.itemClassId = itemClassId;
        }

        public String getItemClassName() {
            return itemClassName;
        }

        public void setItemClassName(String itemClassName) {
            this.itemClassName = itemClassName;
        }

        public String getItemCount() {
            return itemCount;
        }

        public void setItemCount(String itemCount) {
            this.itemCount = itemCount;
        }

        /**
         * The field is named item but the accessors use itemList, so JavaBeans tools see a
         * property called itemList while field-based mappers see item. Returns the stored list
         * itself, or null if it was never set.
         */
        public ArrayList<ShopServiceBabyContent> getItemList() {
            return item;
        }

        public void setItemList(ArrayList<ShopServiceBabyContent> itemList) {
            this.item = itemList;
        }

        /**
         * A null item list prints as item=null.
         */
        @Override
        public String toString() {
            return "ShopServiceBabyclassify{" +
                    "itemClassId='" + itemClassId + '\'' +
                    ", itemClassName='" + itemClassName + '\'' +
                    ", itemCount='" + itemCount + '\'' +
                    ", item=" + item +
                    '}';
        }
    }
}
