package com.torrora.android.sdk.login

import android.text.InputFilter

object InputFilterFactory {
    /** Drops whitespace from what is typed or pasted. */
    fun createFilter() = InputFilter { source, start, end, _, _, _ ->
        val typed = source.subSequence(start, end)
        if (typed.any { it.isWhitespace() }) typed.filterNot { it.isWhitespace() } else null
    }
}
