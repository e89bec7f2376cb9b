package com.tv.shipinjiasu;

import com.dalsaria.bee.dal.net.response.SimpleResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The starts of the app and its libraries, each doing the host's part only and printing what came
 * back. Run one with {@code mvn -B test -Dtest=Start#<method>} (README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Parses {@code -Djson=...} through SimpleResponse and prints code and msg. */
    @Test
    public void parse() throws Throwable {
        SimpleResponse response = new SimpleResponse().parseJson(System.getProperty("json", "{}"), SimpleResponse.class);
        System.out.println(response);
    }
}
