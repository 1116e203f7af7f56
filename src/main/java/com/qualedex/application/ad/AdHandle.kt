package com.qualedex.application.ad

/**
 * 广告句柄，承载广告销毁等资源释放逻辑。
 */
interface AdHandle {
    /**
     * 销毁广告对象及关联资源。
     */
    fun destroy()
}
