/*
 * Defers a fragment's setup until it is first resumed while not hidden. At that point lazyLoad
 * runs initViews and then initData, and isLoaded records that the setup is done. Destroying the
 * view clears isLoaded and the view cache, so a recreated view runs the setup again.
 */
package com.telvitor.jjghcnmcv.nvbxmd

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    val viewCache = mutableMapOf<Int, View>()
    /**
     * isLoaded is true once lazyLoad has run for the current view.
     */
    var isLoaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        return inflater.inflate(getLayoutId(),container,false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting the flag makes the next onResume load the recreated view again.
        isLoaded = false
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()
        // 首次可见时才加载
        if (!isLoaded && !isHidden) {
            lazyLoad()
            isLoaded = true
        }
    }

    open fun lazyLoad() {
        initViews()
        initData()
    }

    /**
     * 初始化view
     */
    abstract fun initViews()

    /**
     * 初始化数据
     */
    abstract fun initData()

    // 适用于Fragment的findViewById生命周期销毁时
    open fun clearViewCache() {
        viewCache.clear()
    }
}
