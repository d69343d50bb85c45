/*
 * Every flow goes through login, which sets busy, sends the request, and clears busy on any answer
 * before acting. Success builds the user from data, keeps it as the session, saves its token,
 * restarts HeartBeatHelper, and tells each tracker. It then reports DONE to the game callback and
 * to done. Failure reports FAILED with an empty user, unless the server answers 1005 and a
 * fallback was given. reset clears busy without touching the session.
 */
package com.torrora.android.sdk.login

import android.app.Activity
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.event.EmailCodeEvent
import com.torrora.android.sdk.f.HeartBeatHelper
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.request
import com.torrora.android.sdk.utils.PreferenceUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/** The session and the login flows. One flow at a time: a request made while another is in flight is dropped. */
object LoginManager {
    private var user: QGUserData? = null
    private var busy = false

    fun reset() {
        busy = false
    }

    fun currentToken() = user?.token
    fun currentUser() = user

    /** No panel: the saved session, or this device's guest account when there is none or the server forgot it. */
    fun freeLogin(activity: Activity) {
        val guest = { login("/v1/auth/guest", JSONObject()) }
        val saved = PreferenceUtils.getToken(GameSdk.getInstance().getContext())
        // Example: a saved token that the server answers with 1005 skips the FAILED report and
        // starts the guest login; busy is already false then, so that login is not dropped.
        if (saved == null) guest() else login("/v1/auth/token", JSONObject().put("token", saved), unknownSession = guest)
    }

    fun emailLogin(email: String, password: String, done: (Boolean, String?) -> Unit) =
        login("/v1/auth/login", JSONObject().put("email", email).put("password", password), done)

    fun register(email: String, password: String, code: String?, done: (Boolean, String?) -> Unit) =
        login("/v1/auth/register", JSONObject().put("email", email).put("password", password).putOpt("code", code), done)

    fun sendCode(email: String, type: Int) {
        // Send-code results go only to EventBus, not to the game callback, and sendCode ignores
        // busy.
        val post = { ok: Boolean -> EventBus.getDefault().post(EmailCodeEvent(if (ok) "send_code.success" else "send_code.failed")) }
        request("/v1/auth/sendCode", JSONObject().put("email", email).put("type", type), { post(false) }) { post(true) }
    }

    fun logout() {
        user = null
        // Clearing user makes currentToken null, so later ApiClient requests carry no token.
        PreferenceUtils.setToken(GameSdk.getInstance().getContext(), null)
        HeartBeatHelper.stop()
    }

    /** [unknownSession] replaces the failure report when the server answers 1005. */
    private fun login(
        path: String, params: JSONObject, done: (Boolean, String?) -> Unit = { _, _ -> },
        unknownSession: (() -> Unit)? = null
    ) {
        // A dropped call reports nothing: neither the game callback nor done runs.
        if (busy) return
        busy = true
        request(path, params, { error ->
            busy = false
            if (error.code == 1005 && unknownSession != null) return@request unknownSession()
            GameSdk.getInstance().callback?.onLoginFinished(QGUserData(), QGUserHolder(QGUserHolder.FAILED))
            done(false, error.msg)
        }) { result ->
            busy = false
            val data = result.getJSONObject("data")
            val u = QGUserData(
                data.optString("uid"), data.optString("token"), data.optString("userName"),
                data.optString("openType"), data.optBoolean("isGuest")
            )
            user = u
            PreferenceUtils.setToken(GameSdk.getInstance().getContext(), u.token)
            HeartBeatHelper.stop()
            HeartBeatHelper.start()
            for (t in GameSdk.getInstance().trackers) {
                // isNew adds a register event before the login event for each tracker.
                if (data.optBoolean("isNew")) t.onRegister(u.uid, u.userName, u.openType)
                t.onLogin(u.uid, u.userName, u.openType)
            }
            GameSdk.getInstance().callback?.onLoginFinished(u, QGUserHolder(QGUserHolder.DONE))
            done(true, null)
        }
    }
}
