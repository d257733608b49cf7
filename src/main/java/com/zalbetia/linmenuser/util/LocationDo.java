/*
 * Requests a single high-accuracy location fix from the AMap SDK and passes it to a doLocation
 * callback. The caller sets the callback with setDoLocation and then calls getLocatino. That
 * method builds the listener, and getlo creates, configures and starts a new client. Each
 * getLocatino call replaces the previous listener, option and client fields.
 */
package com.zalbetia.linmenuser.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationDo {
    private Context context;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    public LocationDo(Context context) {
        this.context = context;
    }
    private doLocation callback;
    public interface doLocation{
        void getdlocation(AMapLocation aMapLocation);
    }

    private AMapLocationListener aMapLocationListener;

    public void getLocatino() {
        aMapLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (null != aMapLocation) {
                    // callback is read only when a fix arrives, so setDoLocation must run before
                    // then, or this throws NullPointerException. Null locations are dropped.
                    callback.getdlocation(aMapLocation);
                }
            }
        };

        getlo();
    }

    private void getlo() {
        mLocationOption = new AMapLocationClientOption();
        // The client gets the application context rather than the context stored in this object.
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        mLocationClient.setLocationListener(aMapLocationListener);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One fix is requested, after which the SDK stops locating; getLocatino must be called
        // again for another.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    public void setDoLocation(doLocation dolocation) {
        this.callback=dolocation;
    }
}
