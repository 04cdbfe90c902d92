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
 * Shows one image with a title; both values come from the Starter companion, not from intent
 * extras, so open this screen through Starter.start.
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
        // Starter.title holds whatever the most recent start call set, and is empty if start was
        // never called.
        tv_title.setText(Starter.title)
        val iv_img = findViewById<ImageView>(R.id.iv_img)
        // An empty imagePath gives Glide nothing to load, so the view stays blank.
        Glide.with(this).load(imagePath).into(iv_img)
        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.click {
                finish()
        }
    }



    /**
     * The title and path live in shared static fields, so a second start call replaces them for
     * any instance that reads them later.
     */
    companion object Starter {
        private var imagePath: String = ""
        private var title: String = ""
        fun start(context: Context, title:String, path: String) {
            val intent = Intent(context, ImagePreviewActivity::class.java)

            // The fields must be set before startActivity, because initViews reads them when the
            // new screen is created.
            this@Starter.title = title

            this@Starter.imagePath = path

          context.startActivity(intent)

        }
    }

}
