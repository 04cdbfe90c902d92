/*
 * Drives the home screen: initViews wires each icon to a screen or web page, initData seeds the
 * file store with three records, and onResume may load an ad into the fl_container view. Every
 * navigation runs inside runWithAgreement on the host activity. The "isFirst1" setting links two
 * steps: initViews sets it true, and onResume loads the ad only while it is true. A "logo" value
 * of 0 makes the icon prompt appear during setup.
 */
package com.telvitor.jjghcnmcv.gjfuka

import android.graphics.Paint
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.common.AdLoader
import app.core.common.runWithAgreement
import app.files.common.FileItem as FolderItem
import app.ui.common.web.WebActivity
import app.main.core.ui.dialog.IconPromptDialog
import app.core.common.click
import app.common.util.SettingsStore
import app.common.util.StatusBarUtil
import com.sc.player.yeye.R
import com.telvitor.jjghcnmcv.nvbxmd.BaseVmFragment
import com.telvitor.jjghcnmcv.gjfuka.fbvnxj.LauncherIconActivity as ChangeLogoActivity
import com.renlavex.ddoziks.FileViewModel
import org.jetbrains.anko.support.v4.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class HomeFragment : BaseVmFragment<FileViewModel>() {
    override fun getLayoutId(): Int = R.layout.fragment_home
    override fun createViewModel(): FileViewModel {
        return getViewModel()
    }

    override fun initViews() {
        val homeTopLayout = requireView().findViewById<RelativeLayout>(R.id.ll_home_top)
        StatusBarUtil.applyStatusBarPadding(requireActivity(),homeTopLayout)
        StatusBarUtil.setLightMode(requireActivity(),false)
        SettingsStore.put("isFirst1",true)
        val ivPrivacyVideo = requireView().findViewById<ImageView>(R.id.iv_privacy_video)
        // Both privacy tiles open the same PrivateFilesActivity and differ only in the "file_type"
        // extra: 2 for this video tile, 1 for the picture tile below.
        ivPrivacyVideo.click {
                requireActivity().runWithAgreement {
                    startActivity<PrivateFilesActivity>(Pair("file_type",2))
                }
        }
        val ivPrivacyPicture = requireView().findViewById<ImageView>(R.id.iv_privacy_picture)
        ivPrivacyPicture.click {
                requireActivity().runWithAgreement {
                    startActivity<PrivateFilesActivity>(Pair("file_type",1))
                }
        }
        val ivPasswordSet = requireView().findViewById<ImageView>(R.id.iv_password_set)
        ivPasswordSet.click {
                requireActivity().runWithAgreement {
                    startActivity<PasswordChangeActivity>()
                }
        }
        val ivChangeLogo = requireView().findViewById<ImageView>(R.id.iv_change_logo)
        // ChangeLogoActivity is also reached through the confirm button in showIconPrompt, with
        // the same agreement wrapper.
        ivChangeLogo.click {
                requireActivity().runWithAgreement {
                    startActivity<ChangeLogoActivity>()
                }
        }
        val ivLocalVideo = requireView().findViewById<ImageView>(R.id.iv_local_video)
        ivLocalVideo.click {
                requireActivity().runWithAgreement {
                    startActivity<LocalVideoActivity>()
                }
        }
        requireView().findViewById<TextView>(R.id.tv_beian).paint.flags = Paint.UNDERLINE_TEXT_FLAG// 设置文字加下划线
        requireView().findViewById<LinearLayout>(R.id.ll_beian).click {
                requireActivity().runWithAgreement {
                    WebActivity.start(requireContext(),"https://beian.miit.gov.cn/#/Integrated/recordQuery","备案")
                }
        }
        // getInt falls back to 0, so a missing "logo" key also shows the prompt, and any nonzero
        // value suppresses it. Nothing in this class writes "logo".
        if(SettingsStore.getInt("logo",0) == 0){
            showIconPrompt()
        }

    }
    /**
     * Only a confirm listener is registered, so closing the dialog any other way starts nothing
     * here.
     */
    fun showIconPrompt(){
        val dialog = IconPromptDialog(requireActivity())
        dialog.setOnConfirmListener(object : IconPromptDialog.ConfirmListener{
            override fun onConfirm() {
                requireActivity().runWithAgreement {
                    startActivity<ChangeLogoActivity>()
                }
            }
        })
        dialog.show()
    }
    override fun initObservers() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    // Inserts the initial records, including the two default folders
    override fun initData() {
        // The first record (the add tile) sets only id 1 and keeps every other field at its default.
        val  firstItem = FolderItem().apply {
            id = 1
        }
        // All three inserts use the same "save_id_insert" tag and fixed ids 1 to 3, so each call
        // to initData submits those ids again. How a repeated id is handled is up to insertFile.
        viewModel.insertFile(firstItem,"save_id_insert")
        // The two folders differ only in id and fileType (2 with 3, 3 with 4) and share the same
        // name, type and zero size.
        val  normalImage = FolderItem().apply {
            isDefault = true
            id =  2
            type = 2
            title = "默认文件夹"
            fileType = 3
            size = 0
            // Each folder reads the clock on its own, so the two createTime values can differ by a
            // few milliseconds.
            createTime =  System.currentTimeMillis()
        }
        viewModel.insertFile(normalImage,"save_id_insert")
        val  privateImage = FolderItem().apply {
            isDefault = true
            id =  3
            type = 2
            title = "默认文件夹"
            fileType = 4
            size = 0
            createTime =  System.currentTimeMillis()
        }
        viewModel.insertFile(privateImage,"save_id_insert")
    }
    override fun onResume() {
        super.onResume()
        // The flag is cleared before the ad loads, so later resumes skip the ad until initViews
        // sets the flag again.
        if(SettingsStore.getBoolean("isFirst1")){
            SettingsStore.put("isFirst1",false)
            AdLoader.loadAd(requireActivity(), requireView().findViewById(R.id.fl_container))
        }
    }
}
