/*
 * Shows a grid cell for picking media. The select view's selected state follows item.choose. The
 * image at item.path is loaded with Glide, center-cropped, with the same placeholder shown while
 * loading and on error.
 */
package com.telvitor.jjghcnmcv.gjfuka.idhjzj

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import app.main.common.data.bean.MediaItem
import com.sc.player.yeye.R

class SelectableMediaAdapter(context: Context) : BaseQuickAdapter<MediaItem, BaseViewHolder>(R.layout.item_video_choose) {

    override fun convert(holder: BaseViewHolder, item: MediaItem) {
       val select = holder.getView<ImageView>(R.id.select)
       val icon = holder.getView<ImageView>(R.id.img)

        // This is set on every bind, so a recycled cell shows the new item's choice and not the
        // last one's.
        select.isSelected = item.choose

        // Types 1 and 2 load the same way, and any other mediaType skips the image load.
        when (item.mediaType) {
            1 -> {
                Glide.with(context)
                    .load(item.path)
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .centerCrop()
                    .into(icon)
            }
            2 -> {
                Glide.with(context)
                    .load(item.path)
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .centerCrop()
                    .into(icon)
            }
        }
    }
}
