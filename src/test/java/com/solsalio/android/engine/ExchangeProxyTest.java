/*
 * Tests ExchangeProxy end to end against EchoWebService, a local HTTP server started on a free
 * port before each test that replies with each request body. Because the reply echoes the sent
 * JSON, reply fields equal request fields with upper-cased keys. This lets the tests check
 * encoding, base data, callbacks, error handling, caching and logging. Each test points a proxy
 * entity at the server through ety, then either runs the proxy synchronously or lets the worker
 * thread finish while idleUntil pumps the Robolectric main looper. The online flag and the
 * EngineTool logging fields are static, so setup and teardown reset them between tests.
 */
package com.solsalio.android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.solsalio.android.engine.data.cache.ServiceUooDataCache;
import com.solsalio.android.engine.entity.ExchangeProxyEty;
import com.sun.net.httpserver.HttpServer;
import com.welmedor.android.ActivityBase;
import com.welmedor.framework.vo.DataSet;
import com.welmedor.framework.vo.Row;
import com.welmedor.framework.web.EchoWebService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ExchangeProxyTest {

    /**
     * Records what callbackByExchange receives, so asynchronous tests can wait until output is
     * set.
     */
    public static class ExchangeActivity extends ActivityBase {
        Uoi input;
        Uoo output;

        @Override
        public void callbackByExchange(Uoi input, Uoo output) {
            this.input = input;
            this.output = output;
        }
    }

    /**
     * Records the failed result it is given instead of showing a dialog, so a test can compare it
     * by identity.
     */
    static class RecordingErrorHandle implements IErrorHandle {
        Uoo handled;

        @Override
        public void handle(Context context, Uoo uoo) {
            handled = uoo;
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;

    @Before
    public void startService() throws Exception {
        // Port 0 lets the system pick a free port; tests read it back through
        // server.getAddress().getPort().
        server = EchoWebService.start(0);
        // The online flag is static and shared by all tests; without setting it here, a run after
        // an offline test would take the local path.
        ExchangeProxy.setExchangeOnline(true);
    }

    @After
    public void stopService() {
        // A stop delay of 0 closes the server at once. The logging fields are static, so a test
        // that turned logging on would otherwise leave it on for later tests.
        server.stop(0);
        EngineTool._LOG_EXCHANGE_DATA = false;
        EngineTool._LOG_EXCHANGE_FILE = null;
    }

    private static ExchangeProxyEty ety(int port) {
        ExchangeProxyEty ety = new ExchangeProxyEty();
        // Any path reaches the echo, because it is bound at the root context.
        ety.sUrl = "http://127.0.0.1:" + port + "/service";
        ety.sSession = "session";
        return ety;
    }

    /**
     * Runs one exchange on the calling thread and returns its result directly.
     */
    private Uoo excuteSynchronous(Uoi uoi, int port) {
        ExchangeProxy proxy = new ExchangeProxy(uoi, ety(port));
        proxy.setAsynchronous(false);
        return proxy.excute();
    }

    private static void idleUntil(Callable<Boolean> done) throws Exception {
        // Polls for up to 10 s, sleeping 10 ms between checks and draining the main looper each
        // time, so posted error handlers and callback messages get run. At the deadline it returns
        // without failing and leaves the assertions to fail.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int closedPort() throws Exception {
        // Binds and then closes a socket to get a port where nothing is listening, so a connection
        // to it is refused.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        return socket.getLocalPort();
    }

    @Test
    public void synchronousExchangeReturnsTheReply() throws Exception {
        ExchangeBaseData.addExchangeBaseData("token", "t1");
        Uoi uoi = new Uoi("user/query");
        uoi.set("name", "张三");
        Row addr = new Row();
        addr.put("city", "北京");
        uoi.set("addr", addr);
        DataSet list = new DataSet();
        for (String x : Arrays.asList("1", "2")) {
            Row row = new Row();
            row.put("x", x);
            list.add(row);
        }
        uoi.set("list", list);

        ExchangeProxy proxy = new ExchangeProxy(uoi, ety(server.getAddress().getPort()));
        proxy.setAsynchronous(false);
        Uoo uoo = proxy.excute();

        assertEquals(0, uoo.iCode);
        // The echo returns the sent JSON, so SERVICE appears as a reply field and the lower-case
        // keys come back upper-cased.
        assertEquals("user/query", uoo.getString("SERVICE"));
        assertEquals("张三", uoo.getString("NAME"));
        assertEquals("t1", uoo.getString("TOKEN"));
        // The nested row and the list of rows survive the round trip: a JSON object becomes a Row
        // and an array of objects becomes a DataSet, with their keys upper-cased too.
        assertEquals("北京", ((Row) uoo.get("ADDR")).getString("CITY"));
        DataSet back = uoo.getResult("LIST");
        assertEquals(2, back.size());
        assertEquals("2", back.get(1).getString("X"));
        // The raw reply equals the request body, so it shows the wire form: a JSON object with the
        // Chinese text written unescaped.
        assertTrue(proxy.getLastExchangeOutContent().startsWith("{"));
        assertTrue(proxy.getLastExchangeOutContent().contains("\"NAME\":\"张三\""));
    }

    @Test
    public void asynchronousResultReachesTheActivity() throws Exception {
        final ExchangeActivity activity = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        Uoi uoi = new Uoi("user/query");
        uoi.set("name", "李四");
        ExchangeProxy proxy = new ExchangeProxy(uoi, ety(server.getAddress().getPort()));
        proxy.setContext(activity);

        // An asynchronous call returns null at once and shows a wait dialog while the worker runs.
        assertNull(proxy.excute());
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());

        // Waits for the activity callback. By then the dialog is already dismissed, because the
        // worker dismisses it before sending the message.
        idleUntil(() -> activity.output != null);
        assertEquals("李四", activity.output.getString("NAME"));
        assertEquals("user/query", activity.input.sService);
        assertFalse(wait.isShowing());
    }

    @Test
    public void failureCallsTheErrorHandle() throws Exception {
        // Nothing listens on this port, so the connection fails and the result gets iCode -1 with
        // sExp set.
        int port = closedPort();
        ExchangeProxy proxy = new ExchangeProxy(new Uoi("user/query"), ety(port));
        proxy.setAsynchronous(false);
        RecordingErrorHandle handle = new RecordingErrorHandle();
        proxy.setErrorHandle(handle);
        Uoo uoo = proxy.excute();
        // The handler receives the very result that is returned, so in synchronous mode the
        // handling runs before excute returns.
        assertTrue(uoo.iCode < 0);
        assertNotNull(uoo.sExp);
        assertSame(uoo, handle.handled);

        final ExchangeActivity activity = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        proxy = new ExchangeProxy(new Uoi("user/query"), ety(port));
        proxy.setContext(activity);
        final RecordingErrorHandle asyncHandle = new RecordingErrorHandle();
        proxy.setErrorHandle(asyncHandle);
        // The asynchronous run posts the error handle and then the callback message, so the test
        // waits for both.
        proxy.excute();
        idleUntil(() -> activity.output != null && asyncHandle.handled != null);
        assertTrue(asyncHandle.handled.iCode < 0);
        assertEquals(asyncHandle.handled.iCode, activity.output.iCode);
    }

    @Test
    public void flaggedReplyIsServedFromTheCache() throws Exception {
        // Cache files go to a fresh temporary folder for this test.
        ServiceUooDataCache.setUooCacheDataDirectory(tmp.newFolder().getPath());
        Uoi uoi = new Uoi("user/cached");
        // UOO_NEED_CACHED makes the first reply be stored and the second request be served from
        // the cache.
        uoi.set("UOO_NEED_CACHED", "1");
        uoi.set("name", "王五");
        int port = server.getAddress().getPort();
        assertEquals("王五", excuteSynchronous(uoi, port).getString("NAME"));

        // With the server stopped, a reply can only come from the cache; a cache miss would give
        // iCode -1.
        server.stop(0);
        Uoi again = new Uoi("user/cached");
        again.set("UOO_NEED_CACHED", "1");
        // This second request carries no name parameter, so getting NAME back proves the stored
        // reply was returned.
        Uoo cached = excuteSynchronous(again, port);
        assertEquals(0, cached.iCode);
        assertEquals("王五", cached.getString("NAME"));
    }

    @Test
    public void exchangeIsLoggedWithOneStamp() throws Exception {
        File logDir = new File(tmp.getRoot(), "log");
        // Logging is switched on through static fields, which stopService resets.
        EngineTool._LOG_EXCHANGE_DATA = true;
        EngineTool._LOG_EXCHANGE_FILE = logDir.getPath();
        Uoi uoi = new Uoi("logged");
        uoi.set("name", "赵六");
        excuteSynchronous(uoi, server.getAddress().getPort());

        String[] names = logDir.list();
        Arrays.sort(names);
        // One exchange writes exactly two files: the request as logged-ivo- followed by 14 digits
        // and .json, and the reply under the same name with -ovo- in place of -ivo-, so both share
        // one stamp.
        assertEquals(2, names.length);
        // After sorting, the -ivo- file comes first, because i sorts before o.
        assertTrue(names[0].matches("logged-ivo-\\d{14}\\.json"));
        assertEquals(names[0].replace("-ivo-", "-ovo-"), names[1]);
        // The reply file holds the echoed name, read back as UTF-8.
        assertTrue(new String(Files.readAllBytes(new File(logDir, names[1]).toPath()), "UTF-8").contains("赵六"));
    }
}
