/*
 * The requestUploadUrl call fetches a URL string for a given type, and uploadImage posts one
 * multipart part to whatever absolute URL it is given.
 */
package com.qualedex.application.http.retrofit.service

import com.evrafen.basic.net.retrofit.GenericResponse
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

interface UploadService {

    @GET("User/GetUploadUrl")
    suspend fun requestUploadUrl(
        @Query("type") type: String
    ): GenericResponse<String>

    @Multipart
    @POST
    suspend fun uploadImage(
        @Url part1: String,
        @Part part2: MultipartBody.Part
    ): ResponseBody
}
