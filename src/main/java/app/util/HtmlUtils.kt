package app.util

object HtmlUtils {
    /** Wraps an HTML fragment as a page fitted to the screen width, images included. */
    @JvmStatic
    fun format(body: String?): String =
        "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
            "<style>img{max-width:100%;height:auto;}body{margin:0;word-wrap:break-word;}</style></head><body>" +
            body.orEmpty() + "</body></html>"
}
