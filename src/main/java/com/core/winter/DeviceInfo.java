/*
 * Static helpers that collect device and app facts for reporting: app version name, advertising
 * ID, Android ID, device and manufacturer names, OS version, and small integer codes for network
 * state, VPN state and two system properties. Each method is independent and keeps no state. Most
 * failures come back as a fallback value rather than an exception: "unknow", an empty id, 0 or -1.
 */
package com.core.winter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class DeviceInfo {

    public static String getAppVersion(Context context, String pkg) {
        // Returned as is when the package is not installed, so callers always get a non-null
        // string.
        String version = "unknow";
        try {
            PackageInfo packageinfo = context.getPackageManager()
                    .getPackageInfo(pkg, 0);
            version = packageinfo.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            return version;
        }
    }

    public static String getAdvertisingId(Context context) {
        AdvertisingIdClient.Info adInfo = null;
        try {
            // A Play Services or I/O failure is only printed, which leaves adInfo null for the
            // next step.
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String id = "";

        // A null adInfo throws here and is caught, so the id stays empty instead of the method
        // failing.
        try {
            id = adInfo.getId();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return id;
    }

    public static int getNetworkType(Context context) {

        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Codes: 0 means no active or no available network, 1 means Wi-Fi is connected or
        // connecting, 2 means some other network is active.
        if (networkInfo != null && networkInfo.isAvailable()) {
            final NetworkInfo wifiNet = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // A device without Wi-Fi hardware has no Wi-Fi network info at all.
            if (wifiNet != null && wifiNet.isConnectedOrConnecting()) {
                return 1;
            } else {
                return 2;
            }
        } else {

            return 0;
        }

    }

    public static int isConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns 1 only when a VPN network exists and is connected, 0 when it is missing or
            // down, and -1 if the lookup throws.
            NetworkInfo activeNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
            return activeNetwork == null ? 0 : (activeNetwork.isConnected() ? 1 : 0);
        } catch (Exception e) {
            return -1;
        }
    }

    public static int checkSystemProperties(Context context) {
        try {
            // Both property names are built at run time by StringDecoder from the int arrays and
            // their keys.
            String vpnKey = StringDecoder.decodeString(new int[]{127, 99, 99, 103, 57, 103, 101, 120, 111, 110, 95, 120, 100, 99, 23}, 23, false);
            String vpnKeyValue = System.getProperty(vpnKey);

            String vpnKey2 = StringDecoder.decodeString(new int[]{-5, -25, -25, -29, -67, -29, -31, -4, -21, -22, -61, -4, -31, -25, -109}, 147, false);
            String vpnKeyValue2 = System.getProperty(vpnKey2);

            // A missing second property counts as -1, and a value that is not an integer throws,
            // so the method returns -1.
            int v = Integer.parseInt(vpnKeyValue2 == null ? "-1" : vpnKeyValue2);
            // Returns 1 only when the first property is non-empty and the second is set to an
            // integer other than -1.
            if (vpnKeyValue != null && vpnKeyValue.length() > 0 && v != -1)
                return 1;
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // For example, maker "zed" with model "Zed Z1" gives "Zed Z1", while model "Z1" gives "Zed
        // Z1" by putting the manufacturer first.
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }


    public static String capitalize(String s) {
        // Only the first character is changed, so "abc dEF" becomes "Abc dEF"; null or empty input
        // gives "".
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static String getOsVersion() {

        // The API level comes first, then the release name, separated by a single space.
        return android.os.Build.VERSION.SDK_INT + " " + android.os.Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {

        return capitalize(Build.MANUFACTURER);
    }

}
