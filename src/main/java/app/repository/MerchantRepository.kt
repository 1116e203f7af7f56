/*
 * Wraps MerchantService calls for suspend callers, each forwarding its arguments to one endpoint
 * and unwrapping the reply with getDataOrThrow, getStringDataOrThrow or getNullableDataOrThrow.
 * The contact-info request is the exception: it returns the raw GenericResponse, so its caller
 * must inspect the result itself. License info arrives as a JsonElement and is mapped to
 * SupplierLicenseInfo with a Gson instance. Both the service and Gson are created lazily on first
 * use.
 */
package app.repository

import app.api.ApiClient
import app.api.getDataOrThrow
import app.api.getNullableDataOrThrow
import app.api.getStringDataOrThrow
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.evrafen.basic.base.SingletonHolder
import com.evrafen.basic.net.retrofit.GenericResponse
import com.qualedex.application.http.retrofit.service.DaifaListResponse
import com.qualedex.application.http.retrofit.service.MerchantListResponse
import com.qualedex.application.http.retrofit.service.MerchantNoticeResponse
import com.qualedex.application.http.retrofit.service.MerchantService
import com.qualedex.application.model.SupplierContactInfo
import com.qualedex.application.model.SupplierLicenseInfo

class MerchantRepository {

    companion object : SingletonHolder<MerchantRepository>({ MerchantRepository() })

    private val service: MerchantService by lazy {
        ApiClient.getInstance().createService(MerchantService::class.java)
    }

    private val gson by lazy { Gson() }

    suspend fun requestDaifaList(
        page: Int,
        keyword: String? = "",
        sort: String? = ""
    ): DaifaListResponse {
        // The service takes keyword and sort before page, with a fixed page size of 20, unlike
        // this method's own parameter order.
        return getDataOrThrow(service.requestDaifaList(keyword, sort, page, 20))
    }

    suspend fun requestDaifaDetail(id: String): com.qualedex.application.model.Daifa = getDataOrThrow(service.requestDaifaDetail(id))

    suspend fun requestMerchantList(
        page: Int,
        keyword: String?,
        sort: String?
    ): MerchantListResponse {
        // Here sort precedes keyword, the reverse of requestDaifaList, and the page size is again
        // 20.
        return getDataOrThrow(service.requestMerchantList(sort, keyword, page, 20))
    }

    suspend fun requestFollowMerchantList(
        page: Int,
        keyword: String?,
        sort: String?,
        filter: String?
    ): MerchantListResponse {
        // The filter sits between keyword and page, so swapping these String? arguments would
        // still compile but send the wrong values.
        return getDataOrThrow(service.requestFollowMerchantList(sort, keyword, filter, page, 20))
    }

    suspend fun requestMerchantContactInfo(merchantId: String?, id: String?): GenericResponse<SupplierContactInfo> {
        return service.requestMerchantContactInfo(merchantId, id)
    }

    suspend fun requestMerchantFollow(merchantId: String?, follow: Int): String {
        return getStringDataOrThrow(service.requestMerchantFollow(merchantId, follow))
    }

    suspend fun requestMerchantNotice(merchantId: String?): MerchantNoticeResponse {
        return getDataOrThrow(service.requestMerchantNotice(merchantId))
    }

    suspend fun requestMerchantLicenseInfo(merchantId: String?): SupplierLicenseInfo? {
        // A null body from getNullableDataOrThrow passes through parseLicenseInfo and comes back
        // as null.
        return parseLicenseInfo(getNullableDataOrThrow(service.requestMerchantLicenseInfo(merchantId)))
    }

    // Returns null when the element is missing, not an object, or cannot be parsed.
    private fun parseLicenseInfo(element: JsonElement?): SupplierLicenseInfo? {
        return element
            ?.takeIf { it.isJsonObject }
            ?.runCatching { gson.fromJson(this, SupplierLicenseInfo::class.java) }
            ?.getOrNull()
    }
}
