/*
 * Parses a response string in the constructor into resultData, resultMsg and resultCode, without
 * checking the code. If the text is not JSON or a key is missing, the exception is printed and the
 * fields not yet reached stay null.
 */
package com.zalbetia.linmenuser.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONlayNOway {
    private JSONObject resultData;
      private String resultMsg;
     private String resultCode;
    public JSONObject getResultData() {
        return  resultData;
    }


    public String getResultMsg() {
        return  resultMsg;
    }


    public String getResultCode() {
        return  resultCode;
    }

    public JSONlayNOway(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);

                // getJSONObject throws when resultData is absent or JSON null, so such a response
                // leaves resultMsg and resultCode null too.
                resultData = json.getJSONObject("resultData");
                resultMsg = json.getString("resultMsg");
                resultCode = json.getString("resultCode");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
