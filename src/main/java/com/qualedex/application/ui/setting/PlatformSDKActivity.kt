/*
 * Shows a static screen with a back-enabled action bar and a fixed title. There is no data
 * loading, and the layout defaults to LayoutIds.platformSdk.
 */
package com.qualedex.application.ui.setting

import app.config.LayoutIds
import databinding.PlatformSDKBinding
import com.qualedex.application.ui.base.BaseLifecycleFragment

class PlatformSDKActivity(
    private val layoutId: Int = LayoutIds.platformSdk
) : BaseLifecycleFragment<PlatformSDKBinding>() {

    override fun getLayoutId(): Int = layoutId

    override fun initView(binding: PlatformSDKBinding) {
        setupActionBar(true)
        setTitle("第三方SDK目录")
    }
}
