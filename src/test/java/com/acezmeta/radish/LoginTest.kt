/*
 * Robolectric tests of the login flows against the test server: guest login kept across restarts,
 * logout back to the login panel, email registration with and without a code, email login, server
 * errors and form checks. Each login shows up as a javaToTsLoginSuccess line, so logins() parses
 * those JSON arguments and most steps wait for their count to rise. panel() logs out and builds
 * the LoginActivity that login() starts, and reg() switches it to the register fragment whose view
 * the form steps fill.
 */
package com.acezmeta.radish

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.acezmeta.radish.TestSupport.scriptLines
import com.acezmeta.radish.TestSupport.server
import com.acezmeta.radish.TestSupport.waitFor
import com.cocos.game.AppActivity
import com.cocos.game.GameInfoManager
import com.torrora.android.sdk.login.LoginActivity
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Login jobs: free login, logout to the panel, email login, register with/without code, errors, init failure, form rules. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Takes the text between the first (' and the last ') of each login line as JSON.
     */
    private fun logins() = scriptLines().filter { "javaToTsLoginSuccess" in it }
        .map { JSONObject(it.substringAfter("('").substringBeforeLast("')")) }
    /**
     * nanoTime makes each address new, so registrations don't collide on the shared server.
     */
    private fun mail() = "u${System.nanoTime()}@x.io"
    private fun View.put(id: Int, s: String) = findViewById<EditText>(id)!!.setText(s)
    private fun View.click(id: Int) = findViewById<View>(id)!!.performClick()
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * Waits until the latest alert dialog shows exactly this message.
     */
    private fun dialog(m: String) =
        waitFor(m) { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message.toString() } == m }
    /**
     * A new AppActivity is a restart; this waits until n logins in all have reached the script.
     */
    private fun launch(n: Int) {
        Robolectric.buildActivity(AppActivity::class.java).setup()
        waitFor("login $n") { logins().size == n }
    }

    private fun panel(): LoginActivity {
        GameInfoManager.logout()
        // Idling lets the logout reach the script before it is checked.
        shadowOf(getMainLooper()).idle()
        assertTrue("logoutSuccess()" in scriptLines())
        GameInfoManager.login()
        val i = shadowOf(GameInfoManager.mCtx).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, i.component!!.className)
        return Robolectric.buildActivity(LoginActivity::class.java, i).setup().get()
    }

    private fun reg(p: LoginActivity): View {
        p.v.click(R.id.tv_to_register)
        shadowOf(getMainLooper()).idle()
        // Idling commits the fragment switch, so the register fragment is in the container.
        return p.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView()
    }

    private val LoginActivity.v get() = window.decorView
    private fun View.sendCode(email: String): String {
        put(R.id.et_email, email); put(R.id.et_password, "secret1"); click(R.id.btn_send_code)
        // Polls the server until it holds a code for that address.
        waitFor("code") { server.lastCode(email) != null }
        return server.lastCode(email)!!
    }

    @Test
    fun freeLoginIsGuestThenSameAccountAfterRestart() {
        TestSupport.startApp()
        // startApp has already logged in once, so the relaunch makes two logins; both are guest
        // with the same uid.
        launch(2)
        val (a, b) = logins()
        assertEquals("guest", a["loginType"]); assertEquals("1", a["isGuest"])
        assertEquals(a["uid"], b["uid"]); assertEquals("guest", b["loginType"])
    }

    @Test
    fun panelRegisterWithCodeThenEmailLoginAfterLogout() {
        TestSupport.startApp()
        val email = mail()
        val f = reg(panel())
        assertEquals(View.VISIBLE, f.findViewById<View>(R.id.ll_code)!!.visibility)
        f.put(R.id.et_code, f.sendCode(email)); f.click(R.id.btn_submit)
        waitFor("register") { logins().size == 2 }
        val u = logins()[1]
        // Registration logs in as a new, non-guest email user.
        assertEquals("email", u["loginType"]); assertEquals("0", u["isGuest"]); assertNotEquals(logins()[0]["uid"], u["uid"])
        val p = panel()
        p.v.put(R.id.et_email, email); p.v.put(R.id.et_password, "secret1"); p.v.click(R.id.btn_submit)
        waitFor("email login") { logins().size == 3 }
        assertEquals(u["uid"], logins()[2]["uid"]); assertEquals("email", logins()[2]["loginType"])
        // Email login returns the registered uid and closes the panel, and a restart keeps that
        // account.
        assertTrue(p.isFinishing)
        launch(4)
        assertEquals(u["uid"], logins()[3]["uid"])
    }

    @Test
    fun registerWithoutCodeWhenVerificationOff() {
        // Verification is server-side state, so it is put back in finally; with it off, the code
        // row is gone and registering needs no code.
        server.emailVerify = false
        try {
            launch(1)
            val f = reg(panel())
            assertEquals(View.GONE, f.findViewById<View>(R.id.ll_code)!!.visibility)
            f.put(R.id.et_email, mail()); f.put(R.id.et_password, "secret1"); f.click(R.id.btn_submit)
            waitFor("register") { logins().size == 2 }
            assertEquals("email", logins()[1]["loginType"])
        } finally {
            server.emailVerify = true
        }
    }

    @Test
    fun errorsShowServerMessageAndReachNoScript() {
        TestSupport.startApp()
        val email = mail()
        val f = reg(panel())
        val code = f.sendCode(email)
        // Picks a code that is sure to differ from the real one.
        f.put(R.id.et_code, if (code == "123456") "654321" else "123456"); f.click(R.id.btn_submit)
        dialog("wrong code")
        // A failure shows the server's message in a dialog plus a toast; the right code then
        // registers.
        assertEquals("登录失败", toast())
        f.put(R.id.et_code, code); f.click(R.id.btn_submit)
        waitFor("register") { logins().size == 2 }
        val p = panel()
        p.v.put(R.id.et_email, mail()); p.v.put(R.id.et_password, "secret1"); p.v.click(R.id.btn_submit)
        dialog("unknown email")
        p.v.put(R.id.et_email, email); p.v.put(R.id.et_password, "secret2"); p.v.click(R.id.btn_submit)
        dialog("wrong password")
        val g = reg(p)
        g.put(R.id.et_email, email); g.put(R.id.et_password, "secret1"); g.put(R.id.et_code, code); g.click(R.id.btn_submit)
        dialog("email taken")
        // None of the four failures reached the script: only the guest login and the registration
        // login are there.
        assertEquals(2, logins().size)
        p.finish()
    }

    @Test
    fun serverDownAtInitToastsAndScriptGetsNothing() {
        // With the server down at start, a toast shows and the script gets no line at all; the
        // server is restarted in finally.
        server.stop()
        try {
            Robolectric.buildActivity(AppActivity::class.java).setup()
            waitFor("toast") { toast() == "初始化失败" }
            assertEquals(emptyList<String>(), scriptLines())
        } finally {
            server.start()
        }
    }

    @Test
    fun registerFormRulesAndSendCodeCountdown() {
        TestSupport.startApp()
        val p = panel()
        val f = reg(p)
        val send = f.findViewById<Button>(R.id.btn_send_code)!!
        // Checks come in order: email format before sending, a password of 6 to 20 characters
        // (12345 has 5), a code present, then a code of 6 digits.
        f.put(R.id.et_email, "bad@mail"); send.performClick()
        assertEquals("Please enter a valid email address", toast())
        f.put(R.id.et_email, mail()); f.put(R.id.et_password, "12345"); f.click(R.id.btn_submit)
        assertEquals("The password must be 6 to 20 characters", toast())
        f.put(R.id.et_password, "secret1"); f.click(R.id.btn_submit)
        assertEquals("Please enter the verification code", toast())
        f.put(R.id.et_code, "12"); f.click(R.id.btn_submit)
        assertEquals("The verification code is 6 digits", toast())
        send.performClick()
        // A sent code disables the button with a seconds countdown, and 60 seconds of looper time
        // restore it.
        waitFor("countdown") { !send.isEnabled && send.text.matches(Regex("\\d+s")) }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertTrue(send.isEnabled); assertEquals("Send code", send.text.toString())
        // None of the form errors logged in.
        assertEquals(1, logins().size)
        p.finish()
    }
}
