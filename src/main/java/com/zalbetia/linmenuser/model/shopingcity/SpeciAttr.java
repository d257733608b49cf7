/*
 * Holds one option of a specification, made up of a name, a code and an image, each as text.
 */
package com.zalbetia.linmenuser.model.shopingcity;

public class SpeciAttr {
    public String speciAttrName;
    public String speciAttrCode;
    /**
     * The image has no getter or setter and toString leaves it out, so code can reach it only
     * through this public field.
     */
    public String speciAttrImage;


    public String getSpeciAttrName() {
        return speciAttrName;
    }

    public void setSpeciAttrName(String speciAttrName) {
        this.speciAttrName = speciAttrName;
    }

    public String getSpeciAttrCode() {
        return speciAttrCode;
    }

    public void setSpeciAttrCode(String speciAttrCode) {
        this.speciAttrCode = speciAttrCode;
    }

    @Override
    public String toString() {
        return "SpeciAttr [speciAttrName=" + speciAttrName + ", speciAttrCode=" + speciAttrCode + "]";
    }
}
