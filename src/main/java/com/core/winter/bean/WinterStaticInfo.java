package com.core.winter.bean;

import android.content.Context;

import com.core.winter.DeviceInfo;

import java.util.Random;

import org.json.JSONObject;

/**
 * Device and app snapshot taken once in the constructor. toJson serializes the fields as they
 * stand when it is called.
 */
public class WinterStaticInfo {
    public String gameName;
    public String pn;
    public String appVersion;
    public String deviceid;
    public String platform = "android";
    public String idfa = "";
    public String uid = "";
    public String sessionId;
    public String idfv;
    public String android_id;
    public String band;
    public String model;
    public String deviceName;
    public String systemVersion;
    public String network = "";
    /**
     * -1 marks a check that has not run. The constructor replaces both with the DeviceInfo
     * results.
     */
    public int isVpn = -1;
    public int isProxy = -1;
    public WinterStaticInfo(Context context, String name) {
        gameName = name;
        pn = context.getApplicationContext().getPackageName();
        appVersion = DeviceInfo.getAppVersion(context, pn);
        deviceid = DeviceInfo.getAndroidId(context);
        idfa = DeviceInfo.getAdvertisingId(context);
        // Session id is deviceid, epoch seconds and a random 0-99. For example, deviceid "d1" at
        // second 1000 with random 7 gives "d1_1000_7". Two instances created in the same second
        // collide with a 1 in 100 chance.
        long timestamp = System.currentTimeMillis() / 1000L;
        String part2 = Long.toString(timestamp);
        Random random = new Random();
        int randomNum = random.nextInt(100);
        sessionId = deviceid + "_" + part2 + "_" + randomNum;
        idfv = "";
        android_id = deviceid;
        band = DeviceInfo.getManufacturer();
        model = DeviceInfo.getDeviceName();
        deviceName = "";
        systemVersion = DeviceInfo.getOsVersion();
        // Only types 0, 1 and 2 are mapped. Any other value leaves network as "".
        int netType = DeviceInfo.getNetworkType(context);
        if (netType == 0) { network = "none";}
        if (netType == 1) { network = "wifi";}
        if (netType == 2) { network = "4g";}
        isVpn = DeviceInfo.isConnected(context);
        isProxy = DeviceInfo.checkSystemProperties(context);
    }
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("gameName", gameName);
            json.put("pn", pn);
            json.put("appVersion", appVersion);
            json.put("deviceid", deviceid);
            json.put("platform", platform);
            json.put("idfa", idfa);
            json.put("uid", uid);
            json.put("sessionId", sessionId);
            json.put("idfv", idfv);
            json.put("android_id", android_id);
            json.put("band", band);
            json.put("model", model);
            json.put("deviceName", deviceName);
            json.put("systemVersion", systemVersion);
            json.put("network", network);
            json.put("isVpn", isVpn);
            json.put("isProxy", isProxy);
        } catch (Exception e) {

        }
        return json.toString();
    }
}
