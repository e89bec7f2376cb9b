package com.dalsaria.bee.dal.net.response;

import org.json.JSONObject;

public class SimpleResponse extends BaseHttpResponse {

    /**
     * Adds nothing beyond code and msg.
     */
    @Override
    protected void parseJsonInternal(JSONObject jo) throws Throwable {
        // empty implement use for simple response
    }
}
