/*
 * Uploads image files as multipart form data to a URL and reads the JSON reply. requestUploadImage
 * first asks requestUploadUrl for a destination of the given type. uploadImageToUrl instead takes
 * the URL from the caller and can report progress. Both send the file under the form field "file",
 * treat a non-zero "error" as failure, and copy other reply fields into a result object.
 */
package app.repository

import app.api.ApiClient
import exception.ApiException
import app.api.getDataOrThrow
import com.evrafen.basic.base.SingletonHolder
import com.qualedex.application.http.retrofit.service.UploadService
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject
import java.io.File

/**
 * 上传仓库
 */
class UploadRepository {

    private val uploadService by lazy { ApiClient.getInstance().createService(UploadService::class.java) }

    suspend fun requestUploadImage(type: String, imagePath: String): UploadImageResult {

        //获取上传路径
        val uploadUrl =  requestUploadUrl(type)

        // The upload URL has already been requested by this point, so a missing file still costs
        // that request.
        val imageFile = File(imagePath)
        if (!imageFile.exists()) {
            throw ApiException(-1, "图片文件不存在")
        }

        val requestBody = imageFile.asRequestBody("image/*".toMediaType())
        val filePart = MultipartBody.Part.createFormData("file", imageFile.name, requestBody)

        val response = uploadService.uploadImage(uploadUrl, filePart)
        // optInt gives 0 when "error" is absent, so a reply without that key counts as success;
        // optString below likewise gives an empty string for a missing "img" or "url".
        val resultJson = JSONObject(response.string())
        val error = resultJson.optInt("error")
        if (error!=0) {
            throw ApiException(error, "上传失败")
        }

        return UploadImageResult(
            img = resultJson.optString("img"),
            url = resultJson.optString("url")
        )
    }

    suspend fun requestUploadUrl(type: String): String {

        return uploadService.requestUploadUrl(type).getDataOrThrow()
    }

    suspend fun uploadImageToUrl(
        uploadUrl: String,
        filePath: String,
        onProgress: ((written: Long, total: Long) -> Unit)? = null
    ): UploadResult {
        if (uploadUrl.isBlank()) throw ApiException(-1, "上传地址为空")
        val imageFile = File(filePath)
        if (!imageFile.exists()) throw ApiException(-1, "图片文件不存在")

        val mediaType = "image/*".toMediaType()
        // onProgress may be null.
        val requestBody = FileRequestBody(imageFile, mediaType, onProgress)
        val filePart = MultipartBody.Part.createFormData("file", imageFile.name, requestBody)

        val response = uploadService.uploadImage(uploadUrl, filePart)
        val result = JSONObject(response.string())
        val error = result.optInt("error")
        if (error != 0) throw ApiException(error, "上传失败")
        // Example: {"error":0,"path":"p","url":"u"} gives path p, img750 empty and img350 u,
        // because "imgx750" is missing.
        return UploadResult(
            path = result.optString("path"),
            img750 = result.optString("imgx750"),
            img350 = result.optString("url")
        )
    }

    companion object:SingletonHolder<UploadRepository>(::UploadRepository)
}
