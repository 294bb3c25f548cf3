package com.core.winter;

import com.core.winter.bean.WinterStaticInfo;

import java.util.HashMap;

/**
 * Parameters of the session-start event: the device fields that each log does not already carry,
 * and the config's channel tags.
 */
public class DeviceParams extends HashMap<String, String> {

    public DeviceParams(WinterInitializer initializer, WinterStaticInfo staticInfo, GameConfig config) {
        this.put("band", staticInfo.band);
        this.put("model", staticInfo.model);
        this.put("systemVersion", staticInfo.systemVersion);
        this.put("network", staticInfo.network);
        this.put("isVpn", Integer.toString(staticInfo.isVpn));
        this.put("isProxy", Integer.toString(staticInfo.isProxy));
        this.put("adtag", config.adTag);
        this.put("androidRychannel", config.androidRychannel);
    }
}
