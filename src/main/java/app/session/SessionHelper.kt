/*
 * Holds one process-wide EventBus and registers the application with AppContext.setup. It passes a
 * session-id supplier, the bus getter, a logout action, a server-code handler and the privacy
 * flag. These are lambdas, so each reads the application's current state when it is called.
 */
package app.session

import app.event.EventBus
import app.navigation.AppNavigator
import app.util.DensityUtils
import com.evrafen.basic.base.AppContext
import com.qualedex.application.K3Application
import com.qualedex.application.model.User
import com.qualedex.application.ui.login.LoginActivity
import com.qualedex.application.ui.splash.SplashActivity

object SessionHelper {

    private val session : EventBus = EventBus()

    @JvmStatic
    fun getSession() : EventBus {
        return session
    }

    @JvmStatic
    fun initSession(application : K3Application) {
        val appContext = application.applicationContext
        AppContext.setup(appContext, {
            val user: User? = application.userManager.user
            user?.session_id
        }, SessionGetter, {
            application.logout()
        }, { code, msg ->
            // Server codes that force a logout
            if (code == 10086) {
                application.logout()
                var toast = msg
                if (toast.isEmpty()) {
                    toast = "账户禁用或删除！"
                }
                val activity = application.currentActivity
                if (activity is LoginActivity) {
                    DensityUtils.showToast(toast)
                } else if (activity != null) {
                    AppNavigator.openMainLoggedIn(activity)
                }
                return@setup true
            } else if (code == 10087) {
                application.logout()
                val activity = application.currentActivity
                // Nothing is opened from the splash screen or when no activity is current.
                if (activity != null && activity !is SplashActivity) {
                    AppNavigator.openLogin(activity)
                }
                return@setup true
            }
            return@setup false
        }, PrivacyAgreementFlag)
    }
}
