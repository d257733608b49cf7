/*
 * Wraps a list of partner records behind a getter and setter pair. Each partner is a non-static
 * inner class holding text fields and one boolean. toString prints the list through ArrayList's
 * formatting, which calls each partner's toString, so the whole tree comes out on one line.
 */
package com.zalbetia.linmenuser.model;

import java.util.ArrayList;

public class PartnerListBean {
    /**
     * Starts null, not empty. In that state toString prints partnerList=null, and any loop over
     * getPartnerList() needs a null check.
     */
    private ArrayList<partner> partnerList;

    public ArrayList<partner> getPartnerList() {
        return partnerList;
    }

    public void setPartnerList(ArrayList<partner> partnerList) {
        this.partnerList = partnerList;
    }

    @Override
    public String toString() {
        return "PartnerListBean{" +
                "partnerList=" + partnerList +
                '}';
    }

    /**
     * Non-static, so instances need an enclosing PartnerListBean. partnerHealthStatus is a
     * primitive that reads false until set, while every other field may be null.
     */
    public class partner {
        private String partnerId;
        private String partnerName;
        private String partnerAvatar;
        private String partnerMobile;
        /**
         * Star level is text, so ranking partners by it needs a numeric parse; string order would
         * put "10" before "9".
         */
        private String partnerStarLevel;
        private boolean partnerHealthStatus;

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getPartnerName() {
            return partnerName;
        }

        public void setPartnerName(String partnerName) {
            this.partnerName = partnerName;
        }

        public String getPartnerAvatar() {
            return partnerAvatar;
        }

        public void setPartnerAvatar(String partnerAvatar) {
            this.partnerAvatar = partnerAvatar;
        }

        public String getPartnerMobile() {
            return partnerMobile;
        }

        public void setPartnerMobile(String partnerMobile) {
            this.partnerMobile = partnerMobile;
        }

        public String getPartnerStarLevel() {
            return partnerStarLevel;
        }

        public void setPartnerStarLevel(String partnerStarLevel) {
            this.partnerStarLevel = partnerStarLevel;
        }

        public boolean isPartnerHealthStatus() {
            return partnerHealthStatus;
        }

        public void setPartnerHealthStatus(boolean partnerHealthStatus) {
            this.partnerHealthStatus = partnerHealthStatus;
        }

        @Override
        public String toString() {
            // Text fields print inside single quotes and the boolean without them, for example
            // partnerStarLevel='5', partnerHealthStatus=true.
            return "partner{" +
                    "partnerId='" + partnerId + '\'' +
                    ", partnerName='" + partnerName + '\'' +
                    ", partnerAvatar='" + partnerAvatar + '\'' +
                    ", partnerMobile='" + partnerMobile + '\'' +
                    ", partnerStarLevel='" + partnerStarLevel + '\'' +
                    ", partnerHealthStatus=" + partnerHealthStatus +
                    '}';
        }
    }
}
