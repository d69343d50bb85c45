/*
 * Base fragment that inflates a subclass layout, runs its view and data hooks in a fixed order,
 * and shows or hides a loading overlay and message found by fixed ids in that layout.
 */
package com.torrora.android.sdk.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.torrora.android.sdk.R

/**
 * 统一展示loading的Fragment
 */
abstract class BaseLoadingFragment : BaseFragment(),
    BaseView {
    private var loadingView: FrameLayout? = null
    private var loadingMsgView: TextView? = null

    /**
     * 显示loading，msg为空时不显示文字
     */
    fun showLoading(msg: String? = null) {
        loadingView?.visibility = View.VISIBLE
        // A null or empty msg hides the text line, so showLoading("") shows only the overlay; if
        // the layout lacks either view, the safe calls do nothing.
        if (msg != null && msg.isNotEmpty()) {
            loadingMsgView?.visibility = View.VISIBLE
            loadingMsgView?.text = msg
        } else {
            loadingMsgView?.visibility = View.GONE
        }
    }

    /**
     * 取消loading
     */
    fun hideLoading() {
        loadingView?.visibility = View.GONE
    }

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View)

    abstract fun initData()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(getLayoutId(), container, false)
        // initView runs before the loading views are looked up, so calling showLoading from
        // initView finds null fields and has no effect.
        initView(rootView)
        loadingView = rootView.findViewById(R.id.loading_view)
        loadingMsgView = rootView.findViewById(R.id.tv_loading_msg)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData runs after onCreateView has stored the loading views, so loading can be shown
        // from here.
        initData()
    }
}
