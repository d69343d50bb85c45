/*
 * Login result given to the game; failed and cancelled logins pass the all-default instance.
 */
package com.torrora.android.sdk.bean

class QGUserData(
    val uid: String = "",
    val token: String = "",
    val userName: String = "",
    val openType: String = "",
    val isGuest: Boolean = false
)
