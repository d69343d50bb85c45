/*
 * Adds one account button to the activity's content frame, pinned top-end; clicking it opens
 * AccountActivity. The tag lets a repeat call find the existing button and return, so each
 * activity holds at most one.
 */
package com.torrora.android.sdk.m

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import com.torrora.android.sdk.R
import com.torrora.android.sdk.m.account.AccountActivity

object FloatView {

    private const val TAG = "qg_float_view"

    fun show(activity: Activity) {
        // Returns quietly when the activity has no content frame.
        val content = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        if (content.findViewWithTag<View>(TAG) != null) {
            return
        }
        val button = Button(activity)
        button.tag = TAG
        button.setText(R.string.qg_account_float)
        button.setOnClickListener { activity.startActivity(Intent(activity, AccountActivity::class.java)) }
        content.addView(button, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }
}
