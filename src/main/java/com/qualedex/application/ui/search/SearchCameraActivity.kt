package com.qualedex.application.ui.search

import android.net.Uri
import android.os.Bundle
import app.helper.MediaPicker
import app.util.DensityUtils
import app.util.FilePathUtils
import appkit.MediaHelper
import com.evrafen.basic.base.BaseActivity
import ui.search.SearchHost
import ui.search.SearchImgFragment

/**
 * Search by photo: the image named by the "filepath" extra (ProductDetailActivity's similar-style
 * search), or one the user picks (HomeFragment's camera search), is handed to SearchImgFragment,
 * which uploads it and lists similar products. Closing the search ends the screen.
 */
class SearchCameraActivity : BaseActivity(), SearchHost {

    private val imagePicker = MediaPicker.createSinglePicker(this) { uri -> onImagePicked(uri) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored screen gets its fragment back from the fragment manager.
        if (savedInstanceState != null) {
            return
        }
        val path = intent.getStringExtra("filepath")
        if (path.isNullOrEmpty()) {
            imagePicker.launch()
        } else {
            showSearch(path)
        }
    }

    private fun onImagePicked(uri: Uri?) {
        if (uri == null) {
            finish()
            return
        }
        // The picked content is copied to a file, because the fragment compresses from a path.
        DensityUtils.runInBackground {
            val target = FilePathUtils.getFile(FilePathUtils.getSubDirectory(this, "search"), "image_camera_source.jpg")
            MediaHelper.copyUriToFile(this, uri, target)
            DensityUtils.runOnUiThread {
                if (isFinishing) {
                    return@runOnUiThread
                }
                if (target.length() > 0) {
                    showSearch(target.absolutePath)
                } else {
                    toast("读取图片失败")
                    finish()
                }
            }
        }
    }

    private fun showSearch(path: String) {
        val fragment = SearchImgFragment()
        fragment.setImagePath(path)
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment)
            .commitAllowingStateLoss()
    }

    override fun onSearchAction(action: Int, value: String) {
        if (value == "close") {
            finish()
        }
    }
}
