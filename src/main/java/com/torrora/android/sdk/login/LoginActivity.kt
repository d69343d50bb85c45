/*
 * The form submits only when both email and password are non-empty. Each login or register result
 * returns through onResult, which either shows the error or marks the panel settled and closes it.
 * The register page is a back-stack fragment: while it shows, the form is hidden and the page is
 * on EventBus, and closeRegister undoes both. settled makes finish report a cancel at most once,
 * and never after a success.
 */
package com.torrora.android.sdk.login

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseFragment
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.login.register.RegisterFragment
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.utils.DialogUtils
import com.torrora.android.sdk.utils.TextLinkUtils
import org.greenrobot.eventbus.EventBus

/** The login panel: email form, and the register page over it. Closing it without a login reports state 2. */
class LoginActivity : FragmentActivity(), LoginListener {
    private lateinit var form: View
    private var registerPage: RegisterFragment? = null
    private var settled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_login)
        form = findViewById<View>(R.id.ll_login_form)!!
        val formView = LoginFormView(this, form)
        formView.setSubmitListener {
            val email = formView.getEmail()
            if (email.isEmpty()) return@setSubmitListener
            val password = formView.getPassword()
            if (password.isNotEmpty()) LoginManager.emailLogin(email, password, ::onResult)
        }
        findViewById<View>(R.id.tv_to_register)!!.setOnClickListener { showRegister() }
        if (GameSdk.getInstance().getSdkConfig().showLoginServicesAndPrivacyPolicy()) {
            TextLinkUtils.setAgreementText(this, findViewById<TextView>(R.id.tv_user_agreement))
        }
    }

    private fun showRegister() {
        val page = RegisterFragment.newInstance().also { it.listener = this }
        registerPage = page
        // Registered here and unregistered in closeRegister, so the page is on the bus only while
        // it is shown.
        EventBus.getDefault().register(page)
        form.visibility = View.GONE
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, page).addToBackStack(null).commit()
    }

    private fun closeRegister() {
        registerPage?.let { EventBus.getDefault().unregister(it) }
        registerPage = null
        form.visibility = View.VISIBLE
    }

    private fun onResult(ok: Boolean, msg: String?) {
        // On failure the panel stays open for another try; a null msg shows an empty dialog.
        if (!ok) return DialogUtils.show(this, msg ?: "")
        settled = true
        finish()
    }

    override fun sendCode(email: String, type: Int) = LoginManager.sendCode(email, type)

    override fun register(email: String, password: String, code: String?) =
        LoginManager.register(email, password, code, ::onResult)

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // A page that handles back itself stops here; otherwise back first leaves the register
        // page, then closes the panel.
        if (registerPage?.onBackPressed() == true) return
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            closeRegister()
        } else {
            finish()
        }
    }

    override fun finish() {
        // closeRegister runs here too, so closing the panel while the register page is open still
        // unregisters that page.
        closeRegister()
        if (!settled) {
            settled = true
            GameSdk.getInstance().callback?.onLoginFinished(QGUserData(), QGUserHolder(QGUserHolder.CANCELLED))
        }
        super.finish()
    }
}
