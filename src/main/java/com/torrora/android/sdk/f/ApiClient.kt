/*
 * request adds productCode, deviceId and, when absent, the current token to the caller's params.
 * The single worker thread then sends the requests one after another in call order. Every answer,
 * including a network or parse failure turned into code -1, is judged on the main thread: code 0
 * is success, and anything else becomes an ApiException with the answer's msg.
 */
package com.torrora.android.sdk.f

import android.os.Handler
import android.os.Looper
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.login.LoginManager
import com.torrora.android.sdk.utils.MetaDataUtils
import com.torrora.android.sdk.utils.PreferenceUtils
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/** POSTs JSON to the SDK server (QG_SERVER_URL meta-data) on one background thread; callbacks run on the main looper. */
object ApiClient {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "QGApi").apply { isDaemon = true } }
    private val main = Handler(Looper.getMainLooper())

    fun request(path: String, params: JSONObject?, callback: ApiCallback<JSONObject>) {
        val sdk = GameSdk.getInstance()
        val ctx = sdk.getContext()
        // The caller's params object is changed in place, so reusing it carries productCode and
        // deviceId into later calls.
        val body = (params ?: JSONObject()).put("productCode", sdk.productCode)
            .put("deviceId", PreferenceUtils.deviceId(ctx))
        // A token the caller supplies wins; putOpt with a null token adds nothing, so logged-out
        // requests carry no token.
        if (!body.has("token")) body.putOpt("token", LoginManager.currentToken())
        val url = MetaDataUtils.getMetaString(ctx, "QG_SERVER_URL") + path
        executor.execute {
            val answer = try {
                JSONObject(post(url, body.toString()))
            } catch (e: Exception) {
                JSONObject().put("code", -1).put("msg", e.message ?: e.toString())
            }
            main.post {
                val code = answer.optInt("code", -1)
                if (code == 0) callback.onSuccess(answer) else callback.onFailed(ApiException(code, answer.optString("msg")))
            }
        }
    }

    private fun post(url: String, body: String): String {
        val c = URL(url).openConnection() as HttpURLConnection
        try {
            // Connect and read each give up after 5 seconds, which surfaces as an exception and so
            // as code -1.
            c.connectTimeout = 5000
            c.readTimeout = 5000
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            c.outputStream.use { it.write(body.toByteArray()) }
            return c.inputStream.bufferedReader().use { it.readText() }
        } finally {
            c.disconnect()
        }
    }
}
