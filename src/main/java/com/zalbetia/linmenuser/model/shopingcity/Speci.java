/*
 * Names one specification and holds its list of SpeciAttr options, and toString prints the name
 * followed by each option's own toString.
 */
package com.zalbetia.linmenuser.model.shopingcity;

import java.util.List;

public class Speci {
    public String speciName;
    /**
     * Typed as List rather than ArrayList, unlike the other beans, and null until it is set.
     */
    public List<SpeciAttr> speciAttr;

    public String getSpeciName() {
        return speciName;
    }

    public void setSpeciName(String speciName) {
        this.speciName = speciName;
    }

    public List<SpeciAttr> getSpeciAttr() {
        return speciAttr;
    }

    public void setSpeciAttr(List<SpeciAttr> speciAttr) {
        this.speciAttr = speciAttr;
    }

    @Override
    public String toString() {
        return "Speci [speciName=" + speciName + ", speciAttr=" + speciAttr + "]";
    }
}
