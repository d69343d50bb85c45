package com.acezmeta.radish

import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import com.torrora.android.sdk.R
import com.torrora.android.sdk.f.ApiCallback
import com.torrora.android.sdk.f.ApiClient
import com.torrora.android.sdk.f.ApiException
import com.torrora.android.sdk.login.LoginManager
import com.torrora.android.sdk.m.account.AccountActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The float button over the game, the account page it opens, deleting the account or cancelling. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private fun tokenCode(token: String): Int {
        var code: Int? = null
        ApiClient.request("/v1/auth/token", JSONObject().put("token", token), object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) { code = 0 }
            override fun onFailed(error: ApiException) { code = error.code }
        })
        TestSupport.waitFor("token check") { code != null }
        return code!!
    }

    @Test
    fun floatOpensAccountPageThatDeletesOrCancels() {
        val app = TestSupport.startApp().get()
        shadowOf(Looper.getMainLooper()).idle()
        val content = app.findViewById<ViewGroup>(android.R.id.content)!!
        val float = content.getChildAt(content.childCount - 1) as Button
        assertEquals("Account", float.text)
        fun open(): AccountActivity {
            float.performClick()
            val i = shadowOf(app).nextStartedActivity
            assertEquals(AccountActivity::class.java.name, i.component!!.className)
            return Robolectric.buildActivity(AccountActivity::class.java, i).setup().get()
        }
        val user = LoginManager.currentUser()!!
        var page = open()
        page.findViewById<Button>(R.id.hw_btn_destroy_account_mo)!!.performClick()
        assertTrue(page.isFinishing)
        assertEquals(0, tokenCode(user.token))
        assertSame(user, LoginManager.currentUser())
        assertFalse("logoutSuccess()" in TestSupport.scriptLines())
        page = open()
        page.findViewById<Button>(R.id.hw_btn_destroy_account_yes)!!.performClick()
        TestSupport.waitFor("logout") { "logoutSuccess()" in TestSupport.scriptLines() }
        assertTrue(page.isFinishing)
        assertNull(LoginManager.currentUser())
        assertEquals(1005, tokenCode(user.token))
    }
}
