/*
 * Robolectric tests that open the account page through the float button placed over the started
 * game, then check its two destroy-account buttons and the agreement links shown on it and on the
 * login panel. tokenCode asks the server whether a token still works, so logout is checked on the
 * server side as well as in the script lines the engine received. Both tests start the app and
 * idle the main looper so posted work runs, then act as a player would.
 */
package com.acezmeta.radish

import android.app.Activity
import android.os.Looper
import android.text.Spanned
import android.text.style.URLSpan
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.cocos.game.GameInfoManager
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKConfig
import com.torrora.android.sdk.f.ApiCallback
import com.torrora.android.sdk.f.ApiClient
import com.torrora.android.sdk.f.ApiException
import com.torrora.android.sdk.login.LoginActivity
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
    /**
     * Posts the token to /v1/auth/token and blocks until a callback fires: 0 on success, otherwise
     * the ApiException's code, such as the 1005 a logged-out token gets below.
     */
    private fun tokenCode(token: String): Int {
        var code: Int? = null
        ApiClient.request("/v1/auth/token", JSONObject().put("token", token), object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) { code = 0 }
            override fun onFailed(error: ApiException) { code = error.code }
        })
        TestSupport.waitFor("token check") { code != null }
        return code!!
    }

    /** Opens the account page through the float button over the started game, as a player would. */
    private fun open(app: Activity): AccountActivity {
        val content = app.findViewById<ViewGroup>(android.R.id.content)!!
        // The float button is the last child added to the content view.
        val float = content.getChildAt(content.childCount - 1) as Button
        assertEquals("Account", float.text)
        float.performClick()
        // The click only records the started intent, so the page is built from that intent by
        // hand.
        val i = shadowOf(app).nextStartedActivity
        assertEquals(AccountActivity::class.java.name, i.component!!.className)
        return Robolectric.buildActivity(AccountActivity::class.java, i).setup().get()
    }

    @Test
    fun floatOpensAccountPageThatDeletesOrCancels() {
        val app = TestSupport.startApp().get()
        shadowOf(Looper.getMainLooper()).idle()
        val user = LoginManager.currentUser()!!
        var page = open(app)
        // This button closes the page without touching the account: the token still checks out,
        // the current user is the same object and no logoutSuccess() reached the script.
        page.findViewById<Button>(R.id.hw_btn_destroy_account_mo)!!.performClick()
        assertTrue(page.isFinishing)
        assertEquals(0, tokenCode(user.token))
        assertSame(user, LoginManager.currentUser())
        assertFalse("logoutSuccess()" in TestSupport.scriptLines())
        page = open(app)
        // The other button logs out: the script gets logoutSuccess(), the current user becomes
        // null and the old token now fails with 1005.
        page.findViewById<Button>(R.id.hw_btn_destroy_account_yes)!!.performClick()
        TestSupport.waitFor("logout") { "logoutSuccess()" in TestSupport.scriptLines() }
        assertTrue(page.isFinishing)
        assertNull(LoginManager.currentUser())
        assertEquals(1005, tokenCode(user.token))
    }

    @Test
    fun agreementLinksOnLoginPanelAndAccountPageAsConfigAsks() {
        val app = TestSupport.startApp().get()
        shadowOf(Looper.getMainLooper()).idle()
        // login() starts LoginActivity from the game, and the panel is built from that recorded
        // intent.
        fun panel(): Activity {
            GameInfoManager.login()
            return Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        }
        fun agreement(page: Activity) = page.findViewById<TextView>(R.id.tv_user_agreement)!!
        val accountPage = open(app)
        val text = agreement(accountPage).text as Spanned
        assertEquals("I have read and agree to the Terms of Service and the Privacy Policy", text.toString())
        // Sorting by start offset puts the links in reading order, so index 0 is the terms link.
        val links = text.getSpans(0, text.length, URLSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("Terms of Service", "Privacy Policy"), links.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        links[0].onClick(agreement(accountPage))
        assertEquals("https://www.studio.example/Terms", shadowOf(accountPage).nextStartedActivity.dataString)
        // The login panel only opens after logout, and it shows the same sentence as the account
        // page.
        GameInfoManager.logout()
        assertEquals(text.toString(), agreement(panel()).text.toString())
        // With showServicesAndPrivacyPolicy the panel's agreement text is empty, and with
        // showLoginServicesAndPrivacyPolicy the account page's text is.
        QuickGameManager.getInstance().setSdkConfig(SDKConfig.Builder().showServicesAndPrivacyPolicy().build())
        assertEquals("", agreement(panel()).text.toString())
        QuickGameManager.getInstance().setSdkConfig(SDKConfig.Builder().showLoginServicesAndPrivacyPolicy().build())
        assertEquals("", agreement(open(app)).text.toString())
    }
}
