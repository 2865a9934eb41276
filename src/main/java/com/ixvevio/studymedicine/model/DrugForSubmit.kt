/*
 * Immutable copy of a DrugWithUsage's identity and dosing fields, which the secondary constructor
 * copies one to one.
 */
package com.ixvevio.studymedicine.model

data class DrugForSubmit (
    val dailyDose: Int,
    val drugId: Long,
    val drugName: String?,
    val nursing: String?,
    val perDoseTimes: Int,
    val quantity: Int,
    val remark: String?,
    val totalDose: Int,
    val type: Int) {
    constructor(drug: DrugWithUsage) : this(drug.dailyDose, drug.drugId, drug.drugName,
        drug.nursing, drug.perDoseTimes, drug.quantity, drug.remark,
        drug.totalDose, drug.type)
}
