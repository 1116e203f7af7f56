package com.qualedex.application.ui.base

import com.chad.library.adapter.base.BaseProviderMultiAdapter

/**
 * list defaults to null and is passed to BaseProviderMultiAdapter unchanged.
 */
abstract class BaseListAdapter<T>(list: MutableList<T>? = null) : BaseProviderMultiAdapter<T>(list)
