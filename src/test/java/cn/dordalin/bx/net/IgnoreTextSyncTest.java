/*
 * Syncs the ignore text from a local mock HTTP server and checks what is stored afterwards. Before
 * each test the API base URL setting points at the server. sync() runs on a background thread, and
 * syncAndWait() polls until the call ends, then runs the main looper's queued work. Served values
 * are joined into the stored ignore text, which TextParser then uses to mark ignored blocks.
 */
package cn.dordalin.bx.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.dordalin.bx.model.IgnoreDatamanager;
import cn.dordalin.bx.model.IgnoreItem;
import cn.dordalin.bx.preview.parser.TextBlock;
import cn.dordalin.bx.preview.parser.TextParser;
import cn.dordalin.bx.utils.AppSettings;

import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IgnoreTextSyncTest {

    /**
     * A new server is made for each test instance, so queued responses and recorded requests do
     * not carry over between tests.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void pointAtServer() throws Exception {
        server.start();
        // The sync reads its base URL from this setting, so requests go to the mock server's root.
        AppSettings.setString(IgnoreTextSync.KEY_API_BASE_URL, server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    // The call ends on an io thread; its Disposable reads as disposed once the answer is handled.
    private static void syncAndWait() throws InterruptedException {
        Disposable call = IgnoreTextSync.sync();
        // Waits at most 100 × 50 ms, about 5 seconds, before asserting that the call has ended.
        for (int i = 0; i < 100 && !call.isDisposed(); i++) {
            Thread.sleep(50);
        }
        assertTrue(call.isDisposed());
        // Runs the work posted back to the main thread, so any result handling there has finished
        // before the test reads the store.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void syncStoresServedValuesAndParserIgnoresThem() throws Exception {
        // Two values are served. They are stored joined in order as 好，。.
        server.enqueue(new MockResponse().setBody("[{\"value\":\"好，\"},{\"value\":\"。\"}]"));

        syncAndWait();

        RecordedRequest request = server.takeRequest();
        // The request must hit this path with GET.
        assertEquals("GET /mcm/api/BlockFilter HTTP/1.1", request.getRequestLine());
        assertNotNull(request.getHeader("X-APICloud-AppKey"));
        assertEquals("好，。", IgnoreDatamanager.get().getValue());
        // With one block per character, as these indexes assume, block 1 (好) and block 2 (the
        // comma) are in the stored text and ignored. Block 0 (你) and block 5 (！) are not.
        List<TextBlock> blocks = TextParser.parse("你好，再见！");
        assertFalse(blocks.get(0).isIgnore());
        assertTrue(blocks.get(1).isIgnore());
        assertTrue(blocks.get(2).isIgnore());
        assertFalse(blocks.get(5).isIgnore());
    }

    @Test
    public void serverErrorOrEmptyListKeepsStoredText() throws Exception {
        IgnoreDatamanager.save(new IgnoreItem("。"));
        // The 500 response has a valid body, so the test shows that the error status alone stops
        // the store from changing. The empty list that follows must also keep the stored 。.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("[{\"value\":\"x\"}]"));
        server.enqueue(new MockResponse().setBody("[]"));

        syncAndWait();
        syncAndWait();

        // Both responses were requested, so the unchanged text comes from how each answer was
        // handled, not from a skipped call.
        assertEquals(2, server.getRequestCount());
        assertEquals("。", IgnoreDatamanager.get().getValue());
    }
}
