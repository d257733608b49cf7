/*
 * Holds a local code and name with a list of locationbb entries, each a geography code and name
 * pair behind a getter and setter.
 */
package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

public class LocationBean {
    /**
     * These fields have no access modifier, so classes in the same package can read and write them
     * directly without the setters.
     */
    String localNum;
    String localName;
    ArrayList<locationbb> geographyList;

    public String getLocalNum() {
        return localNum;
    }

    public void setLocalNum(String localNum) {
        this.localNum = localNum;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public ArrayList<locationbb> getGeographyList() {
        return geographyList;
    }

    public void setGeographyList(ArrayList<locationbb> geographyList) {
        this.geographyList = geographyList;
    }

    /**
     * A non-static inner class, created from outside as bean.new locationbb(); its two fields are
     * private and reachable only through the accessors.
     */
    public class locationbb{
        private String geographyNum;
        private String geographyName;

        public String getGeographyNum() {
            return geographyNum;
        }

        public void setGeographyNum(String geographyNum) {
            this.geographyNum = geographyNum;
        }

        public String getGeographyName() {
            return geographyName;
        }

        public void setGeographyName(String geographyName) {
            this.geographyName = geographyName;
        }
    }
}
