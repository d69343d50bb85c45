/*
 * Empty marker interface; it declares no members for implementers to provide.
 */
package com.torrora.android.sdk.base

interface BaseView
