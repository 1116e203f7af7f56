package app.base.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * LiveData holding the latest state; set on the main thread.
 */
class StateLiveData<T> : MutableLiveData<T>()
