package app.viewmodel2

import com.qualedex.application.http.model.IDCardInfoResponse

data class OcrIdCardResult(
    val side: String,
    val data: IDCardInfoResponse
)
