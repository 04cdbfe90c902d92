package com.telvitor.jjghcnmcv.gjfuka

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.telvitor.jjghcnmcv.nvbxmd.BaseActivity
import com.sc.player.yeye.R
import app.common.util.StatusBarUtil
import app.core.common.click

/**
 * Shows one image with a title; both values come as intent extras, so open this screen through
 * Starter.start.
 */
class ImagePreviewActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_image_preview
    }

    override fun initData() {}

    override fun initViews(savedInstanceState: Bundle?) {
        val rl_waste = findViewById<RelativeLayout>(R.id.rl_waste)
        StatusBarUtil.applyStatusBarPadding(this, rl_waste)
        StatusBarUtil.setLightMode(this, false)
        val tv_title = findViewById<TextView>(R.id.tv_title)
        // The extras stay with the intent, so a screen recreated by the system shows them again.
        tv_title.setText(intent.getStringExtra("title"))
        val iv_img = findViewById<ImageView>(R.id.iv_img)
        // A missing path gives Glide nothing to load, so the view stays blank.
        Glide.with(this).load(intent.getStringExtra("path")).into(iv_img)
        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.click {
                finish()
        }
    }



    companion object Starter {
        fun start(context: Context, title:String, path: String) {
            val intent = Intent(context, ImagePreviewActivity::class.java)

            intent.putExtra("title", title)

            intent.putExtra("path", path)

          context.startActivity(intent)

        }
    }

}
