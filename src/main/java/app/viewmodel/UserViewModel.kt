/*
 * Mirrors EventDispatcher user events into LiveData for the UI. It registers on creation and
 * unregisters in onCleared. Login state goes both to a SingleEventLiveData and to loggedIn, which
 * is seeded from the user manager at construction.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.viewmodel2.SingleEventLiveData
import com.qualedex.application.K3Application
import com.qualedex.application.model.User

class UserViewModel : ViewModel(), RefreshCallbacks, UserListener {

    private val _loginState = SingleEventLiveData<Boolean>()
    private val _userLiveData = SingleEventLiveData<User?>()
    private val loggedIn = MutableLiveData<Boolean>().also {
        it.postValue(K3Application.getInstance().userManager.isLoggedIn())
    }

    init {
        EventDispatcher.getInstance().addUserListener(this)
    }

    val loginState: LiveData<Boolean>
        get() = _loginState
    val user: LiveData<User?>
        get() = _userLiveData

    override fun onUserChanged(user: User?) {
        _userLiveData.setValue(user)
    }

    override fun onLoginStateChanged(isLogin: Boolean) {
        // MutableLiveData.setValue must run on the main thread, so dispatchLoginStateChanged must
        // be called from it; the initial value above uses postValue instead.
        loggedIn.setValue(isLogin)
        _loginState.setValue(isLogin)
    }

    override fun onCleared() {
        EventDispatcher.getInstance().removeUserListener(this)
        super.onCleared()
    }
}
