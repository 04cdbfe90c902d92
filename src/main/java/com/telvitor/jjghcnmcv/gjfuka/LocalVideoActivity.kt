/*
 * Lists the device's videos in a RecyclerView and opens VideoPlayActivity with the tapped item's
 * name and path. initViews sets up the list, adapter, empty view and click handling first.
 * initData then fills the adapter, but only inside the callback of the storage permission check. A
 * result with request code 1 runs initData again, so the list can fill once access is granted.
 */
package com.telvitor.jjghcnmcv.gjfuka

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.StatusBarUtil
import app.core.common.checkPermission
import app.core.common.click
import app.core.common.storagePermissions
import com.sc.player.yeye.R
import com.telvitor.jjghcnmcv.gjfuka.idhjzj.VideoItemAdapter
import com.telvitor.jjghcnmcv.nvbxmd.BaseActivity
import core.common.util.FileRepository

/**
 * Home's local video screen: the device's videos; a tap plays one.
 */
class LocalVideoActivity : BaseActivity() {

    /**
     * Lazy, so one adapter is built with the activity and shared by initViews, the click listener
     * and initData.
     */
    private val adapter by lazy { VideoItemAdapter(this) }

    override fun getLayoutId(): Int = R.layout.activity_local_video

    override fun initViews(savedInstanceState: Bundle?) {
        StatusBarUtil.applyStatusBarPadding(this, findViewById(R.id.rl_waste))
        findViewById<ImageView>(R.id.iv_back).click { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Shown whenever the adapter holds no items, e.g. before the permission callback has set a
        // list or when the MediaStore has no videos.
        adapter.setEmptyView(R.layout.layout_empty_view)
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            VideoPlayActivity.start(this, item.name, item.path)
        }
    }

    override fun initData() {
        // Request code 1 must match the check in onActivityResult; the list is loaded only from
        // the granted callback.
        checkPermission(storagePermissions, requestCode = 1) {
            adapter.setList(FileRepository.getInstance(this).getVideoList())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the all-files access settings screen: try the list again.
        if (requestCode == 1) initData()
    }
}
