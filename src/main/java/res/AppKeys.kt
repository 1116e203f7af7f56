package res

import app.config.AppConfig

/** App keys under the names callers use. */
object AppKeys {
    val ANALYTICS_KEY: String
        get() = AppConfig.interfaceSite
}
