package com.qualedex.application.ad

/**
 * 无操作广告句柄，用于广告关闭、Provider 创建失败或占位场景。
 */
internal object NoopAdHandle : AdHandle {
    /**
     * 空实现，不需要释放真实广告资源。
     */
    override fun destroy() = Unit

    /** The name its callers use for this object. */
    val instance: NoopAdHandle
        get() = this
}
