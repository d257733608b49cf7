/*
 * Parses a response string in the constructor into public fields. resultData is read only when
 * resultCode is "0" and resultData is present and not JSON null; otherwise it stays null while the
 * message and code are still read.
 */
package com.zalbetia.linmenuser.util;

import org.json.JSONException;
import org.json.JSONObject;


public class JSONlayered {
    public JSONObject resultData;
    public String resultMsg;
    public String resultCode;
    public JSONObject getResultData() {
        return  resultData;
    }


    public String getResultMsg() {
        return  resultMsg;
    }


    public String getResultCode() {
        return  resultCode;
    }
    public JSONlayered(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            // For {"resultCode":"1","resultMsg":"x"}, the check fails, so resultData stays null
            // and the message and code come out as "x" and "1".
            if (json.getString("resultCode").equals("0")&&!json.isNull("resultData")) {
                resultData = json.getJSONObject("resultData");
            }
            resultMsg = json.getString("resultMsg");
            resultCode = json.getString("resultCode");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
