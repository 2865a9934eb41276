package com.ixvevio.studymedicine.db

import com.ixvevio.studymedicine.casesync.CaseHistoryManager
import com.ixvevio.studymedicine.casesync.EditAction
import com.ixvevio.studymedicine.model.CaseAttachment

/**
 * Row of MI_ATTACH_INFO: one picture (LINK_TYPE 0) or recording (LINK_TYPE 1) of a medical record.
 */
data class AttachInfoTable(
        var LDB_ATT_ID: Long = 0,
        var ATT_ID: Long = 0,
        var ATT_NAME: String? = null,
        var ATTACH_URL: String? = null,
        var LDB_LINK_ID: Long = 0,
        var LINK_TYPE: Int = 0,
        var LINK_ID: Long = 0,
        var ATTACH_LOCAL_PATH: String = "",
        var DURATION_TIME: String? = null,
        var MODIFY_FLAG: Int = 0,
        var MODIFY_DATE: String = "",
        var CREATE_DATE: String = "") {

    /**
     * A new attachment of the local record ldbMedicalId, flagged ADD so it is uploaded.
     */
    constructor(ldbMedicalId: Long, attachment: CaseAttachment) : this(
            LDB_LINK_ID = ldbMedicalId,
            LINK_TYPE = attachment.attType,
            ATTACH_URL = attachment.attachUrl,
            ATTACH_LOCAL_PATH = attachment.attachLocalPath ?: "",
            DURATION_TIME = attachment.durationTime,
            MODIFY_FLAG = EditAction.ADD.ordinal,
            MODIFY_DATE = CaseHistoryManager.INSTANCE.currentDateTime,
            CREATE_DATE = CaseHistoryManager.INSTANCE.currentDateTime)
}
