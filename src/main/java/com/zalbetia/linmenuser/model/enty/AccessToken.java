/*
 * Wraps an access token string in a nested data object held as resultData, added to whatever
 * BaseModel carries. Because data is a non-static inner class, each of its instances needs an
 * enclosing AccessToken.
 */
package com.zalbetia.linmenuser.model.enty;

import com.zalbetia.linmenuser.model.BaseModel;

public class AccessToken extends BaseModel {

    data resultData;

    public data getResultData() {
        return resultData;
    }

    public void setResultData(data resultData) {
        this.resultData = resultData;
    }

    public class data {
        String accessToken;

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }
    }
}
