/*
 * Hosts the delete-account confirmation. Confirming shows loading and calls the delete endpoint.
 * Failure hides loading and shows the server's message; success logs out through QuickGameManager,
 * which also notifies the game, and closes. Cancel, or a back press the fragment leaves unhandled,
 * closes it.
 */
package com.torrora.android.sdk.m.account

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.request
import com.torrora.android.sdk.utils.DialogUtils

class AccountActivity : FragmentActivity(), DestroyAccountFragment.DestroyAccountListener {

    /**
     * One fragment per activity, built with this activity as its listener.
     */
    private val fragment = DestroyAccountFragment(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fragment takes its listener in its constructor, so saved fragments are never restored.
        super.onCreate(null)
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
    }

    override fun onConfirm() {
        fragment.showLoading()
        request("/v1/account/delete", null, {
            fragment.hideLoading()
            DialogUtils.show(this, it.msg)
        }) {
            fragment.hideLoading()
            QuickGameManager.getInstance().logout(this)
            finish()
        }
    }

    override fun onCancel() {
        finish()
    }

    override fun onBackPressed() {
        if (!fragment.onBackPressed()) {
            super.onBackPressed()
        }
    }
}
