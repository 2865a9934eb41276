/*
 * Carries a case's medicalId as an Int, defaulting to -1 when absent.
 */
package com.ixvevio.studymedicine.model

data class CaseHistoryResult(
        val medicalId: Int = -1
)
