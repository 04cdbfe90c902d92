package com.telvitor.jjghcnmcv.gjfuka.idhjzj

import android.content.Context
import com.sc.player.yeye.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gbvnxm.eeiaos.CoverImageView

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import app.files.common.FileItem
import app.common.util.DimenUtils
import app.tools.common.TimeFormatter

/**
 * Rows are section titles, files or folders, chosen by item.type.
 */
class FileListAdapter(mcontext: Context) : BaseQuickAdapter<FileItem, BaseViewHolder>(R.layout.item_audio_list) {

    init {
        // Taps on moreIv go to the child-click listener, not to the item click.
        addChildClickViewIds(R.id.moreIv)
    }


    override fun convert(holder: BaseViewHolder, item: FileItem) {

        // Type 0 is a title row. Types 1 (file) and 2 (folder) hide the title and show the row layout.
        when (item.type){
            0->{
               // Rows are recycled, so each type sets every visibility it depends on.
               holder.setGone(R.id.titleLY,false)
               holder.setGone(R.id.audioLy,true)
            }
            1->{
                holder.setGone(R.id.titleLY,true)
                holder.setGone(R.id.audioLy,false)
                holder.setGone(R.id.coverIv,false)
                holder.setGone(R.id.moreIv,false)
                val img = holder.getView<CoverImageView>(R.id.coverIv)
                // The cover gets rounded corners on all sides and is loaded at 160 dp.
                img.setTransformation(RoundedCornersTransformation(55, 0, RoundedCornersTransformation.CornerType.ALL))
                // 160 dp at density 3.0 is 480 px, the decode size used for the cover.
                img.load(item.absolutePath, DimenUtils.dp2px(160f))
                holder.setText(R.id.title,item.title)
                // createTime is in milliseconds and is shown as yyyy-MM-dd HH:mm.
                holder.setText(R.id.time,TimeFormatter.format(item.createTime))
            }
            2->{
                holder.setGone(R.id.titleLY,true)
                holder.setGone(R.id.audioLy,false)
                // Type 2 rows have no cover, so the cover view is removed from layout.
                holder.setGone(R.id.coverIv,true)
                holder.setText(R.id.title,item.title)
                holder.setText(R.id.time,TimeFormatter.format(item.createTime))


                // The more button is hidden for the default folders (fileType 3 or 4) and shown for
                // every other folder.
                if (3 == item.fileType || 4 == item.fileType){
                    holder.setGone(R.id.moreIv,true)
                }else{
                    holder.setGone(R.id.moreIv,false)
                }
            }

        }



    }
}
