package constant

/** H5 pages opened from the settings screen. */
object AppUrls {
    const val helpCenter = "https://web.tertiary.example/help"
    const val aboutUs = "https://web.tertiary.example/about"
}
