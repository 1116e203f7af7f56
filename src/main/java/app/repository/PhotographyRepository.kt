/*
 * Exposes photography detail, list, market, notice and service calls as suspend functions, each
 * forwarding its arguments to a lazily created API service and passing the raw response to
 * getDataOrThrow, whose result is returned as the typed payload.
 */
package app.repository

import app.api.ApiClient
import app.api.getDataOrThrow
import com.evrafen.basic.base.SingletonHolder
import com.qualedex.application.http.retrofit.service.PhotographyApiService
import com.qualedex.application.http.retrofit.service.PhotographyListResponse
import com.qualedex.application.http.retrofit.service.PhotographyMarketResponse
import com.qualedex.application.http.retrofit.service.PhotographyNoticeResponse
import com.qualedex.application.http.retrofit.service.PhotographyServiceListResponse
import com.qualedex.application.model.Photography
import com.qualedex.application.model.PhotographyService

/**
 * 摄影基地 仓库
 *
 */
class PhotographyRepository {
    /**
     * The constructor reference lets SingletonHolder build the one shared repository, so callers
     * share a single service.
     */
    companion object : SingletonHolder<PhotographyRepository>(::PhotographyRepository)

    /**
     * Built on first request rather than at construction, and Kotlin's default synchronized lazy
     * creates it only once under concurrent first calls.
     */
    private val service by lazy { ApiClient.getInstance().createService(PhotographyApiService::class.java) }

    suspend fun requestPhotographyDetail(id: String): Photography = getDataOrThrow(service.requestPhotographyDetail(id))

    /**
     * The service takes pageSize before keyword and sort, so the arguments are reordered here, and
     * pageSize defaults to 20.
     */
    suspend fun requestPhotographyList(
        page: Int, keyword: String, sort: String = "", pageSize: Int = 20,
    ): PhotographyListResponse = getDataOrThrow(service.requestPhotographyList(page, pageSize, keyword, sort))

    suspend fun requestPhotographyMarket(): PhotographyMarketResponse =
        getDataOrThrow(service.requestPhotographyMarket())

    suspend fun requestPhotographyNotice(id: String): PhotographyNoticeResponse =
        getDataOrThrow(service.requestPhotographyNotice(id))

    suspend fun requestPhotographyServiceDetail(id: String): PhotographyService =
        getDataOrThrow(service.requestPhotographyServiceDetail(id))

    /**
     * Same reordering as the list call, but without a sort parameter.
     */
    suspend fun requestPhotographyServiceList(
        page: Int, keyword: String, pageSize: Int = 20,
    ): PhotographyServiceListResponse =
        getDataOrThrow(service.requestPhotographyServiceList(page, pageSize, keyword))

}
