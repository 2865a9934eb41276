/*
 * Holds one attribute record as mutable properties; the generated equals, hashCode and copy use
 * all eight values.
 */
package com.ixvevio.studymedicine.db

data class AttributeInfoTable(
        var ATTRIBUTE_ID: Long,
        var ATTRIBUTE_NAME: String,
        var PROPERTY_INDEX: Long,
        var IS_ENABLED: Int,
        var IS_REQUIRED: Int,
        var ATTRIBUTE_CLASSIC: Int,
        var MODIFY_DATE: Long,
        var CREATE_DATE: Long)
