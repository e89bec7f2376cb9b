package com.tv.shipinjiasu;

import com.dalsaria.bee.dal.net.response.SimpleResponse;
import com.dalsaria.edeviceid.DeviceIdCache;
import com.dalsaria.edeviceid.DeviceUtils;
import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalsaria.www.okhttp.manager.OkHttpClientManager;
import com.dalsaria.www.okhttp.parser.BaseParser;

import java.io.File;

import okhttp3.Call;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.ApiServer;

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

    /** Starts ApiServer on {@code -Droot=}, fetches {@code -Durl=} through OkHttpClientManager and prints the body. */
    @Test
    public void http() throws Exception {
        ApiServer server = startServer();
        final String[] result = new String[1];
        OkHttpClientManager.getAsyn(System.getProperty("url"), null, new ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                result[0] = "error: " + e;
            }

            @Override
            public void onResponse(String body) {
            }

            @Override
            public void onSuccess(String body) {
                result[0] = body;
            }
        }, new BaseParser<String>() {
            @Override
            public String parse(String body) {
                return body;
            }
        }, null);
        Waits.until(() -> result[0] != null);
        System.out.println(result[0]);
        stop(server);
    }

    /** Prints the software device id and the hardware one. */
    @Test
    public void deviceId() {
        System.out.println("device id: " + DeviceIdCache.getDeviceId(RuntimeEnvironment.getApplication()));
        System.out.println("hardware device id: " + DeviceUtils.getDeviceIdByHardware(RuntimeEnvironment.getApplication()));
    }

    /** ApiServer on {@code -Droot=}, reached by the code's hard-coded hosts as their proxy. */
    private static ApiServer startServer() throws Exception {
        ApiServer server = new ApiServer(0, new File(System.getProperty("root", "."))).start();
        server.useAsProxy();
        return server;
    }

    private static void stop(ApiServer server) {
        ApiServer.clearProxy();
        server.stop();
    }
}
