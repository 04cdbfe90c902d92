/*
 * Shows a dialog with a banner ad and a non-scrolling three-column grid of nine logo choices,
 * pre-marking the one whose index is stored under "logo" in SettingsStore. Tapping a cell moves
 * the single selection mark there and records its position. Confirm passes that item to the
 * registered listener and closes the dialog, while cancel only closes it.
 */
package com.telvitor.jjghcnmcv.gjfuka.logodialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvitor.jjghcnmcv.gjfuka.idhjzj.IconItemAdapter
import com.sc.player.yeye.R
import app.core.common.AdLoader
import app.ui.dialog.permission.BaseDialog
import app.common.util.SettingsStore
import app.main.common.data.bean.IconItem as CornerType

class LogoPickerDialog(context: Context) : BaseDialog(context) {

    var itemList: ArrayList<CornerType>? = null
    var adapter: IconItemAdapter? = null
    var selectedPosition = 0

    @JvmField
    val layoutResId = R.layout.dialog_logo_choose

    @JvmField
    var context: Context? = context

    interface OnLogoSelectedListener {
        fun onSelected(cornerType: CornerType)
    }

    var selectedListener: OnLogoSelectedListener? = null

    fun setOnLogoSelectedListener(listener: OnLogoSelectedListener) {
        selectedListener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The dialog must be built with an Activity context, or this cast throws.
        val activity = context as Activity

        val bannerContainer = findViewById<FrameLayout>(R.id.fl_container)
        AdLoader.loadAd(activity, bannerContainer, 1)

        // Each item's id equals its list position, so the stored value also serves as
        // selectedPosition; e.g. stored 4 marks cat_heart, and confirming without a tap returns
        // it.
        val current = SettingsStore.getInt("logo", 0)
        selectedPosition = current
        itemList = arrayListOf(
            CornerType(0, R.drawable.default_corner, current == 0),
            CornerType(1, R.drawable.cat_choice, current == 1),
            CornerType(2, R.drawable.cat_love, current == 2),
            CornerType(3, R.drawable.cat_moon, current == 3),
            CornerType(4, R.drawable.cat_heart, current == 4),
            CornerType(5, R.drawable.cat_star, current == 5),
            CornerType(6, R.drawable.cat_summer, current == 6),
            CornerType(7, R.drawable.cat_stripe, current == 7),
            CornerType(8, R.drawable.cat_sunshine, current == 8)
        )

        findViewById<RecyclerView>(R.id.rv_logo).apply {
            layoutManager = object : GridLayoutManager(this@LogoPickerDialog.context, 3, RecyclerView.VERTICAL, false) {
                // Scrolling is off, so all three rows of three must fit in the layout.
                override fun canScrollVertically() = false
            }
            // The adapter goes into both the RecyclerView and the dialog's field, because the
            // calls below reach it through the field.
            adapter = IconItemAdapter().also { this@LogoPickerDialog.adapter = it }
        }
        adapter?.setNewInstance(itemList)
        adapter?.setOnItemClickListener { adapter, _, position ->
            selectedPosition = position
            // Clearing every item first keeps at most one marked, so the toggle on the next line
            // always ends with the tapped item selected.
            itemList!!.forEach { it.setSelected(false) }
            itemList!![position].setSelected(!itemList!![position].isSelected())
            // A full refresh redraws both the old and the new selection.
            adapter.notifyDataSetChanged()
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            // The confirm button reports the last tapped item, or the stored one when none was
            // tapped.
            selectedListener?.onSelected(itemList!![selectedPosition])
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }

    override val dimAmount = 0.8f

    override val title: Nothing? get() {
        return null
    }

    override val subtitle: Nothing? get() {
        return null
    }
}
