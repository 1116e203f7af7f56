package app.viewmodel2

/**
 * What the phone-info page shows about this device and build; ipAddress is null when no address
 * was found.
 */
data class PhoneInfoData(
    val model: String,
    val systemVersion: String,
    val versionName: String,
    val netStatus: String,
    val ipAddress: String?,
    val environment: String
)
