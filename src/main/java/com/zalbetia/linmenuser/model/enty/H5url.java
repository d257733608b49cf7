/*
 * Carries a URLs set as resultData on top of BaseModel, and resultData stays null until it is set.
 */
package com.zalbetia.linmenuser.model.enty;

import com.zalbetia.linmenuser.model.BaseModel;

public class H5url extends BaseModel {
    URLs resultData;

    public URLs getResultData() {
        return resultData;
    }

    public void setResultData(URLs resultData) {
        this.resultData = resultData;
    }

}
