/*
 * Returns the app's versionName from PackageManager. The manager and PackageInfo are kept in
 * static fields, which each call overwrites.
 */
package com.zalbetia.linmenuser.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class LinMenVersion {
    static PackageManager packageManager ;
    static PackageInfo packageInfo;
   public static   String getLinMenVersion(Context cont){
        packageManager =cont.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(cont.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the lookup throws, packageInfo keeps the previous call's value, or stays null on the
        // first call, and this line then throws NullPointerException.
        Log.i("VERSION",packageInfo.versionName);
      return packageInfo.versionName;
   }
}
