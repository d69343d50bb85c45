/*
 * Builds the agreement sentence from string resources, with the terms and privacy names filled in,
 * and makes each name a link to the URL held in its own string resource.
 */
package com.torrora.android.sdk.utils

import android.app.Activity
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.TextView
import com.torrora.android.sdk.R

object TextLinkUtils {
    /** "I agree to the Terms ... and Privacy ...", each name a link to its page. */
    fun setAgreementText(activity: Activity, textView: TextView?) {
        textView ?: return
        val terms = activity.getString(R.string.sdk_agreement_terms)
        val privacy = activity.getString(R.string.sdk_agreement_privacy)
        val text = activity.getString(R.string.sdk_agreement_content1, terms, privacy)
        val spans = SpannableString(text)
        for ((word, url) in listOf(terms to R.string.sdk_agreement_terms_url, privacy to R.string.sdk_agreement_privacy_url)) {
            // indexOf gives the first place each name appears in the finished sentence, and the
            // span covers exactly the name's length.
            val at = text.indexOf(word)
            spans.setSpan(URLSpan(activity.getString(url)), at, at + word.length, 0)
        }
        textView.text = spans
        // Without LinkMovementMethod the URLSpans are drawn but taps on them do nothing.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
