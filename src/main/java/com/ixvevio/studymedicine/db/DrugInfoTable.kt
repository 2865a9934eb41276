/*
 * Holds one drug record as mutable properties, which the generated equals compares field by field.
 */
package com.ixvevio.studymedicine.db

/**
 * PRESCRIPTION_DESC and CONTRAINDICATION are the only nullable fields; changing any field of an
 * instance stored in a hash set or map changes its hashCode.
 */
data class DrugInfoTable(
        var DRUG_ID: Long,
        var DRUG_NAME: String,
        var TYPE: Int,
        var EFFECT: String,
        var FIRST_LETTER: String,
        var FIRST_LETTERS: String,
        var PINYIN: String,
        var MANU_FACTURER: String,
        var PRESCRIPTION_DESC: String?,
        var CONTRAINDICATION: String?,
        var SPECIFICATION: String,
        var SPECIFICATION_UNIT: String,
        var MODIFY_DATE: Long,
        var CREATE_DATE: Long)
