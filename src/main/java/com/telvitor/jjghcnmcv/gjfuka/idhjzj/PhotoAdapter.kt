/*
 * Shows Photo rows with a Glide-loaded image, a title and a formatted creation time. Two flags on
 * each item drive the row: isShow shows or hides the select, share and favorite buttons, and
 * isChoose sets the select button's selected state. setAllEditMode and selectAll set one flag on
 * every item and redraw the whole list, while toggleSelect flips one item and redraws only its
 * row.
 */
package com.telvitor.jjghcnmcv.gjfuka.idhjzj

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import com.sc.player.yeye.R

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.storage.database.Photo

import app.tools.common.TimeFormatter

class PhotoAdapter(context: Context) : BaseQuickAdapter<Photo, BaseViewHolder>(R.layout.item_photo) {

    init {
        // Taps on the three buttons are reported as child clicks, so the screen's child-click
        // listener must tell them apart by view id.
        addChildClickViewIds(R.id.select)

        addChildClickViewIds(R.id.shareIv)

        addChildClickViewIds(R.id.favoriteIv)

    }
    fun selectAll( selected: Boolean) {
        for (i in this.data.indices) {
            this.data[i].isChoose = selected
        }
        notifyDataSetChanged()
    }

    fun toggleSelect(position: Int) {
        // position must be a valid index into data, or this throws; only this row is rebound.
        data[position].isChoose = !data[position].isChoose
        notifyItemChanged(position)
    }
    fun setAllEditMode(edit: Boolean) {
        for (i in this.data.indices) {
            this.data[i].isShow = edit
        }
        notifyDataSetChanged()
    }

    @SuppressLint("CheckResult")
    override fun convert(holder: BaseViewHolder, item: Photo) {
        val icon = holder.getView<ImageView>(R.id.img)

        Glide.with(context)
            .load(item.absolutePath)
            .into(icon)
        holder.setText(R.id.title,item.title)
        holder.setText(R.id.time,TimeFormatter.format(item.createTime))

        // Edit mode is per item, so rows can differ unless setAllEditMode has set every item the
        // same.
        if (item.isShow){
            holder.setGone(R.id.select,false)
            holder.setGone(R.id.shareIv,false)
            holder.setGone(R.id.favoriteIv,false)
        }else{
            holder.setGone(R.id.select,true)
            holder.setGone(R.id.shareIv,true)
            holder.setGone(R.id.favoriteIv,true)
        }

        val select = holder.getView<ImageView>(R.id.select)

        select.isSelected = item.isChoose
    }
}
