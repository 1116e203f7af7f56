package update

/**
 * A version offered by the server's upgrade answer: where to download it, its name and code, the
 * change log, and whether it must be installed.
 */
data class UpdateVersion(
    val url: String?,
    val version: String?,
    val versionCode: Int,
    val changelog: String?,
    val isForce: Boolean,
    val forceVersionCode: Int
)
