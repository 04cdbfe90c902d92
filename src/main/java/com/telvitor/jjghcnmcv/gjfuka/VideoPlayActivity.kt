/*
 * Plays one video file in a VideoView with the system MediaController, taking the title and file
 * path from the extras that start() puts on the intent. Playback begins as soon as the views are
 * set up, and pausing the activity pauses the video.
 */
package com.telvitor.jjghcnmcv.gjfuka

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView
import app.common.util.StatusBarUtil
import app.core.common.click
import com.sc.player.yeye.R
import com.telvitor.jjghcnmcv.nvbxmd.BaseActivity

/**
 * Plays one video file, with the title in the top bar; open it through [start].
 */
class VideoPlayActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_video_play

    override fun initViews(savedInstanceState: Bundle?) {
        StatusBarUtil.applyStatusBarPadding(this, findViewById(R.id.rl_waste))
        // The extra keys "title" and "path" must match those written in start(); a missing title
        // leaves the bar blank.
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_back).click { finish() }
        val videoView = findViewById<VideoView>(R.id.video_view)
        videoView.setMediaController(MediaController(this))
        videoView.setVideoPath(intent.getStringExtra("path"))
        // Starts playing right away, with no wait for the user.
        videoView.start()
    }

    override fun initData() {}

    override fun onPause() {
        super.onPause()
        // Found again by id, because no field keeps the VideoView.
        findViewById<VideoView>(R.id.video_view).pause()
    }

    companion object {
        fun start(context: Context, title: String?, path: String?) {
            context.startActivity(
                Intent(context, VideoPlayActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("path", path)
            )
        }
    }
}
