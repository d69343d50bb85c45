/*
 * Registration screen that builds its form, decides whether an email-code row is needed, and
 * forwards send-code and register requests to the LoginListener. onCreateView inflates the layout,
 * sets up the views and only then attaches the checkbox and exit listeners. Send-code results
 * arrive as EmailCodeEvent on the main thread and either start the form's countdown or reset its
 * button. A register request goes out only when the agreement box is checked and the required
 * fields are non-empty. The needInit flag controls whether onStart clears the inputs.
 */
package com.torrora.android.sdk.login.register

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseFragment
import com.torrora.android.sdk.event.EmailCodeEvent
import com.torrora.android.sdk.login.LoginListener
import com.torrora.android.sdk.login.LoginManager
import com.torrora.android.sdk.manager.SdkConfigManager
import com.torrora.android.sdk.manager.SdkGlobals
import com.torrora.android.sdk.utils.DialogUtils
import com.torrora.android.sdk.utils.PreferenceUtils
import com.torrora.android.sdk.utils.TextLinkUtils
import com.torrora.android.sdk.login.LoginFormView

class RegisterFragment : BaseFragment() {

    private lateinit var parentView: View
    /**
     * Set from outside; while null, send-code and submit clicks do nothing.
     */
    var listener: LoginListener? = null
    private var formView: LoginFormView? = null
    private var agreeBox: CheckBox? = null
    /**
     * Holds the last persisted agreement state, so onAgreeChanged writes preferences only when the
     * value really changes.
     */
    private var agreed = false
    /**
     * True until the first onStart clears the form; setFirstStart can set it again.
     */
    private var needInit = true

    companion object {
        fun newInstance(): RegisterFragment {
            return RegisterFragment()
        }
    }

    private fun bindListeners() {
        parentView.findViewById<View>(R.id.ib_exit)?.setOnClickListener { onBackClick(it) }
        agreeBox?.setOnCheckedChangeListener { buttonView, isChecked ->
            onAgreeChanged(buttonView, isChecked)
        }
    }

    private fun initViews() {
        agreeBox = parentView.findViewById(R.id.cb_agree)
        val userAgreement = parentView.findViewById<TextView>(R.id.tv_user_agreement)
        val codeLayout = parentView.findViewById<LinearLayout>(R.id.ll_code)
        // Either product config or the global force flag turns the code row on; submitClick checks
        // the same two flags to require a code, so both places must change together.
        if (SdkConfigManager.getInstance().getInitData().getProductConfig().isEmailVerifyEnabled() ||
            SdkGlobals.getInstance().forceEmailVerify
        ) {
            codeLayout?.visibility = View.VISIBLE
        } else {
            codeLayout?.visibility = View.GONE
        }
        // These isChecked writes run before bindListeners attaches the change listener, so they
        // never call onAgreeChanged.
        agreed = PreferenceUtils.isAgreementChecked(requireContext())
        agreeBox?.isChecked = agreed
        // When either policy flag is on, the box is hidden but forced to checked so submitClick's
        // agreement check passes; this forced value is not saved to preferences.
        if (GameSdk.getInstance().getSdkConfig().showServicesAndPrivacyPolicy() ||
            GameSdk.getInstance().getSdkConfig().showLoginServicesAndPrivacyPolicy()
        ) {
            agreeBox?.visibility = View.GONE
            userAgreement?.visibility = View.GONE
            agreeBox?.isChecked = true
        } else {
            TextLinkUtils.setAgreementText(requireActivity(), userAgreement)
        }
        formView = LoginFormView(requireActivity(), parentView)
        formView?.setSendCodeListener { sendCodeClick(it) }
        formView?.setSubmitListener { submitClick(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        parentView = inflater.inflate(R.layout.hw_fragment_register, container, false)
        LoginManager.reset()
        initViews()
        bindListeners()
        return parentView
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendEmailCodeResult(emailCodeEvent: EmailCodeEvent) {
        Log.d("QGRegisterFragment", "onSendEmailCodeResult: ${emailCodeEvent.result}")
        // Any other result string is ignored.
        when (emailCodeEvent.result) {
            "send_code.success" -> {
                formView?.startCountDown(60)
            }

            "send_code.failed" -> {
                formView?.resetSendCodeButton()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The form is reset only on the first start
        if (needInit) {
            formView?.clearInputs()
            needInit = false
        }
    }

    private fun sendCodeClick(view: View) {
        val email = formView?.getEmail()
        // A null or blank email sends nothing; the second argument is passed through as given.
        if (!email.isNullOrBlank()) {
            listener?.sendCode(email, 1)
        }
    }

    private fun submitClick(view: View) {
        // If the checkbox view is missing, checked is null and the agreement dialog is shown.
        var checked = agreeBox?.isChecked
        if (checked == true) {
            val email = formView?.getEmail()
            // Missing fields return silently with no message; whitespace-only email passes here
            // even though sendCodeClick rejects it.
            if (email.isNullOrEmpty()) {
                return
            }
            val password = formView?.getPassword()
            if (password.isNullOrEmpty()) {
                return
            }
            // Stays null when verification is off, and register receives that null.
            var code: String? = null
            if (SdkGlobals.getInstance().forceEmailVerify ||
                SdkConfigManager.getInstance().getInitData().getProductConfig().isEmailVerifyEnabled()
            ) {
                code = formView?.getCode()
                if (code.isNullOrEmpty()) {
                    return
                }
            }
            listener?.register(email, password, code)
        } else {
            DialogUtils.show(
                activity,
                getString(R.string.sdk_agreement_content3)
            )
        }
    }

    fun setFirstStart(isFirst: Boolean) {
        needInit = isFirst
    }

    private fun onBackClick(view: View) {
        requireActivity().onBackPressed()
    }

    private fun onAgreeChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // A change that only repeats the stored state is not written again.
        if (agreed != isChecked) {
            agreed = isChecked
            PreferenceUtils.setAgreementChecked(requireContext(), isChecked)
        }
    }
}
