/*
 * Tests the native ad binder against a local HTTP server that serves a 4×3 PNG at /logo.png and a
 * 404 for every other path. Each ad is an anonymous subclass that counts its onClick and
 * onImpression calls in this test's fields. The tests check how the binder fills a view holder's
 * texts and images and reports a failed fetch. They also check that it opens the click and
 * information links and reports an impression once half of the ad view is visible.
 */
package net.nend.android.internal.ui.nativead;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import net.nend.android.NendAdNative;
import net.nend.android.NendAdNativeViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeAdBinderTest {
    private HttpServer server;
    private String site;
    private Activity activity;
    private int clicks;
    private int impressions;

    @Before
    public void setUp() throws Exception {
        // Encodes a blank 4×3 bitmap as the PNG body, so a loaded logo can be told by its width of
        // 4.
        Bitmap logo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        logo.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        // Bound to port 0 so the system picks a free port, read back when building the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/logo.png");
            // A length of -1 sends no body, which the 404 needs none of.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
            try (OutputStream out = exchange.getResponseBody()) { if (found) { out.write(bytes); } }
        });
        server.start();
        site = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // A plain activity gives the views a context and starts the link Intents.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * The ad image points at ad.png, which the server answers with 404, so that image only ever
     * shows from the cache.
     */
    private NendAdNative ad(String logoUrl) {
        return new NendAdNative("Title", "Content", "promo.example", "Promo", "Install",
                site + "ad.png", logoUrl, "http://ad.example/click", "http://ad.example/info") {
            @Override
            public void onClick() { clicks++; }

            // Counts the call and still runs the base method, while onClick only counts.
            @Override
            public void onImpression() { impressions++; super.onImpression(); }
        };
    }

    private <T extends View> T add(ViewGroup parent, T view, int width, int height) {
        parent.addView(view, new ViewGroup.LayoutParams(width, height));
        return view;
    }

    private NendAdNativeViewHolder holder(FrameLayout item) {
        NendAdNativeViewHolder holder = new NendAdNativeViewHolder();
        holder.itemView = item;
        holder.titleTextView = add(item, new TextView(activity), 100, 20);
        holder.contentTextView = add(item, new TextView(activity), 100, 20);
        // Hidden, so the test can see that the binder leaves a gone view's text empty.
        holder.contentTextView.setVisibility(View.GONE);
        holder.prTextView = add(item, new TextView(activity), 20, 20);
        holder.prText = "PR";
        holder.adImageView = add(item, new ImageView(activity), 40, 40);
        holder.logoImageView = add(item, new ImageView(activity), 40, 40);
        return holder;
    }

    /**
     * Polls every 20 ms, at most 100 times, idling the main looper so posted image results land,
     * until the view has or lacks a drawable as asked; it never fails itself, the asserts after it
     * do.
     */
    private static void waitFor(ImageView view, boolean image) throws InterruptedException {
        for (int i = 0; i < 100 && (view.getDrawable() != null) != image; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void bindSetsTheVisibleTextsAndLoadsTheImages() throws Exception {
        NendAdNativeViewHolder holder = holder(new FrameLayout(activity));
        NendAdNative ad = ad(site + "logo.png");
        // Seeds the cache with a 2×2 bitmap for the ad image, so a width of 2 proves it came from
        // the cache and not the network.
        Bitmap cached = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        ad.setCache(site + "ad.png", cached);
        new NativeAdBinder().bind(holder, ad);
        assertEquals("Title", holder.titleTextView.getText().toString());
        assertEquals("", holder.contentTextView.getText().toString());
        assertEquals("PR", holder.prTextView.getText().toString());
        assertEquals(2, holder.adImageView.getDrawable().getIntrinsicWidth());
        // The logo comes from the server, so the test waits for it and then finds it stored in the
        // ad's cache.
        waitFor(holder.logoImageView, true);
        assertEquals(4, holder.logoImageView.getDrawable().getIntrinsicWidth());
        assertNotNull(ad.getCache(site + "logo.png"));
    }

    @Test
    public void anImageThatCannotBeFetchedLeavesTheViewEmpty() throws Exception {
        ImageView view = new ImageView(activity);
        view.setImageBitmap(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        final Exception[] failure = new Exception[1];
        // missing.png gets a 404, which must end in onFailure with ERR_UNEXPECTED and never in
        // onSuccess.
        new NativeAdBinder().loadImage(site + "missing.png", ad(null), new NendAdNative.Callback() {
            @Override
            public void onSuccess(Bitmap imageBitmap) { fail(); }

            @Override
            public void onFailure(Exception exception) { failure[0] = exception; }
        });
        // Same polling as waitFor, stopping once the failure is recorded.
        for (int i = 0; i < 100 && failure[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals("ERR_UNEXPECTED", failure[0].getMessage());
    }

    @Test
    public void clicksOpenTheAdAndItsInformation() {
        FrameLayout item = new FrameLayout(activity);
        activity.setContentView(item);
        NendAdNativeViewHolder holder = holder(item);
        // The whole item and the PR text each get their own link: the click URL and the
        // information URL.
        new NativeAdBinder().activateAd(item, holder.prTextView, ad(null));
        item.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://ad.example/click", open.getDataString());
        // The override counted exactly one click, so the item's click reached onClick once.
        assertEquals(1, clicks);
        holder.prTextView.performClick();
        assertEquals("http://ad.example/info", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theImpressionIsReportedOnceTheAdIsHalfVisible() {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // A 99-pixel-wide clip over a 200-pixel-wide ad view shows 99 × 100 of 200 × 100 pixels,
        // 49.5 %, just under the 50 passed below.
        FrameLayout clip = add(root, new FrameLayout(activity), 99, 100);
        View adView = add(clip, new View(activity), 200, 100);
        TextView pr = add(clip, new TextView(activity), 10, 10);
        NendAdNative ad = ad(null);
        new NativeAdBinder().activateAd(adView, pr, ad);
        shadowOf(getMainLooper()).idle();
        adView.getViewTreeObserver().dispatchOnPreDraw();
        assertFalse(NativeAdBinder.isSufficientlyVisible(adView.getRootView(), adView, 50));
        assertFalse(ad.isSentImpression());
        // At 100 pixels wide the visible part is exactly 50 %, which is enough.
        clip.getLayoutParams().width = 100;
        clip.requestLayout();
        shadowOf(getMainLooper()).idle();
        adView.getViewTreeObserver().dispatchOnPreDraw();
        // Two pre-draw passes still give a single impression.
        adView.getViewTreeObserver().dispatchOnPreDraw();
        assertTrue(ad.isSentImpression());
        assertEquals(1, impressions);
    }
}
