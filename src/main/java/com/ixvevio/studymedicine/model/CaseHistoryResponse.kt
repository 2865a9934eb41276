/*
 * Wraps a CaseHistoryContent payload in the shared BaseResponse envelope.
 */
package com.ixvevio.studymedicine.model

import com.ixvevio.httpclient.modle.BaseResponse

data class CaseHistoryResponse(
        var content: CaseHistoryContent? = null

):BaseResponse()
