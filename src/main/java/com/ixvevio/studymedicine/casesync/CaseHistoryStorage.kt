/*
 * Stores one CaseHistoryContent as JSON text in the app's private files directory and reads it
 * back. The default file is used unless the caller passes a name such as NORMAL_CASE_HISTORY_FILE.
 * Loading never throws: a missing, empty or unparsable file yields a new empty CaseHistoryContent.
 */
package com.ixvevio.studymedicine.casesync

import android.content.Context
import com.alibaba.fastjson.JSON
import com.ixvevio.studymedicine.model.CaseHistoryContent

object CaseHistoryStorage {
    private val CASE_HISTORY_FILE = "CaseHistory.txt"
    val NORMAL_CASE_HISTORY_FILE = "NormalCaseHistory.txt"

    fun saveCaseHistory(context: Context, caseHistory: CaseHistoryContent) {
        writeCaseHistory(context, caseHistory, CASE_HISTORY_FILE)
    }


    fun writeCaseHistory(context: Context, caseHistory: CaseHistoryContent, fileName: String) {
        // MODE_PRIVATE replaces any existing content, and use closes the stream even if the write
        // fails.
        context.openFileOutput(fileName, Context.MODE_PRIVATE).use { fos ->
            fos.write(JSON.toJSONString(caseHistory).toByteArray())
        }
    }

    fun deleteCaseHistory(context: Context) {
        deleteCaseHistoryFile(context, CASE_HISTORY_FILE)
    }

    fun deleteCaseHistoryFile(context: Context, fileName: String) {
        context.deleteFile(fileName)
    }

    fun loadCaseHistory(context: Context): CaseHistoryContent {
        return loadCaseHistoryFile(context, CASE_HISTORY_FILE)
    }

    fun loadCaseHistoryFile(context: Context, fileName: String): CaseHistoryContent {
        var result: CaseHistoryContent
        try {
            // Bytes are written and read with Kotlin's UTF-8 defaults, so text round-trips
            // unchanged.
            val bytes = context.openFileInput(fileName).use { it.readBytes() }
            result = if (bytes.isNotEmpty()) {
                JSON.parseObject(String(bytes), CaseHistoryContent::class.java)
            } else {
                CaseHistoryContent()
            }
        } catch (e: Exception) {
            result = CaseHistoryContent()
        }
        return result
    }
}
