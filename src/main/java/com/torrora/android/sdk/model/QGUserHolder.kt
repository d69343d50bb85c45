/*
 * Login state code: 1 done, 2 cancelled, 3 failed, as LoginManager and LoginActivity report them.
 */
package com.torrora.android.sdk.model

class QGUserHolder(val stateCode: Int) {
    companion object {
        const val DONE = 1
        const val CANCELLED = 2
        const val FAILED = 3
    }
}
