package com.torrora.android.sdk.base

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    /** The host activity asks its fragment first; true means the back press was handled. */
    open fun onBackPressed(): Boolean = false
}
