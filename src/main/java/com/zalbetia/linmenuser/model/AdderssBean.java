/*
 * Holds a list of service addresses, each an Address with contact, place and position details.
 * Address is a non-static inner class, so every Address instance is tied to an enclosing
 * AdderssBean. All fields except isDefault are strings, coordinates and storey included, so
 * callers parse any numbers themselves.
 */
package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

public class AdderssBean {
    /**
     * Null until set; the getter returns this list itself, so changes a caller makes to it show up
     * here.
     */
    ArrayList<Address> serviceAddressList = null;
    public  ArrayList<Address> getServiceAddressList(){
        return serviceAddressList;
    }
    public void setServiceAddressList(ArrayList<Address> serviceAddressList) {

        this.serviceAddressList = serviceAddressList;
    }

    /**
     * Plain getter and setter pairs; none of them validate or convert.
     */
    public class Address {
        private String serviceAddressId;
        private String contactName;
        private String contactMobile;
        private String contactAddress;
        private String geographyName;
        private String geographyNum;
        /**
         * Coordinates are kept as text exactly as given.
         */
        private String coordsx;
        private String coordsy;
        private String storey;
        /**
         * The getter is isDefault and the setter is setDefault, following the bean naming used for
         * booleans.
         */
        private boolean isDefault;

        public String getServiceAddressId() {
            return serviceAddressId;
        }

        public void setServiceAddressId(String serviceAddressId) {
            this.serviceAddressId = serviceAddressId;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getContactMobile() {
            return contactMobile;
        }

        public void setContactMobile(String contactMobile) {
            this.contactMobile = contactMobile;
        }

        public String getGeographyName() {
            return geographyName;
        }

        public void setGeographyName(String geographyName) {
            this.geographyName = geographyName;
        }

        public String getContactAddress() {
            return contactAddress;
        }

        public void setContactAddress(String contactAddress) {
            this.contactAddress = contactAddress;
        }

        public String getGeographyNum() {
            return geographyNum;
        }

        public void setGeographyNum(String geographyNum) {
            this.geographyNum = geographyNum;
        }

        public String getCoordsx() {
            return coordsx;
        }

        public void setCoordsx(String coordsx) {
            this.coordsx = coordsx;
        }

        public String getCoordsy() {
            return coordsy;
        }

        public void setCoordsy(String coordsy) {
            this.coordsy = coordsy;
        }

        public String getStorey() {
            return storey;
        }

        public void setStorey(String storey) {
            this.storey = storey;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean aDefault) {
            isDefault = aDefault;
        }
    }

}
