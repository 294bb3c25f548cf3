/*
 * Parses an IP lookup JSON reply into an IpInfo holding the address and whether it is European.
 * Missing "state" or "data" objects are treated as empty. Any parse exception is swallowed,
 * keeping whatever fields were set before it.
 */
package com.core.winter;

import org.json.JSONObject;

public class IpInfoResponse {
    public StateInfo state = null;
    public IpInfo ipInfo = null;

    /**
     * Leaves state and ipInfo null, unlike the parsing constructor, which always creates both.
     */
    public IpInfoResponse() {

    }

    public IpInfoResponse(String json) {
        try {
            // Both are created before parsing, so malformed JSON such as "x" still yields non-null
            // state and ipInfo, with ip and isEuropean null.
            state = new StateInfo();
            ipInfo = new IpInfo();
            JSONObject root = new JSONObject(json);
            JSONObject stateInfo = root.has("state") ? root.getJSONObject("state") : new JSONObject();
            // code, msg and country are read but not kept
            if (stateInfo.has("code")) {
                stateInfo.getInt("code");
            }
            if (stateInfo.has("msg")) {
                stateInfo.getString("msg");
            }
            JSONObject dataInfo = root.has("data") ? root.getJSONObject("data") : new JSONObject();
            ipInfo.ip = dataInfo.has("ip") ? dataInfo.getString("ip") : "";
            if (dataInfo.has("country")) {
                dataInfo.getString("country");
            }
            // A missing isEuropean counts as true; a present value that is not a boolean throws,
            // leaving isEuropean null.
            ipInfo.isEuropean = !dataInfo.has("isEuropean") || dataInfo.getBoolean("isEuropean");
        } catch (Exception ignored) {

        }

    }

    public static class StateInfo {
    }

    public static class IpInfo {
        public String ip = null;
        public Boolean isEuropean = null;
    }
}
