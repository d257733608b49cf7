// Stands in for the Android support library (multidex MultiDexApplication). On a JVM all classes
// are on one class path, so there is nothing to install: it is a plain Application.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
