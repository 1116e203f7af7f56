/*
 * Wraps the information endpoints of InformationService for suspend callers: each method calls one
 * service request and passes its response to getDataOrThrow. The service is created through
 * ApiClient only on first use, so no client is built until a request runs.
 */
package app.repository

import app.api.ApiClient
import app.api.getDataOrThrow
import com.evrafen.basic.base.SingletonHolder
import com.qualedex.application.http.retrofit.service.InformationCategoryResponse
import com.qualedex.application.http.retrofit.service.InformationListResponse
import com.qualedex.application.http.retrofit.service.InformationService
import com.qualedex.application.model.Information

class InformationRepository {

    companion object : SingletonHolder<InformationRepository>({ InformationRepository() })

    private val service: InformationService by lazy {
        ApiClient.getInstance().createService(InformationService::class.java)
    }

    suspend fun requestInformationCategories(): InformationCategoryResponse {
        return getDataOrThrow(service.requestInformationCategories())
    }

    suspend fun requestInformationList(page: Int, keyword: String?): InformationListResponse {
        // The page size is fixed at 20, and only the page number and keyword come from the caller.
        return getDataOrThrow(service.requestInformationList(page, 20, keyword))
    }

    suspend fun requestInformationDetail(id: String?): Information {
        return getDataOrThrow(service.requestInformationDetail(id))
    }
}
