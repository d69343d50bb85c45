/*
 * Account-deletion confirmation screen whose yes and no buttons call onConfirm and onCancel on the
 * listener given to the constructor. The agreement text is filled in only when the SDK config asks
 * for the services and privacy policy.
 */
package com.torrora.android.sdk.m.account

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseLoadingFragment
import com.torrora.android.sdk.utils.TextLinkUtils

class DestroyAccountFragment(listener: DestroyAccountListener) : BaseLoadingFragment() {

    private val callback = listener
    interface DestroyAccountListener {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * Returns false on every back press; BaseLoadingFragment decides what that means.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.qg_fragment_trash_account
    }

    override fun initView(view: View) {
        view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)
            ?.setOnClickListener { onConfirmClick(it) }
        view.findViewById<Button>(R.id.hw_btn_destroy_account_mo)?.setOnClickListener { onCancelClick(it) }
        if (GameSdk.getInstance().getSdkConfig().showServicesAndPrivacyPolicy()) {
            TextLinkUtils.setAgreementText(requireActivity(), view.findViewById<TextView>(R.id.tv_user_agreement))
        }
    }

    /**
     * Nothing is loaded; the screen only shows its layout.
     */
    override fun initData() {
    }

    fun getCallback(): DestroyAccountListener {
        return callback
    }

    private fun onConfirmClick(view: View) {
        getCallback().onConfirm()
    }

    private fun onCancelClick(view: View) {
        getCallback().onCancel()
    }
}
