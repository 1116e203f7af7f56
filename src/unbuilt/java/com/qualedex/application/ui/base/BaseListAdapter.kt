package com.qualedex.application.ui.base

import t2.e_2

/**
 * list defaults to null and is passed to e_2 unchanged.
 */
abstract class BaseListAdapter<T>(list: MutableList<T>? = null) : e_2<T>(list)
