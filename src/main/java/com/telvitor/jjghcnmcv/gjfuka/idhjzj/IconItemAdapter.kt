package com.telvitor.jjghcnmcv.gjfuka.idhjzj

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import app.main.common.data.bean.IconItem
import com.sc.player.yeye.R

/**
 * Binds one icon cell and shows the check mark only for the item whose isSelected is set.
 */
class IconItemAdapter : BaseQuickAdapter<IconItem, BaseViewHolder>(R.layout.item_icon2) {

    override fun convert(holder: BaseViewHolder, item: IconItem) {
        holder.setImageResource(R.id.icon,item.imageResId)
        // Both branches set visibility because recycled holders keep the state of the item they
        // showed before.
        if (item.isSelected){
            holder.setVisible(R.id.checkIv,true)
        }else{
            holder.setVisible(R.id.checkIv,false)
        }
    }
}
