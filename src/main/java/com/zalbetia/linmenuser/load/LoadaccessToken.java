/*
 * Exchanges a stored refresh token for an access token as soon as the object is built, because the
 * constructor saves the context and token and fires the System.AccessToken.Get request. On success
 * the reply's accessToken is put in MyApplication.accessToken. The push service is then
 * initialised and, when the saved config has a userId, bound to that account, after which the
 * token is saved through UserConfig. Callers only construct the object; the rest of the work
 * happens later, in the listener.
 */
package com.zalbetia.linmenuser.load;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.Controller.UserConfig;
import com.zalbetia.linmenuser.LoginActivity;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadaccessToken {
    private String refreshToken;
    private Context context;
    /**
     * Building the object sends the network request, so each new instance makes one more call.
     */
    public LoadaccessToken(Context context, String refreshToken) {
        this.refreshToken=refreshToken;
        this.context=context;
        accessTokenDo();
    }
    private void accessTokenDo(){
        HashMap<String, String> map2 = new HashMap<String, String>();
        map2.put("interface", "System.AccessToken.Get");
        map2.put("refreshToken", refreshToken);
        final AsynWeb getLoadaccessToken = new AsynWeb();
        getLoadaccessToken.setDataListener(new AsynWeb.DataListener() {
            @Override
            public void onRetrunData(String content) {
                JSONlayered jsoNlayered=new JSONlayered(content);
                String code = jsoNlayered.getResultCode();
                // The message is read but not used.
                jsoNlayered.getResultMsg();
                // "0" is success. "200302" (the refresh token has expired) opens the login
                // screen. Any other code is ignored.
                if ("0".equals(code)) {
                    JSONObject data = jsoNlayered.getResultData();
                    final UserConfig config = new UserConfig();
                    String accessToken = null;
                    try {
                        // Loads the saved config so userId is available for the push binding
                        // below.
                        config.LoadUserConfig(context);
                        Log.i("LoadaccessToken", "" + config.userId);
                        // getString throws JSONException when the key is absent; the catch then
                        // skips the static assignment, the push binding and the save.
                        accessToken = data.getString("accessToken");
                        MyApplication.accessToken=accessToken;
                            // Runs on every successful reply, with the application context, and
                            // before getCloudPushService is called.
                            PushServiceFactory.init(context.getApplicationContext());
                            CloudPushService pushService = PushServiceFactory.getCloudPushService();
                            // The bind outcome is only logged; a failed bind does not stop the
                            // token being saved.
                            if (config.userId!=null) {
                                pushService.bindAccount(config.userId, new CommonCallback() {
                                    @Override
                                    public void onSuccess(String s) {
                                        Log.i("LoadaccessToken", s+"bindAccount成功");
                                    }

                                    @Override
                                    public void onFailed(String s, String s1) {
                                        Log.i("LoadaccessToken", s+s1+"bindAccount失败");
                                    }
                                });
                            }else {
                                Log.i("LoadaccessToken", "空哒");
                            }
                        // Saved right after the bind call is made, without waiting for its
                        // callback.
                        config.UpDataAccessToken(context, accessToken);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("200302".equals(code)) {

                    Intent i = new Intent(context, LoginActivity.class);
                    context.startActivity(i);
                }

            }

            @Override
            public void onPreser() {

            }
        });
        getLoadaccessToken.execute(map2);
    }
}
