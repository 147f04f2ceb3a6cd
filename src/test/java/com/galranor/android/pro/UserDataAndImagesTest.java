/*
 * Robolectric tests that drive MainApplication's user-data decryption, its image loaders and the
 * launcher's company-info reset, plus unit checks of PathArcs, LimitedInputStream, ObjectArrayPool
 * and CoordinatorLayoutParams. setUp installs the in-memory AndroidKeyStore provider, drops the
 * shared Glide instance and starts a loopback HTTP server, and the tests pass that server's
 * address to the loaders as base. The loaders report back through record tasks, which log names
 * into calls. waitFor keeps idling the main looper until a condition holds, so asynchronous
 * results reach the asserts. hits counts requests per path, which lets a test show that a cached
 * image was not fetched twice.
 */
package com.galranor.android.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galranor.android.pro.host.AndroidKeyStoreProvider;
import com.galranor.android.pro.host.CompanyApiServer;
import com.galranor.android.pro.host.ImageResizeServer;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.BackgroundTarget;
import unnamed.CoordinatorLayoutParams;
import unnamed.CryptoManager;
import unnamed.LimitedInputStream;
import unnamed.ObjectArrayPool;
import unnamed.PathArcs;
import unnamed.PathCallback;
import unnamed.SourceStream;
import unnamed.Task;

@RunWith(RobolectricTestRunner.class)
public class UserDataAndImagesTest {
    /**
     * Removing the four dashes leaves 32 characters, so legacy() gets a 32-byte AES-256 key, and
     * the first 16 of those bytes also serve as its IV.
     */
    static final String TOKEN = "123e4567-e89b-12d3-a456-426614174000";
    static final String USER = "{\"userId\":\"kim\",\"token\":\"t-1\"}";
    MainApplication app;
    HttpServer server;
    String base;
    /**
     * It is a concurrent map because the server's handler updates it on the server thread while
     * the test thread reads it.
     */
    final Map<String, Integer> hits = new ConcurrentHashMap<>();
    /**
     * The tasks from record fill this list in the order the app runs them, and the tests check its
     * size and its entries.
     */
    final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreProvider.install();
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // Without this reset, an image cached by an earlier test could be served without a request
        // and break the hit count.
        Glide.instance = null; // the loader and its memory cache are process-wide
        byte[] png = CompanyApiServer.png(60, 30, Color.RED);
        byte[] svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"20\" height=\"10\"><rect width=\"20\" height=\"10\" fill=\"blue\"/></svg>".getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            hits.merge(path, 1, Integer::sum);
            try {
                // Every /slow path is delayed by 500 ms, which gives the cancellation test time to
                // clear its target before the bytes arrive.
                if (path.startsWith("/slow")) Thread.sleep(500);
            } catch (InterruptedException ignored) {
            }
            byte[] body = path.endsWith(".png") ? png : path.endsWith(".svg") ? svg : null;
            // Any path not ending in .png or .svg gets 404 with a length of -1, which tells
            // HttpServer to send no body.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Encrypts plain with AES-CBC and PKCS7 padding. The key is the token's UTF-8 bytes with the
     * dashes removed, and the IV is the first 16 key bytes. The result is encoded with
     * Base64.DEFAULT, which wraps lines.
     */
    static String legacy(String plain, String token) throws Exception {
        byte[] key = token.replace("-", "").getBytes(StandardCharsets.UTF_8);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key, 0, 16));
        return Base64.encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
    }

    /**
     * Checks the condition, then sleeps 20 ms and runs the main looper's pending tasks, for at
     * most 10 seconds. The final assert reads the condition once more, so a result that lands in
     * the last round still passes.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Returns a Task that appends name to calls and returns null, so the order of the entries
     * shows which of the load and error callbacks ran.
     */
    Task<Void> record(String name) {
        return () -> {
            calls.add(name);
            return null;
        };
    }

    @Test
    public void currentFormatDecryptsBack() throws Exception {
        String enc = new CryptoManager().encrypt(USER);
        assertEquals(USER, app.decryptUserData(enc, TOKEN));
    }

    @Test
    public void legacyDataDecryptsAndIsMigrated() throws Exception {
        String old = legacy(USER, TOKEN);
        assertEquals(USER, app.decryptUserData(old, TOKEN));
        // Decrypting the old form must also rewrite userEnc in the userInfo preferences.
        String stored = app.getSharedPreferences("userInfo", 0).getString("userEnc", "");
        assertNotEquals(old, stored);
        // The rewritten value still decrypts with an unrelated token, so the stored form no longer
        // depends on the token the old one was keyed with.
        assertEquals(USER, app.decryptUserData(stored, "another-token"));
    }

    @Test
    public void emptyWrongTokenAndGarbageGiveEmpty() throws Exception {
        assertEquals("", app.decryptUserData("", TOKEN));
        // This is the same ciphertext as in the migration test, but with a different token, so the
        // key and IV differ and the call must yield an empty string.
        assertEquals("", app.decryptUserData(legacy(USER, TOKEN), "00000000-0000-0000-0000-000000000000"));
        // Base64 that was never encrypted must also give an empty string rather than an exception.
        assertEquals("", app.decryptUserData("bm90IGVuY3J5cHRlZCBhdCBhbGwgLSBnYXJiYWdlIQ==", TOKEN));
        // None of the three failures may leave a userEnc entry behind.
        assertFalse(app.getSharedPreferences("userInfo", 0).contains("userEnc"));
    }

    @Test
    public void loadImageSetsBitmapFailsOn404AndCachesByKey() throws Exception {
        ImageView view = new ImageView(app);
        app.loadImage(base + "/a.png", view, record("load"), record("error"), "k1");
        waitFor(() -> calls.size() == 1);
        assertEquals("load", calls.get(0));
        // 60 is the width of the PNG from setUp, so the decoded bitmap reached the view at its
        // source width.
        assertEquals(60, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

        ImageView again = new ImageView(app);
        app.loadImage(base + "/a.png", again, record("load"), record("error"), "k1");
        waitFor(() -> calls.size() == 2);
        assertEquals("load", calls.get(1));
        assertNotNull(again.getDrawable());
        // Two loads with key k1 made only one request, so the second load was served without going
        // to the server.
        assertEquals(1, (int) hits.get("/a.png"));

        // The server answers 404 for .gif, so only the error task may run.
        app.loadImage(base + "/missing.gif", new ImageView(app), record("load"), record("error"), "k2");
        waitFor(() -> calls.size() == 3);
        assertEquals("error", calls.get(2));
    }

    @Test
    public void loadSvgImageSetsPictureDrawable() throws Exception {
        ImageView view = new ImageView(app);
        app.loadSvgImage(base + "/pic.svg", view, "svg");
        waitFor(() -> view.getDrawable() != null);
        PictureDrawable drawable = (PictureDrawable) view.getDrawable();
        // The picture keeps the SVG's own 20 by 10 size.
        assertEquals(20, drawable.getPicture().getWidth());
        assertEquals(10, drawable.getPicture().getHeight());
    }

    /**
     * The qualifiers give a 360 dp wide xxhdpi screen, which is 1080 px at a density of 3.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void loadResizedImageAsksForTwoThirdsOfScreenWidth() throws Exception {
        ImageResizeServer resize = new ImageResizeServer();
        try {
            // Resize requests go to the local resize server, and the finally block stops it even
            // when an assert fails.
            app.imageApiBaseUrl = resize.baseUrl;
            ImageView view = new ImageView(app);
            app.loadResizedImage(base + "/a.png", view, "r");
            waitFor(() -> view.getDrawable() != null);
            Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
            assertEquals(720, bitmap.getWidth()); // 1080 px: 4 x floor(1080 / 6)
            // 360 is 720 × 30 / 60, which keeps the aspect ratio of the 60 by 30 source.
            assertEquals(360, bitmap.getHeight());
        } finally {
            resize.stop();
        }
    }

    @Test
    public void clearCompanyInfoCancelsLoadAndClearsImage() throws Exception {
        // Stores launch-image values and user info first, so the activity has something to clear.
        app.accessLaunchImages(true, base + "/a.png", "20240101", "E492920");
        app.accessUserInfo("enc", true);
        Intent intent = new Intent(app, LuncherActivity.class)
                .putExtra("skipLuncherAnimation", true).putExtra("clearCompanyInfo", true);
        LuncherActivity activity = Robolectric.buildActivity(LuncherActivity.class, intent).create().get();
        assertNull(activity.imgBackground.getDrawable());
        // Reading back with false shows all three launch-image values emptied.
        assertArrayEquals(new String[]{"", "", ""}, app.accessLaunchImages(false, "", "", ""));
        assertEquals("", app.accessUserInfo(null, false).getAsString("userEnc"));

        ImageView view = activity.imgBackground;
        String url = base + "/slow.png";
        // The key is null, so the memory-cache lookup below uses url, null and Drawable.class. The
        // /slow path keeps the response 500 ms away.
        app.loadImage(url, view, record("load"), record("error"), null);
        // Clears through a new BackgroundTarget around the same view while the response is still
        // delayed. The asserts below expect this to stop delivery to the view.
        Glide.getRetriever(activity).get(activity).clear(new BackgroundTarget(view));
        // Once the image sits in the memory cache, the background load has finished, so any
        // delivery to the view would already be queued.
        waitFor(() -> Glide.instance.memoryCache.get(Arrays.asList(url, null, Drawable.class)) != null);
        // The short sleep and the idle give a late main-thread post its chance to run before the
        // asserts check that the view stayed empty and that no callback fired.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(view.getDrawable());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void arcBecomesCubicsThroughTheArcPoint() {
        List<Object[]> out = new ArrayList<>();
        // The proxy records each PathCallback call as its method name and argument array, so the
        // test can read the emitted points without a real path.
        PathCallback cb = (PathCallback) Proxy.newProxyInstance(PathCallback.class.getClassLoader(),
                new Class<?>[]{PathCallback.class}, (p, m, args) -> out.add(new Object[]{m.getName(), args}));
        for (boolean sweep : new boolean[]{true, false}) {
            out.clear();
            // A 10 by 10 radius from (0,0) to (20,0) is a half circle around (10,0) and comes out
            // as two cubics. The first ends at the midpoint, (10,-10) when sweep is true and
            // (10,10) when it is false. The second ends on the given end point.
            PathArcs.convert(0, 0, 10, 10, 0, false, sweep, 20, 0, cb);
            assertEquals(2, out.size());
            Object[] first = (Object[]) out.get(0)[1], last = (Object[]) out.get(1)[1];
            assertEquals("cubicTo", out.get(1)[0]);
            assertEquals(10f, (float) first[4], 1e-3);
            assertEquals(sweep ? -10f : 10f, (float) first[5], 1e-3);
            // The tolerance is zero because the last point is the end point that was passed in,
            // not a computed one.
            assertEquals(20f, (float) last[4], 0);
            assertEquals(0f, (float) last[5], 0);
        }
        out.clear();
        // A zero x radius turns the arc into one lineTo.
        PathArcs.convert(0, 0, 0, 10, 0, false, true, 20, 0, cb);
        assertEquals("lineTo", out.get(0)[0]);
        out.clear();
        // Start and end are the same point, so nothing is emitted.
        PathArcs.convert(5, 5, 10, 10, 0, false, true, 5, 5, cb);
        assertTrue(out.isEmpty());
    }

    @Test
    public void markCapsReadsUntilResetThroughSourceStream() throws Exception {
        byte[] data = "ABCDEFGHIJ".getBytes(StandardCharsets.US_ASCII);
        LimitedInputStream in = new LimitedInputStream(new SourceStream(new BufferedInputStream(new ByteArrayInputStream(data))));
        byte[] buf = new byte[10];
        assertEquals(4, in.read(buf, 0, 4));
        assertEquals(6, in.available());
        // After ABCD has been read, mark(3) caps further reads at three bytes until reset, and
        // available() reports that cap.
        in.mark(3);
        assertEquals(3, in.available());
        assertEquals(3, in.read(buf, 0, 10));
        assertEquals("EFG", new String(buf, 0, 3, StandardCharsets.US_ASCII));
        assertEquals(-1, in.read());
        // reset() returns to the mark and lifts the cap, so the next read gets all six bytes from
        // E onward.
        in.reset();
        assertEquals(6, in.read(buf, 0, 10));
        assertEquals("EFGHIJ", new String(buf, 0, 6, StandardCharsets.US_ASCII));
    }

    @Test
    public void poolClearDropsHeldItems() {
        ObjectArrayPool pool = new ObjectArrayPool();
        pool.items.values[0] = "a";
        pool.items.values[1] = "b";
        pool.items.size = 2;
        pool.clear();
        assertEquals(0, pool.items.size);
        // clear() must null every one of the ten slots, not only zero the size, so the pool keeps
        // no references to old items.
        assertArrayEquals(new Object[10], pool.items.values);
    }

    @Test
    public void copiedLayoutParamsKeepMargins() {
        CoordinatorLayoutParams params = new CoordinatorLayoutParams(10, 20);
        params.setMargins(1, 2, 3, 4);
        // The copy constructor must carry the four margins as well as the width and height.
        CoordinatorLayoutParams copy = new CoordinatorLayoutParams(params);
        assertEquals(List.of(10, 20, 1, 2, 3, 4), List.of(copy.width, copy.height,
                copy.leftMargin, copy.topMargin, copy.rightMargin, copy.bottomMargin));
    }
}
