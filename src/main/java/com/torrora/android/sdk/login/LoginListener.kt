/*
 * Implemented by LoginActivity, which forwards both calls to LoginManager.
 */
package com.torrora.android.sdk.login

interface LoginListener {
    fun sendCode(email: String, type: Int)
    fun register(email: String, password: String, code: String?)
}
