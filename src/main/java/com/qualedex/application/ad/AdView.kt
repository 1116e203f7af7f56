package com.qualedex.application.ad

import android.view.View

/**
 * 广告视图包装对象，统一暴露底层广告 View 和释放行为。
 */
interface AdView {
    /**
     * 获取可直接挂载到页面中的广告视图。
     */
    val view: View

    /**
     * 销毁广告视图及关联资源。
     */
    fun destroy()
}
