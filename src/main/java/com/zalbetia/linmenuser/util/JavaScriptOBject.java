/*
 * Exposes methods to page JavaScript in a WebView through @JavascriptInterface. appfun starts one
 * of four activities chosen by a type string. callAndroid finishes the host activity, upImg starts
 * an image pick for result, and getEditorInnerHtml echoes its argument. Every start goes through
 * the Context given to the constructor, and callAndroid and upImg cast it to Activity.
 */
package com.zalbetia.linmenuser.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.zalbetia.linmenuser.CallServiceActivity;
import com.zalbetia.linmenuser.DoSearchActivity;
import com.zalbetia.linmenuser.H5_recommend;
import com.zalbetia.linmenuser.IntelligentizeActivity;

import java.io.File;

public class JavaScriptOBject {


    Context context;

    /**
     * Static, so the file set by the latest upImg call is shared by all instances and replaced on
     * each call; it is null until upImg first runs.
     */
    public static File tempImg;
    public static Uri imageUri;
    public JavaScriptOBject(Context c) {
        context = c;
    }

    /**
     * Called from page JavaScript on a WebView thread, not the UI thread; type picks the screen,
     * and value is used for "url" and "searchItem".
     */
    @JavascriptInterface
    public void appfun(String type, String value) {
        Log.i("WEB", "跳转" + type + value);
        // A null type throws NullPointerException at this switch; any other unlisted type falls to
        // default and does nothing.
        switch (type) {
            case "callService":
                Log.i("WEB", "跳转");
                Intent callIntent = new Intent(context, CallServiceActivity.class);
                context.startActivity(callIntent);
                break;
            case "destineService":
                Intent destineIntent = new Intent(context, IntelligentizeActivity.class);
                context.startActivity(destineIntent);
                break;
            case "searchItem":
                Intent searchIntent = new Intent(context, DoSearchActivity.class);
                // "searchItem" opens the service search for the value, as the push of that type does.
                searchIntent.putExtra("keyword", value);
                searchIntent.putExtra("type", "服务");
                context.startActivity(searchIntent);
                break;
            case "url":
                Intent urlIntent = new Intent(context, H5_recommend.class);
                urlIntent.putExtra("url", value);
                context.startActivity(urlIntent);
                break;
            default:
                break;
        }
    }

    @JavascriptInterface
    public void callAndroid() {
        // The stored context must be an Activity, or the cast below throws ClassCastException.
        Log.i("WEB", "结束");
        ((Activity) context).finish();
    }

    @JavascriptInterface
    public void upImg(){
        Log.i("WEB", "图片");
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The temporary file is fixed to temp.jpg in external storage, so each pick targets the
        // same path.
        tempImg = new File(Environment.getExternalStorageDirectory(), "temp.jpg");//生成的临时图片
        imageUri = Uri.fromFile(tempImg);
        intent.setType("image/*");
        intent.putExtra("crop", true);
        intent.putExtra("scale", true);
        // The picked image is asked to be written to imageUri. The result returns to the host
        // activity's onActivityResult with request code 9.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        ((Activity)context).startActivityForResult(intent, 9);
    }

    @JavascriptInterface
    public String getEditorInnerHtml(String str) {
        // Returns the argument unchanged, so JavaScript gets back exactly the string it passed.
        return str;
    }

}
