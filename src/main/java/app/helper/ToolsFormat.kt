package app.helper

object ToolsFormat {
    /** Counts of ten thousand and more read as "1.2万"; smaller counts as they are. */
    @JvmStatic
    fun formatCount(count: Int): String {
        if (count < 10000) return count.toString()
        val text = String.format("%.1f", count / 10000.0).removeSuffix(".0")
        return text + "万"
    }
}
