/*
 * Checks SimpleResponse.parseJson through toString. Code and msg are read from the JSON, a missing
 * key and a JSON null both come out as null, and text that is not JSON throws JSONException.
 */
package com.dalsaria.bee.dal.net.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleResponseTest {

    @Test
    public void readsCodeAndMsg() throws Throwable {
        SimpleResponse response = new SimpleResponse().parseJson("{\"code\":0,\"msg\":\"ok\"}", SimpleResponse.class);
        assertEquals("HttpBaseResponse{code=0, msg='ok'}", response.toString());
    }

    @Test
    public void missingKeyAndJsonNullGiveNull() throws Throwable {
        // Here code is absent and msg is JSON null, and both print as null.
        SimpleResponse response = new SimpleResponse().parseJson("{\"msg\":null}", SimpleResponse.class);
        assertEquals("HttpBaseResponse{code=null, msg='null'}", response.toString());
    }

    @Test(expected = JSONException.class)
    public void textThatIsNoJsonThrows() throws Throwable {
        new SimpleResponse().parseJson("not json", SimpleResponse.class);
    }
}
