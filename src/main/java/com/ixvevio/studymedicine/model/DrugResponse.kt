/*
 * Response whose content holds a list of Drug records and defaults to null.
 */
package com.ixvevio.studymedicine.model

import com.ixvevio.httpclient.modle.BaseResponse

import java.util.ArrayList

data class DrugResponse (
    var content: ArrayList<Drug>? = null
) : BaseResponse()
