/*
 * Robolectric tests of ImageLoadManager against a local HTTP server that serves two generated PNGs
 * and counts requests per path. load passes a placeholder and an error resource, so the view's
 * drawable shows which stage was reached: a resource id before loading ends or after a failure,
 * and a downloaded bitmap once loading is done.
 */
package com.acezmeta.radish

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.bytedance.sdk.openadsdk.core.SdkContext
import com.bytedance.sdk.openadsdk.core.model.MaterialMeta
import com.bytedance.sdk.openadsdk.image.ImageLoadManager
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

/** Ad image loader: download into the view, cache, error image, scaling to the screen, click-through. */
@RunWith(RobolectricTestRunner::class)
class ImageLoadTest {
    private val app = RuntimeEnvironment.getApplication().also { SdkContext.setContext(it) }
    /**
     * A concurrent map, since the server's handler thread writes it while the test reads it.
     */
    private val hits = ConcurrentHashMap<String, Int>()
    private fun png(w: Int, h: Int) = ByteArrayOutputStream().also {
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()
    private val pngs = mapOf("/s.png" to png(48, 32), "/big.png" to png(4000, 100))
    /**
     * Port 0 takes any free port; unknown paths get 404 with length -1, meaning no body.
     */
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val p = ex.requestURI.path
            hits.merge(p, 1, Int::plus)
            val b = pngs[p]
            ex.sendResponseHeaders(if (b == null) 404 else 200, b?.size?.toLong() ?: -1)
            b?.let { ex.responseBody.write(it) }
            ex.close()
        }
        start()
    }
    /**
     * The test instance's toString in the query makes the URLs differ between tests, so a bitmap
     * cached by one test is not reused by another.
     */
    private fun url(p: String) = "http://127.0.0.1:${http.address.port}$p?$this"
    private fun view() = ImageView(app)
    /**
     * Only a bitmap not built from a resource counts, which leaves out the placeholder.
     */
    private fun ImageView.bmp() = (drawable as? BitmapDrawable)?.bitmap?.takeIf { shadowOf(drawable).createdFromResId == -1 }
    private fun ImageView.res() = drawable?.let { shadowOf(it).createdFromResId }
    private fun load(p: String, v: ImageView) = ImageLoadManager.getInstance()
        .loadImage(url(p), R.drawable.hw_eye_close, R.drawable.background_splash, v, MaterialMeta(url(p), null))

    @After fun stop() = http.stop(0)

    @Test fun loadsIntoViewThenFromCacheAndScalesToScreen() {
        val v = view()
        load("/s.png", v)
        assertEquals(R.drawable.hw_eye_close, v.res())
        TestSupport.waitFor("image") { v.bmp() != null }
        assertEquals(48 to 32, v.bmp()!!.let { it.width to it.height })
        val v2 = view()
        load("/s.png", v2)
        // The second view gets the same Bitmap and the server sees one request, so the cache
        // answered.
        assertSame(v.bmp(), v2.bmp())
        assertEquals(1, hits["/s.png"])
        val big = view().also { load("/big.png", it) }
        TestSupport.waitFor("big image") { big.bmp() != null }
        val w = app.resources.displayMetrics.widthPixels
        // 4000x100 is scaled to the screen width w with height 100*w/4000; with w = 320 that is 8.
        assertEquals(w to 100 * w / 4000, big.bmp()!!.let { it.width to it.height })
    }

    @Test fun missingImageShowsErrorImage() {
        val v = view()
        load("/none.png", v)
        TestSupport.waitFor("error image") { v.res() == R.drawable.background_splash }
    }

    @Test fun clickOpensClickUrlOnlyOnceImageShows() {
        val v = view()
        ImageLoadManager.getInstance().loadResourceImage(0, v, MaterialMeta(url("/s.png"), "https://example.com/ad"))
        v.performClick()
        // A click before the image shows starts nothing; after it shows, a click starts a VIEW
        // intent for the click URL.
        assertNull(shadowOf(app).nextStartedActivity)
        TestSupport.waitFor("image") { v.bmp() != null }
        v.performClick()
        val i = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, i.action)
        assertEquals("https://example.com/ad", i.dataString)
    }
}
