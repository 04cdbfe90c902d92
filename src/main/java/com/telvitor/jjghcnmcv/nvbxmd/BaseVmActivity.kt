/*
 * Extends the activity startup so that a ViewModel from createViewModel is stored and its
 * observers are attached before initViews and initData run.
 */
package com.telvitor.jjghcnmcv.nvbxmd

import android.os.Bundle
import com.renlavex.ddoziks.base.BaseViewModel

abstract class BaseVmActivity<VM : BaseViewModel> : BaseActivity() {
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

    override fun initViewAndData(savedInstanceState: Bundle?) {
        // Because of this order, mViewModel is already set when initViews and initData use
        // viewModel.
        mViewModel = createViewModel()
        initObservers()
        super.initViewAndData(savedInstanceState)
    }
}
