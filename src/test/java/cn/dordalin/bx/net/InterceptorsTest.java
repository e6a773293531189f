/*
 * Sends requests through each request interceptor on a real OkHttp client against a local
 * MockWebServer, then checks what reached the server: method, headers, query parameters and form
 * bodies. Every test goes through send, which builds a client with only the interceptor under
 * test. The signatures and keys are worked out again here with MessageDigest and compared with
 * what the interceptor wrote.
 */
package cn.dordalin.bx.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class InterceptorsTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets its own server, started
     * and shut down around it.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Queues one empty response before the call so the server has an answer ready. The response is
     * closed to release the connection, and takeRequest returns the request as the server got it.
     * If the interceptor throws, nothing is sent and takeRequest is never reached.
     */
    private RecordedRequest send(Interceptor interceptor, Request.Builder request) throws Exception {
        server.enqueue(new MockResponse());
        new OkHttpClient.Builder().addInterceptor(interceptor).build()
                .newCall(request.build()).execute().close();
        return server.takeRequest();
    }

    private static String hex(String algorithm, String value) throws Exception {
        byte[] digest = MessageDigest.getInstance(algorithm).digest(value.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, digest) reads the bytes as an unsigned number, and the width pads two hex
        // digits per byte so leading zero bytes survive; a 16-byte MD5 gives the format "%032x".
        return String.format("%0" + digest.length * 2 + "x", new BigInteger(1, digest));
    }

    // The sign rule: key+value pairs sorted, joined, salted, then MD5.
    private static String sign(String sortedPairs) throws Exception {
        return hex("MD5", sortedPairs + "YOUR_SIGN_SALT");
    }

    @Test
    public void apiCloudInterceptorSignsKeyAndSendsGet() throws Exception {
        // The call is built as a POST with a JSON body; the assertions below show the interceptor
        // sends it as a GET with an empty body.
        RecordedRequest request = send(new ApiCloudHederInterceptor(), new Request.Builder()
                .url(server.url("/mcm/api/BlockFilter"))
                .post(RequestBody.create(MediaType.get("application/json"), "{}")));

        assertEquals("GET", request.getMethod());
        assertEquals(0, request.getBodySize());
        assertEquals("YOUR_APICLOUD_APP_ID", request.getHeader("X-APICloud-AppId"));
        // The AppKey header is split at the dot. The part before it must equal a SHA-1 over the
        // app id, "UZ", the app key, "UZ" and the part after the dot.
        String[] key = request.getHeader("X-APICloud-AppKey").split("\\.");
        assertEquals(hex("SHA-1", "YOUR_APICLOUD_APP_IDUZYOUR_APICLOUD_APP_KEYUZ" + key[1]), key[0]);
    }

    @Test
    public void getInterceptorAddsDevtypeAndSignAndSendsEachParameterOnce() throws Exception {
        HttpUrl url = send(new DefaultGetParamsInterceptor(),
                new Request.Builder().url(server.url("/list?page=2&q=诗"))).getRequestUrl();

        // Four parameters means the two original ones plus devtype and sign, with none of them
        // repeated.
        assertEquals(4, url.querySize());
        assertEquals("2", url.queryParameter("page"));
        assertEquals("诗", url.queryParameter("q"));
        assertEquals("android", url.queryParameter("devtype"));
        // Keys sorted devtype < page < q, each followed by its value with no separator, so the
        // signed string is "devtypeandroidpage2q诗".
        assertEquals(sign("devtypeandroidpage2q诗"), url.queryParameter("sign"));
    }

    @Test
    public void postInterceptorRebuildsFormWithDevtypeAndSign() throws Exception {
        RecordedRequest request = send(new DefaultPostParamsInterceptor(), new Request.Builder()
                .url(server.url("/save"))
                .post(new FormBody.Builder().add("title", "静夜思").build()));

        // The form body is URL-encoded, so parsing it as the query of a dummy URL decodes every
        // field, including UTF-8 text.
        HttpUrl form = HttpUrl.get("http://form/?" + request.getBody().readUtf8());
        assertEquals("静夜思", form.queryParameter("title"));
        assertEquals("android", form.queryParameter("devtype"));
        assertEquals(sign("devtypeandroidtitle静夜思"), form.queryParameter("sign"));
    }

    @Test
    public void postInterceptorRefusesGetAndNonFormBodies() throws Exception {
        // One request has no body and is sent as a GET; the other is a POST whose body is JSON
        // rather than a form.
        Request.Builder[] refused = {
                new Request.Builder().url(server.url("/save")),
                new Request.Builder().url(server.url("/save"))
                        .post(RequestBody.create(MediaType.get("application/json"), "{}"))};
        for (Request.Builder request : refused) {
            try {
                send(new DefaultPostParamsInterceptor(), request);
                fail();
            } catch (IllegalArgumentException expected) {
                // Thrown before anything is sent.
            }
        }
        // A count of zero shows the interceptor threw before either request left the client, even
        // though send had queued a response.
        assertEquals(0, server.getRequestCount());
    }
}
