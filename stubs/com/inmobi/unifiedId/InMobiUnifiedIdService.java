package com.inmobi.unifiedId;

import org.json.JSONObject;

/**
 * Stand-in for the InMobi SDK's unified id service: there is no server to send ids to, so a push
 * does nothing.
 */
public class InMobiUnifiedIdService {
    public static void push(JSONObject ids) {}
}
