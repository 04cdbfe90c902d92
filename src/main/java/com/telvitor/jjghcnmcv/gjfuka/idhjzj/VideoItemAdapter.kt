/*
 * Shows a video row with a center-cropped Glide thumbnail from item.path, the item's name, its
 * time formatted by TimeFormatter, and its duration as minutes:seconds.
 */
package com.telvitor.jjghcnmcv.gjfuka.idhjzj

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import app.tools.common.TimeFormatter
import app.main.common.data.bean.MediaItem
import com.sc.player.yeye.R

class VideoItemAdapter(context: Context) : BaseQuickAdapter<MediaItem, BaseViewHolder>(R.layout.item_video2) {

    @SuppressLint("CheckResult")
    override fun convert(holder: BaseViewHolder, item: MediaItem) {
        // The placeholder shows while the image loads and again if the load fails.
        Glide.with(context)
            .load(item.path)
            .placeholder(R.mipmap.placeholder)
            .error(R.mipmap.placeholder)
            .centerCrop()
            .into(holder.getView<ImageView>(R.id.img))

        holder.setText(R.id.title,item.name)
        holder.setText(R.id.time,TimeFormatter.format(item.time))

        // seconds part of the duration, which is in milliseconds
        val s =(item.duration/1000) %60
        // Minutes do not wrap at 60, so 3725000 ms gives 62 minutes and 5 seconds and shows
        // "62:05". Durations of 100 minutes or more show three minute digits.
        val m = String.format("%02d", item.duration / 60000)

        // Pads to two digits, so 65000 ms gives 1 minute and 65 % 60 = 5 seconds and shows
        // "01:05", while 42000 ms shows "00:42".
        if (s<10){
            holder.setText(R.id.videoDuration,"$m:0$s")
        }else{
            holder.setText(R.id.videoDuration,"$m:$s")
        }
    }
}
