/*
 * EventBus event posted by LoginManager.sendCode, carrying send_code.success or send_code.failed.
 */
package com.torrora.android.sdk.event

class EmailCodeEvent(val result: String)
