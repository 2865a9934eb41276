/*
 * Holds one herb record; EFFECT alone may be null, and every other field must be supplied.
 */
package com.ixvevio.studymedicine.db

data class ChineseMedicalInfoTable(
        var HERB_ID: Long,
        var HERB_NAME: String,
        var EFFECT: String?,
        var FIRST_LETTER: String,
        var FIRST_LETTERS: String,
        var PINYIN: String,
        var MODIFY_DATE: Long,
        var CREATE_DATE: Long)
