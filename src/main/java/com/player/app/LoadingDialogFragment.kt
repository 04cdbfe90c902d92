/*
 * Loading dialog with one message line. Create it with newInstance, then call showLoading, which
 * stores the message id and cancel flag before showing under a fixed tag. onViewCreated reads that
 * id later and falls back to str_loading. Views are found through a per-id cache, which
 * onDestroyView empties.
 */
package com.player.app

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.sc.player.yeye.R

/**
 * 加载提示框
 */
class LoadingDialogFragment : DialogFragment() {
    /** 对话框显示的文字 */
    @StringRes
    private var messageResId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //去掉背景框标题
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background leaves only the inflated layout visible, without the
        // default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.layout_loading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvMessage = findCachedView(R.id.tvMessage) as TextView
        // messageResId stays null if the dialog was shown without showLoading, so the default
        // loading text is used.
        tvMessage.text = getString(messageResId ?: R.string.str_loading)
    }

    /**
     * 显示加载框
     * @param fragmentManager FragmentManager
     * @param messageResId 要显示的提示内容
     * @param cancelable 是否支持取消
     */
    fun showLoading(
        fragmentManager: FragmentManager,
        @StringRes messageResId: Int,
        cancelable: Boolean
    ) {
        // Stored before show because onViewCreated reads it later, once the view exists.
        this.messageResId = messageResId
        setCancelable(cancelable)
        //判断容错
        try {
            // Errors from show, such as showing after the host has saved its state, are printed
            // and ignored, so the dialog just does not appear.
            show(fragmentManager, "progressDialogFragment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops references to the destroyed view hierarchy so that a recreated view is looked up
        // again.
        clearViewCache()
    }

    companion object {
        fun newInstance(): LoadingDialogFragment {
            return LoadingDialogFragment()
        }
    }

    private val viewCache = mutableMapOf<Int, View?>()

    private fun clearViewCache() {
        viewCache.clear()
    }

    private fun findCachedView(viewId: Int): View? {
        // getOrPut also recomputes keys mapped to null, so a lookup made before the view exists is
        // retried later.
        return viewCache.getOrPut(viewId) {
            view?.findViewById(viewId)
        }
    }
}
