/*
 * Exception carrying an integer code and a message; callback onFailed handlers in this document
 * receive it, and equality is defined by those two fields alone.
 */
package com.torrora.android.sdk.f

class ApiException(
    val code: Int,
    val msg: String
) : Exception(msg) {

    override fun toString(): String {
        return "code:$code,msg;$msg"
    }

    /**
     * Two instances are equal when both code and msg match, whatever their stack traces or causes.
     * hashCode mixes the same two fields, so equal exceptions hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiException) {
            return false
        }
        if (code != other.code) {
            return false
        }
        if (msg != other.msg) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + msg.hashCode()
        return result
    }
}
