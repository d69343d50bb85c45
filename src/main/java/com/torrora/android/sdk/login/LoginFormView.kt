/*
 * Binds one login form layout: it looks up the email, password and code fields, their icons and
 * buttons by id, and attaches filters, watchers and click handlers once during construction.
 * Submit and send-code clicks are handed to listeners the caller may set later. The getters for
 * email, password and code check input through InputValidator; on failure they pass an error
 * string to DialogUtils and return an empty string. The caller starts a countdown that keeps the
 * send-code button disabled until the countdown ends or resetSendCodeButton is called. Strings
 * come from the GameSdk context, and the activity is held only through a weak reference used for
 * dialogs.
 */
package com.torrora.android.sdk.login

import android.app.Activity
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.R
import com.torrora.android.sdk.utils.DialogUtils
import com.torrora.android.sdk.utils.InputValidator
import java.lang.ref.WeakReference

/**
 * 封装登录表单逻辑与视图交互
 */
class LoginFormView(private var activity: Activity?, private var rootView: View) {

    private var emailLayout: LinearLayout? = null // 邮箱
    private var codeLayout: LinearLayout? = null // 验证码
    private var passwordLayout: LinearLayout? = null // 密码
    private var emailInput: EditText? = null // 邮箱
    private var passwordInput: EditText? = null // 密码
    private var codeInput: EditText? = null // 验证码
    private var emailClearIcon: ImageView? = null // 邮箱清除按钮
    private var passwordClearIcon: ImageView? = null // 密码清除按钮
    private var passwordEyeIcon: ImageView? = null // 密码明文切换
    private var submitButton: Button? = null // 提交按钮
    private var sendCodeButton: Button? = null // 发验证码
    private var submitListener: View.OnClickListener? = null // 提交监听
    private var sendCodeListener: View.OnClickListener? = null // 发送验证码监听
    /**
     * While true, password edits leave the eye icon's visibility unchanged; the clear icon still
     * follows the text.
     */
    private var eyeLocked = false
    /**
     * Dialogs get the activity through this reference, so they receive null once the activity has
     * been collected.
     */
    private val activityRef = WeakReference(activity)
    /**
     * Holds the running countdown so resetSendCodeButton can cancel it.
     */
    private var countDownTimer: CountDownTimer? = null

    init {
        emailLayout = rootView.findViewById(R.id.ll_email)
        codeLayout = rootView.findViewById(R.id.ll_code)
        passwordLayout = rootView.findViewById(R.id.ll_password)
        emailInput = rootView.findViewById(R.id.et_email)
        passwordInput = rootView.findViewById(R.id.et_password)
        codeInput = rootView.findViewById(R.id.et_code)
        emailClearIcon = rootView.findViewById(R.id.iv_email_clear)
        passwordClearIcon = rootView.findViewById(R.id.iv_password_clear)
        passwordEyeIcon = rootView.findViewById(R.id.iv_password_eye)
        submitButton = rootView.findViewById(R.id.btn_submit)
        sendCodeButton = rootView.findViewById(R.id.btn_send_code)

        // Runs after every lookup, because the listeners use these fields; any id missing from the
        // layout leaves a null field, and setup for that view is skipped.
        bindListeners()
    }

    /**
     * 设置表单提交监听
     */
    fun setSubmitListener(listener: View.OnClickListener?) {
        // Stored rather than set on the button, so it can be replaced at any time; the button's
        // handler reads it on each click.
        this.submitListener = listener
    }

    /**
     * 设置获取验证码按钮监听
     */
    fun setSendCodeListener(listener: View.OnClickListener?) {
        this.sendCodeListener = listener
    }

    fun getSubmitListener(): View.OnClickListener? = submitListener

    fun getSendCodeListener(): View.OnClickListener? = sendCodeListener

    fun getEmailInput(): EditText? = emailInput

    /**
     * 重置验证码按钮
     */
    fun resetSendCodeButton() {
        // Cancels first, so that a pending tick or onFinish cannot overwrite the restored label.
        countDownTimer?.cancel()
        countDownTimer = null
        sendCodeButton?.text = getString(R.string.hw_msg_email_code)
        sendCodeButton?.isEnabled = true
    }

    fun getCode(): String {
        // Returns the text only if the validator accepts it; a null codeInput fails both checks
        // and falls through to the invalid-code message.
        if (codeInput != null && InputValidator.isCodeValid(codeInput?.text.toString())) {
            return codeInput?.text.toString()
        }
        // An empty field gets the empty-code message, and any other rejected text gets the
        // invalid-code one.
        if (codeInput != null && codeInput!!.text.toString().isEmpty()) {
            DialogUtils.showMessage(activityRef.get(), getString(R.string.hw_error_code_empty))
        } else {
            DialogUtils.showMessage(activityRef.get(), getString(R.string.hw_error_code_invalid))
        }
        // Callers must treat an empty string as failure, since the message has already been shown.
        return ""
    }

    fun getEmail(): String {
        val email = emailInput?.text.toString()
        // Rejected input shows the error and returns an empty string instead of the text.
        if (!InputValidator.isEmailValid(email)) {
            DialogUtils.showMessage(activityRef.get(), getString(R.string.hw_error_email_invalid))
            return ""
        }
        return email
    }

    fun getPassword(): String {
        val password = passwordInput?.text.toString()
        // Same pattern as getEmail: the error is shown, and an empty string is returned for
        // rejected input.
        if (!InputValidator.isPasswordValid(password)) {
            DialogUtils.showMessage(activityRef.get(), getString(R.string.hw_error_password_invalid))
            return ""
        }
        return password
    }

    /**
     * 清空输入项
     */
    fun clearInputs() {
        // Each setText fires that field's watcher, so the clear icons hide again, and the eye icon
        // does too unless eyeLocked is set.
        passwordInput?.setText("")
        emailInput?.setText("")
        codeInput?.setText("")
    }

    fun startCountDown(duration: Int) {
        // Stays disabled until onFinish or resetSendCodeButton re-enables it.
        sendCodeButton?.isEnabled = false
        // Seconds become milliseconds with one tick per second; for example, a duration of 60
        // gives 60000 ms.
        countDownTimer = object : CountDownTimer(duration.toLong() * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors, so 59999 ms left shows "59s".
                val second = millisUntilFinished / 1000
                sendCodeButton?.text = "${second}s"
            }

            override fun onFinish() {
                sendCodeButton?.text = getString(R.string.hw_msg_email_code)
                sendCodeButton?.isEnabled = true
            }
        }
        countDownTimer?.start()
    }

    private fun validateForm(): Boolean {
        // Each check passes when its view is absent, so the result reflects only the fields the
        // layout has.
        val emailValid = emailInput?.let { InputValidator.isEmailValid(it.text.toString()) } ?: true
        val passwordValid = passwordInput?.let { InputValidator.isPasswordValid(it.text.toString()) } ?: true
        // 验证码栏隐藏时不校验验证码
        val codeValid = codeInput?.let { codeInput ->
            if (codeLayout?.visibility != View.GONE) {
                // Only GONE skips the check; a code row that is merely INVISIBLE is still
                // validated.
                InputValidator.isCodeValid(codeInput.text.toString())
            } else {
                true
            }
        } ?: true

        // All three checks must pass.
        return emailValid && passwordValid && codeValid
    }

    private fun bindListeners() {

        // 密码输入框设置输入过滤与最大长度
        passwordInput?.filters = arrayOf<InputFilter>(
            InputFilterFactory.createFilter(),
            InputFilter.LengthFilter(20)
        )

        // Email gets the same shared filter as the password, with a 50-character cap instead of
        // 20.
        emailInput?.filters = arrayOf<InputFilter>(
            InputFilterFactory.createFilter(),
            InputFilter.LengthFilter(50)
        )

        // 邮箱输入框监听
        emailInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable) {
                // 有内容时显示清除按钮
                if ("" != emailInput?.text.toString()) {
                    emailClearIcon?.visibility = View.VISIBLE
                } else {
                    emailClearIcon?.visibility = View.GONE
                }
                // Runs after every email edit, including clears from the icon or from clearInputs.
                validateForm()
            }
        })
        
        // The listener does nothing, but setting it makes the field clickable.
        emailInput?.setOnClickListener { noopClick(it) }

        // 邮箱右侧清除按钮点击事件
        emailClearIcon?.setOnClickListener { onEmailClearClick(this, it) }

        // 密码输入框监听
        passwordInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable) {
                // 输入框中是否有汉字，如果有过滤掉
                editable.let {
                    // Removes characters in U+4E00 to U+9FFF in place. For example, with "a中b",
                    // 'a' at pos 0 is kept and '中' at pos 1 is deleted; 'b' then sits at pos 1, is
                    // kept, and the result is "ab".
                    var pos = 0
                    while (pos < it.length) {
                        val chr = it[pos]
                        if (chr in '\u4E00'..'\u9FFF') {
                            it.delete(pos, pos + 1)
                            //字符删掉之后，右边的字符会自动前移，所以pos不用递增了
                        } else
                            pos++
                    }
                }
                // 有内容时显示明文切换与清除按钮
                if ("" != passwordInput?.text.toString()) {
                    // The eye icon follows the text only while eyeLocked is false.
                    if (!eyeLocked) {
                        passwordEyeIcon?.visibility = View.VISIBLE
                    }
                    passwordClearIcon?.visibility = View.VISIBLE
                } else {
                    // 隐藏眼睛
                    if (!eyeLocked) {
                        passwordEyeIcon?.visibility = View.GONE
                    }
                    passwordClearIcon?.visibility = View.GONE
                }
                validateForm()
            }
        })

        // 密码明文切换
        passwordEyeIcon?.setOnClickListener { onEyeClick(this, it) }

        // 密码框清除按钮点击事件
        passwordClearIcon?.setOnClickListener { onPasswordClearClick(this, it) }

        // 验证码输入框监听
        codeInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable) {
                // The code field has no icons, so its watcher only re-runs validation.
                validateForm()
            }
        })

        // 提交按钮
        submitButton?.setOnClickListener { onSubmitClick(this, it) }

        // 获取验证码
        sendCodeButton?.setOnClickListener { onSendCodeClick(this, it) }
    }

    /**
     * Reads from the GameSdk context rather than the activity, so labels and error texts resolve
     * even after the weak reference is cleared.
     */
    private fun getString(resId: Int): String {
        return GameSdk.getInstance().getContext().resources.getString(resId)
    }

    /**
     * The click handlers are static functions that take the form explicitly; the lambdas in
     * bindListeners pass this.
     */
    companion object {
        @JvmStatic
        private fun noopClick(view: View) {
            // 空实现，不做处理
        }

        @JvmStatic
        private fun onEmailClearClick(holder: LoginFormView, view: View) {
            // 清空邮箱
            holder.emailInput?.setText("")
        }

        @JvmStatic
        private fun onPasswordClearClick(holder: LoginFormView, view: View) {
            holder.passwordInput?.setText("")
        }

        @JvmStatic
        private fun onEyeClick(holder: LoginFormView, view: View) {
            // Compares by identity with the shared singleton. Plain text switches to masked with
            // the closed-eye icon, and any other method switches to plain text with the open-eye
            // icon.
            if (holder.passwordInput?.transformationMethod === HideReturnsTransformationMethod.getInstance()) {
                holder.passwordInput?.transformationMethod = PasswordTransformationMethod.getInstance()
                // Puts the cursor back at the end of the text after the swap.
                holder.passwordInput?.text?.let { holder.passwordInput?.setSelection(it.length) }
                holder.passwordEyeIcon?.setImageResource(R.drawable.hw_eye_close)
            } else {
                holder.passwordInput?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                holder.passwordInput?.text?.let { holder.passwordInput?.setSelection(it.length) }
                holder.passwordEyeIcon?.setImageResource(R.drawable.hw_eye_open)
            }
        }

        @JvmStatic
        private fun onSubmitClick(holder: LoginFormView, view: View) {
            // Forwards the click without checking the form; validation is left to the listener,
            // for example through getEmail and getPassword.
            holder.getSubmitListener()?.onClick(view)
        }

        @JvmStatic
        private fun onSendCodeClick(holder: LoginFormView, view: View) {
            // With no email field, the listener runs directly. Otherwise getEmail shows the error
            // for rejected input and returns an empty string, and the listener runs only if the
            // validator accepts getEmail's result.
            if (holder.getEmailInput() == null || InputValidator.isEmailValid(holder.getEmail())) {
                holder.getSendCodeListener()?.onClick(view)
            }
        }
    }
}
