/*
 * Shows a list of FileItem rows, each with a title and an on/off switch image.
 */
package com.telvitor.jjghcnmcv.gjfuka.idhjzj

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import app.files.common.FileItem
import com.sc.player.yeye.R

class TextToggleAdapter : BaseQuickAdapter<FileItem, BaseViewHolder>(R.layout.item_text_toggle) {

    /**
     * Binds a named row whose switch image follows isChoose.
     */
    override fun convert(holder: BaseViewHolder, item: FileItem) {

        holder.setText(R.id.title,item.title)
        // Both branches set an image, so a recycled row always gets the switch for the current
        // item.
        if (item.isChoose){
            holder.setImageResource(R.id.switchIv,R.mipmap.icon_button1)
        }else{
            holder.setImageResource(R.id.switchIv,R.mipmap.icon_button2a)
        }
    }
}
