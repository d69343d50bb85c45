/*
 * Sends a request to the heartbeat endpoint once a minute, using one shared Handler on the main
 * looper. start schedules the first send one minute out. The task then re-posts itself after each
 * send until stop removes it from the queue. Results are only logged.
 */
package com.torrora.android.sdk.f

import android.os.Handler
import android.os.Looper
import android.util.Log
import org.json.JSONObject

object HeartBeatHelper {

    val handler = Handler(Looper.getMainLooper())

    private fun sendHeartBeat() {
        ApiClient.request("/v1/auth/asyUonline", null, HeartBeatCallback())
    }

    private class HeartBeatCallback : ApiCallback<JSONObject> {
        override fun onSuccess(result: JSONObject) {
            Log.d("QGHeartBeatHelper", "success")
        }

        override fun onFailed(error: ApiException) {
            Log.w("QGHeartBeatHelper", error.message ?: "onFailed")
        }
    }

    // Sends a heartbeat and reschedules itself every minute
    private val heartBeatTask : Runnable = object : Runnable {
        override fun run() {
            sendHeartBeat()
            // Rescheduling happens right after the request is issued, without waiting for its
            // callback, so the interval does not depend on how fast the server responds.
            handler.postDelayed(this, 1000 * 60)
        }
    }

    /**
     * The first heartbeat goes out after a 60-second delay, not immediately.
     */
    fun start() {
        handler.postDelayed(heartBeatTask, 60 * 1000)
    }

    fun stop() {
        // Removing this exact Runnable drops its pending post, which ends the self-rescheduling
        // chain.
        handler.removeCallbacks(heartBeatTask)
    }
}
