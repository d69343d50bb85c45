/*
 * Shows text as an OK dialog or a short toast, doing nothing when the activity is null or already
 * finishing.
 */
package com.torrora.android.sdk.utils

import android.app.Activity
import android.app.AlertDialog
import android.widget.Toast

object DialogUtils {
    fun show(activity: Activity?, text: String) {
        if (activity == null || activity.isFinishing) return
        AlertDialog.Builder(activity).setMessage(text).setPositiveButton(android.R.string.ok, null).show()
    }

    fun showMessage(activity: Activity?, text: String) {
        if (activity == null || activity.isFinishing) return
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
    }
}
