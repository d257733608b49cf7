/*
 * Decides whether a stored refresh token can be turned into an access token. loginwithrefersh
 * reads UserConfig: with a non-empty refreshToken it calls loadacssToken, otherwise it opens
 * LoginActivity. loadacssToken sends System.AccessToken.Get. On code 0 it saves the new access
 * token, reloads the config and copies the reloaded value into MyApplication.accessToken. Code
 * 200302 shows an expiry toast and opens the login screen, and any other code shows an
 * unknown-error toast. Unlike LoadaccessToken, it does no push binding.
 */
package com.zalbetia.linmenuser.load;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.Controller.UserConfig;
import com.zalbetia.linmenuser.LoginActivity;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDo {
    HashMap<String, String> map;
    Context context;
    UserConfig config;

    public LoginDo(Context context) {
        map = new HashMap<String, String>();
        config = new UserConfig();
        this.context = context;
    }
    public void loginwithrefersh(){
        config.LoadUserConfig(context);
        // Null and empty both count as no token, so either one sends the user to LoginActivity
        // without making a request.
        if (config.refreshToken != null&& !config.refreshToken.equals("")) {
            loadacssToken(config.refreshToken);
        } else {
            Intent i = new Intent(context, LoginActivity.class);
            context.startActivity(i);
        }
    }
    private void loadacssToken(String refeshToken) {
        HashMap<String, String> map3 = new HashMap<String, String>();
        map3.put("interface", "System.AccessToken.Get");
        map3.put("refreshToken", refeshToken);

        final AsynWeb lasthandshake = new AsynWeb();
        lasthandshake.setDataListener(new AsynWeb.DataListener() {


            @Override
            public void onRetrunData(String content) {
                JSONlayered object=new JSONlayered(content);
                String mes =object.getResultMsg();
                Log.i("TAG", "3+"+mes);
                String logcode = object.getResultCode();
                Log.i("TAG", "3+"+logcode);
                // Same codes as LoadaccessToken: 0 is success and 200302 is an expired refresh
                // token.
                if (logcode.equals("0")) {

                    JSONObject data = object.getResultData();
                    // This local UserConfig shadows the field of the same name.
                    final UserConfig config = new UserConfig();


                    try {
                        // Saving first and reloading after means MyApplication.accessToken holds
                        // the value UserConfig read back, not the JSON string directly.
                        config.UpDataAccessToken(context, data.getString("accessToken"));
                        config.LoadUserConfig(context);
                        MyApplication.accessToken = config.accessToken;
                        Log.i("TAG", "3+"+config.accessToken);
                        Log.i("YS", "3+"+MyApplication.accessToken);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (logcode.equals("200302")) {
                    Toast.makeText(context, "登陆过期请重新登陆", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(context, LoginActivity.class);
                    context.startActivity(i);
                } else {
                    Toast.makeText(context, "未知错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPreser() {

            }
        });
        lasthandshake.execute(map3);
    }

}
