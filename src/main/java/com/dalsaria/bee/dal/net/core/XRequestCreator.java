/*
 * Delegates to the static XRequest.create, offering the same factory as an instance method.
 */
package com.dalsaria.bee.dal.net.core;

import com.dalsaria.bee.dal.net.response.BaseHttpResponse;

public class XRequestCreator {

    public <T extends BaseHttpResponse> XRequest<T> createRequest(String url, T pendingResponse) {
        return XRequest.create(url, pendingResponse);
    }

}
