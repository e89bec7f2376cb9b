/*
 * Tests OkHttpClientManager's asynchronous GET and POST helpers against an ApiServer that logs one
 * "METHOD url [body]" string per request. The shared callback records its calls, with the thread
 * they ran on, into events, and records onPreExecute threads in a separate list. The cases cover
 * query encoding, a form post whose md5 is also put in the URL, three tries for an HTML body or a
 * missing file, HTTPS host name checking with a self-signed certificate made by keytool, and
 * cancelTag on queued and running calls. Both lists are synchronized because callbacks may arrive
 * from OkHttp threads while the test thread reads them.
 */
package com.dalsaria.www.okhttp.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalsaria.www.okhttp.config.HttpConstant;
import com.dalsaria.www.okhttp.parser.BaseParser;
import com.tv.shipinjiasu.Waits;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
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
    private final List<String> preExecuteThreads = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Turns a body into its character count, so the "hello" file parses to 5.
     */
    private final BaseParser<Integer> lengthParser = new BaseParser<Integer>() {
        @Override
        public Integer parse(String body) {
            return body.length();
        }
    };

    private final ResultCallback<Integer> callback = new ResultCallback<Integer>() {
        @Override
        public void onPreExecute(Request request) {
            // Kept out of events so the exact event lists asserted below hold only response, post,
            // success and error.
            preExecuteThreads.add(Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker");
        }

        @Override
        public void onError(Call call, Exception e) {
            events.add("error");
        }

        @Override
        public void onResponse(String result) {
            // Includes the raw body and whether delivery happened on the main looper.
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
        // An HTML body, which the manager is expected to treat as a failure.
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
        // LinkedHashMap keeps a before b in the query, and the space in "x y" must come out as
        // '+'. The tag argument is null.
        OkHttpClientManager.RequestAsyn(HttpConstant.Type.GET, base + "data", params, callback, lengthParser, null);
        Waits.until(() -> events.contains("success:5"));
        // On success the order is the raw response on the main thread, then post, then the parsed
        // success. onPreExecute does not appear here.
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
        // md5 is copied into the query string and also stays in the form body after name.
        assertEquals("POST http://127.0.0.1/data?md5=abc name=v&md5=abc", server.log.get(0));
    }

    @Test
    public void htmlBodyOrMissingFileIsTriedThreeTimesThenFails() {
        OkHttpClientManager.getAsyn(base + "page", null, callback, lengthParser, null);
        Waits.until(() -> events.contains("error"));
        OkHttpClientManager.postAsyn(base + "missing", new LinkedHashMap<String, String>(), callback, lengthParser, null);
        // Each of the two failed requests ends with one error followed by one post, which gives 4
        // events.
        Waits.until(() -> events.size() == 4);
        assertEquals("[error, post, error, post]", events.toString());
        // 2 requests × 3 attempts each = 6 logged requests.
        assertEquals(6, server.log.size());
        // onPreExecute runs once per attempt, on the main looper each time.
        assertEquals(Collections.nCopies(6, "main"), preExecuteThreads);
    }

    @Test
    public void httpsChecksTheHostName() throws Exception {
        File keys = new File(folder.getRoot(), "keys.p12");
        // The running JDK's keytool creates an RSA key pair for CN and SAN localhost in a PKCS12
        // store. inheritIO passes its output through to the test output.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "localhost", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
                "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", "secret").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, "secret".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store serves as the trust store, so the client accepts the self-signed
        // certificate.
        trustManagers.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        // Port 0 picks a free port, which is read back through getAddress().getPort().
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", exchange -> {
            // A content length of 2 matches the two bytes of "ok".
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes("UTF-8"));
            exchange.close();
        });
        https.start();
        try {
            // newBuilder keeps the manager client's settings, including its host name verifier,
            // and replaces only the socket factory and the trust manager. The URL host "localhost"
            // matches the certificate's SAN.
            OkHttpClient client = OkHttpClientManager.getClinet().newBuilder()
                    .sslSocketFactory(tls.getSocketFactory(), (X509TrustManager) trustManagers.getTrustManagers()[0]).build();
            try (Response response = client.newCall(new Request.Builder()
                    .url("https://localhost:" + https.getAddress().getPort() + "/").build()).execute()) {
                assertEquals("ok", response.body().string());
            }
        } finally {
            https.stop(0);
        }
    }

    @Test
    public void cancelTagCancelsAQueuedCall() throws Exception {
        // The dispatcher is shared with the manager's client, so its limit is restored and its
        // calls cancelled in finally.
        Dispatcher dispatcher = OkHttpClientManager.getClinet().dispatcher();
        int perHost = dispatcher.getMaxRequestsPerHost();
        // The socket is bound but never accepted or answered, so the first call stays running.
        try (ServerSocket silent = new ServerSocket(0)) {
            // With one call allowed per host, the second call to the same host has to wait in the
            // queue.
            dispatcher.setMaxRequestsPerHost(1);
            String url = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            OkHttpClientManager.getAsyn(url, null, callback, lengthParser, "running");
            OkHttpClientManager.getAsyn(url, null, callback, lengthParser, "queued");
            Call queued = dispatcher.queuedCalls().get(0);
            OkHttpClientManager.cancelTag("queued");
            assertTrue(queued.isCanceled());
            // The running call carries its tag as the request tag and must not have been cancelled
            // along with the queued one.
            assertEquals("running", dispatcher.runningCalls().get(0).request().tag());
            assertTrue(!dispatcher.runningCalls().get(0).isCanceled());

            OkHttpClientManager.cancelTag("running");
            Waits.until(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
            assertEquals(0, dispatcher.runningCallsCount() + dispatcher.queuedCallsCount());
            // Neither cancelled call may have produced any callback in events.
            assertTrue(events.isEmpty());
        } finally {
            dispatcher.setMaxRequestsPerHost(perHost);
            dispatcher.cancelAll();
        }
    }
}
