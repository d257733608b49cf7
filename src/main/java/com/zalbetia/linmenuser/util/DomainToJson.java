/*
 * Converts a list of UserCenter.domain entries to a JSON array string and back, using the same
 * four keys in both directions so the output of ToJsonStr can be fed to StringJsonToArray. Errors
 * are printed and swallowed rather than thrown.
 */
package com.zalbetia.linmenuser.util;

import com.zalbetia.linmenuser.model.UserCenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainToJson {

    /**
     * Builds one JSONObject per entry with the keys domainName, domainSign, domainType and
     * domainValue; an entry whose put fails is skipped, so the array can be shorter than the list.
     * A null list throws at size().
     */
    public static String ToJsonStr(ArrayList<UserCenter.domain> domains)
    {
        JSONArray array = new JSONArray();
        for (int i = 0; i < domains.size(); i++)
        {
            JSONObject temp = new JSONObject();

            try {
                temp.put("domainName", domains.get(i).getDomainName());
                temp.put("domainSign",domains.get(i).getDomainSign());
                temp.put("domainType", domains.get(i).getDomainType());
                temp.put("domainValue", domains.get(i).getDomainValue());
                array.put(temp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String json = array.toString();
        System.out.println(json);

        return json;
    }

    /**
     * Null or empty input yields an empty list; malformed JSON or a missing key stops parsing
     * there, keeping entries already read.
     */
    public static ArrayList<UserCenter.domain> StringJsonToArray(String json)
    {
        ArrayList<UserCenter.domain> domains = new ArrayList<UserCenter.domain>();
        if(json!=null && !"".equals(json)) {
            JSONArray array = new JSONArray();

            try {
                array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // domain is an inner class, so a throwaway UserCenter is created for each
                    // element to act as its enclosing instance.
                    UserCenter c = new UserCenter();
                    // Arguments go in the order sign, name, type, value, unlike the order
                    // ToJsonStr writes them; reading by key keeps the fields matched.
                    UserCenter.domain temp =c.new domain(
                            object.getString("domainSign"),
                            object.getString("domainName"),
                            object.getString("domainType"),
                            object.getString("domainValue")
                    );
                    domains.add(temp);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return domains;
    }

}
