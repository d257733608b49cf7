/*
 * Carries the figures for confirming an order: an available integral count, a deductible amount, a
 * total, and a list of named amount lines, each with getters, setters and a toString. An
 * AmountDetail pairs one line's name with its value, and both are kept as text rather than
 * numbers.
 */
package com.zalbetia.linmenuser.model.shopingcity;

import java.util.ArrayList;

public class OrderConfirmBean {
    public int availableIntegral;
    public double deductibleAmount;
    public double totalAmount;
    public ArrayList<AmountDetail> amountDetails;


    public int getAvailableIntegral() {
        return availableIntegral;
    }

    public void setAvailableIntegral(int availableIntegral) {
        this.availableIntegral = availableIntegral;
    }

    public double getDeductibleAmount() {
        return deductibleAmount;
    }

    public void setDeductibleAmount(double deductibleAmount) {
        this.deductibleAmount = deductibleAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Returns the live list, which stays null until setAmountDetails is called or the field is
     * assigned.
     */
    public ArrayList<AmountDetail> getAmountDetails() {
        return amountDetails;
    }

    public void setAmountDetails(ArrayList<AmountDetail> amountDetails) {
        this.amountDetails = amountDetails;
    }

    @Override
    public String toString() {
        return "OrderConfirmBean [availableIntegral=" + availableIntegral + ", deductibleAmount=" + deductibleAmount
                + ", totalAmount=" + totalAmount + ", amountDetails=" + amountDetails + "]";
    }

    /**
     * This is a non-static inner class, so each AmountDetail holds a reference to an
     * OrderConfirmBean and can only be created through one, for example bean.new AmountDetail().
     */
    public class AmountDetail {
        public String amountName;
        public String amountValue;

        public String getAmountName() {
            return amountName;
        }

        public void setAmountName(String amountName) {
            this.amountName = amountName;
        }

        public String getAmountValue() {
            return amountValue;
        }

        public void setAmountValue(String amountValue) {
            this.amountValue = amountValue;
        }

        @Override
        public String toString() {
            return "AmountDetail [amountName=" + amountName + ", amountValue=" + amountValue + "]";
        }
    }
}
