/*
 * Holds two display flags, both false unless the builder's matching method runs before build;
 * LoginActivity reads the login flag to show its agreement text.
 */
package com.torrora.android.sdk

class SDKConfig private constructor(private val services: Boolean, private val loginServices: Boolean) {

    fun showServicesAndPrivacyPolicy() = services

    fun showLoginServicesAndPrivacyPolicy() = loginServices

    class Builder {
        private var services = false
        private var loginServices = false

        fun showServicesAndPrivacyPolicy() = apply { services = true }

        fun showLoginServicesAndPrivacyPolicy() = apply { loginServices = true }

        fun build() = SDKConfig(services, loginServices)
    }
}
