package com.core.winter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.core.winter.bean.WinterStaticInfo;

import org.json.JSONObject;
import org.junit.Test;

public class WinterInitTest extends SdkTestBase {

    @Test
    public void initFromAGameReachesSuccessAndStartsTheSession() throws Exception {
        init(config());

        assertEquals("[success:success]", initResults.toString());
        assertTrue(logEvents().toString(), logEvents().contains("session_start"));
        assertEquals("winterDemo", WinterApi.winterGetGameId());
        WinterStaticInfo info = WinterApi.winterGetStaticInfo();
        assertEquals(activity.getPackageName(), new JSONObject(info.toJson()).getString("pn"));
        System.out.println(logs());
        System.out.println(com.google.firebase.analytics.FirebaseAnalytics.getInstance(null).eventNames);
    }
}
