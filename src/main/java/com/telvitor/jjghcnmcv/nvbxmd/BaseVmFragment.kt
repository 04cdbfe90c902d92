/*
 * Adds a ViewModel to the lazy fragment load. Each lazyLoad creates the ViewModel, attaches
 * observers and then runs initViews and initData. A second cache, viewCache2, is the one emptied
 * when the view is destroyed.
 */
package com.telvitor.jjghcnmcv.nvbxmd

import android.view.View
import com.renlavex.ddoziks.base.BaseViewModel

abstract class BaseVmFragment<VM : BaseViewModel> : BaseFragment() {
    lateinit var mViewModel: VM

    val viewModel: VM get() = mViewModel

    /**
     * 初始化观察者
     */
    abstract fun initObservers()

    /**
     * 创建ViewModel实例
     */
    abstract fun createViewModel(): VM

    override fun lazyLoad() {
        // Since isLoaded is reset on onDestroyView, a recreated view gets a fresh ViewModel from
        // createViewModel.
        mViewModel = createViewModel()
        initObservers()
        super.lazyLoad()
    }

    // 适用于Fragment的onDestroyView生命周期销毁时
    val viewCache2 = mutableMapOf<Int, View>()

    /**
     * This override replaces the base clearing, so only viewCache2 is emptied and viewCache keeps
     * its entries.
     */
    override fun clearViewCache() {
        viewCache2.clear()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
