/*
 * Holds the img and url strings read from an upload reply.
 */
package app.repository

data class UploadImageResult(val img: String, val url: String)
