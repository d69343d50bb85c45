/*
 * Opens Android share flows for local files by turning each path into a content URI from the app's
 * FileProvider. All three methods use the authority made of the package name plus
 * ".qgFileProvider" and grant receivers read access to those URIs. They differ only in sending a
 * single stream or several, and in how the MIME type is chosen.
 */
package com.torrora.android.sdk.g

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

object ShareHelper {
    fun shareMultipleImages(activity: Activity, mediaPaths: ArrayList<String>) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND_MULTIPLE
        // Without this read grant, the receiving app could not open the content URIs it is given.
        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

        val uris = arrayListOf<Uri>()
        mediaPaths.forEach { path ->
            val fileUri = FileProvider.getUriForFile(activity, "${activity.packageName}.qgFileProvider", File(path))
            uris.add(fileUri)
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        // Every item is labeled with a generic image type, whatever the files actually contain.
        shareIntent.type = "image/*"

        // The intent is started directly rather than wrapped in a chooser. startActivity throws
        // ActivityNotFoundException if no app can handle it.
        activity.startActivity(shareIntent)
    }

    fun shareImage(activity: Activity, mediaPath: String) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

        val fileUri = FileProvider.getUriForFile(activity, "${activity.packageName}.qgFileProvider", File(mediaPath))
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
        shareIntent.type = "image/*"

        activity.startActivity(shareIntent)
    }

    fun shareFile(activity: Activity, mediaPath: String) {
        val file = File(mediaPath)

        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

        val fileUri = FileProvider.getUriForFile(activity, "${activity.packageName}.qgFileProvider", file)
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
        // The type is looked up from the provider URI, so it follows the file's extension instead
        // of being fixed to images as in the other two methods.
        shareIntent.type = activity.contentResolver.getType(fileUri)

        activity.startActivity(shareIntent)
    }
}
