/*
 * Checks for an email shape, a password of 6 to 20 characters, and a code of exactly six digits.
 */
package com.torrora.android.sdk.utils

object InputValidator {
    private val email = Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}")
    private val code = Regex("\\d{6}")

    fun isEmailValid(text: String) = email.matches(text)
    fun isPasswordValid(text: String) = text.length in 6..20
    fun isCodeValid(text: String) = code.matches(text)
}
