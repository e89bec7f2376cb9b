package com.dalsaria.www.okhttp.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalsaria.www.okhttp.config.HttpConstant;
import com.dalsaria.www.okhttp.parser.BaseParser;
import com.tv.shipinjiasu.Waits;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Dispatcher;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class OkHttpClientManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ApiServer server;
    private String base;
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private final BaseParser<Integer> lengthParser = new BaseParser<Integer>() {
        @Override
        public Integer parse(String body) {
            return body.length();
        }
    };

    private final ResultCallback<Integer> callback = new ResultCallback<Integer>() {
        @Override
        public void onError(Call call, Exception e) {
            events.add("error");
        }

        @Override
        public void onResponse(String result) {
            events.add("response:" + result + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@worker"));
        }

        @Override
        public void onPostExecute() {
            events.add("post");
        }

        @Override
        public void onSuccess(Integer bean) {
            events.add("success:" + bean);
        }
    };

    @Before
    public void setUp() throws Exception {
        File dir = new File(folder.getRoot(), "127.0.0.1");
        dir.mkdirs();
        Files.write(new File(dir, "data").toPath(), "hello".getBytes("UTF-8"));
        Files.write(new File(dir, "page").toPath(), "<html><head></head></html>".getBytes("UTF-8"));
        server = new ApiServer(0, folder.getRoot()).start();
        base = "http://127.0.0.1:" + server.port() + "/";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void getSendsTheQueryAndDeliversTheParsedResultOnTheMainThread() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "x y");
        OkHttpClientManager.RequestAsyn(HttpConstant.Type.GET, base + "data", params, callback, lengthParser, null);
        Waits.until(() -> events.contains("success:5"));
        assertEquals("[response:hello@main, post, success:5]", events.toString());
        assertEquals("GET http://127.0.0.1/data?a=1&b=x+y", server.log.get(0));
    }

    @Test
    public void postSendsTheFormAndAppendsTheMd5ToTheUrl() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("name", "v");
        params.put("md5", "abc");
        OkHttpClientManager.postAsyn(base + "data", params, callback, lengthParser, null);
        Waits.until(() -> events.contains("success:5"));
        assertEquals("POST http://127.0.0.1/data?md5=abc name=v&md5=abc", server.log.get(0));
    }

    @Test
    public void htmlBodyOrMissingFileIsTriedThreeTimesThenFails() {
        OkHttpClientManager.getAsyn(base + "page", null, callback, lengthParser, null);
        Waits.until(() -> events.contains("error"));
        OkHttpClientManager.postAsyn(base + "missing", new LinkedHashMap<String, String>(), callback, lengthParser, null);
        Waits.until(() -> events.size() == 4);
        assertEquals("[error, post, error, post]", events.toString());
        assertEquals(6, server.log.size());
    }

    @Test
    public void cancelTagCancelsAQueuedCall() throws Exception {
        Dispatcher dispatcher = OkHttpClientManager.getClinet().dispatcher();
        int perHost = dispatcher.getMaxRequestsPerHost();
        try (ServerSocket silent = new ServerSocket(0)) {
            dispatcher.setMaxRequestsPerHost(1);
            String url = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            OkHttpClientManager.getAsyn(url, null, callback, lengthParser, "running");
            OkHttpClientManager.getAsyn(url, null, callback, lengthParser, "queued");
            Call queued = dispatcher.queuedCalls().get(0);
            OkHttpClientManager.cancelTag("queued");
            assertTrue(queued.isCanceled());
            assertEquals("running", dispatcher.runningCalls().get(0).request().tag());
            assertTrue(!dispatcher.runningCalls().get(0).isCanceled());
        } finally {
            dispatcher.setMaxRequestsPerHost(perHost);
            dispatcher.cancelAll();
        }
    }
}
