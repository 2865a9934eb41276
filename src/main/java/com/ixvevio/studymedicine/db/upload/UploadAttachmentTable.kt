/*
 * Holds one attachment upload entry as a data class; both secondary constructors fill id with 0
 * and time with the current clock value, and the second builds the entry from an AttachInfoTable.
 */
package com.ixvevio.studymedicine.db.upload

import com.ixvevio.studymedicine.StudyMedicineApplication
import com.ixvevio.studymedicine.casesync.CaseHistoryManager
import com.ixvevio.studymedicine.db.AttachInfoTable

/**
 * Being a data class, equality and copy() cover every field, time included, so two entries built
 * at different moments differ.
 */
data class UploadAttachmentTable(
    var id: Int,
    var attachId: Long,
    var attachName: String,
    var attachLocalPath: String,
    var durationTime: String?,
    var linkType: String,
    var loginId: String,
    var linkId: String,
    var status: String,
    var time: Long
){
    // Creates an entry with id 0, stamped with the current time.
    constructor(
        attachId: Long,
        attachName: String,
        attachLocalPath: String,
        durationTime: String?,
        linkType: String,
        loginId: String,
        linkId: String,
        status: String,
    ) : this(
        0,
        attachId,
        attachName,
        attachLocalPath,
        durationTime,
        linkType,
        loginId,
        linkId,
        status,
        System.currentTimeMillis()
    )

    /**
     * The name comes from the local path through getFileName, the link type, link id and current
     * user id become strings, and status starts empty.
     */
    constructor(
       info: AttachInfoTable
    ) : this(
        0,
        info.LDB_ATT_ID,
        CaseHistoryManager.INSTANCE.getFileName(info.ATTACH_LOCAL_PATH),
        info.ATTACH_LOCAL_PATH,
        info.DURATION_TIME,
        info.LINK_TYPE.toString(),
        StudyMedicineApplication.instance.getUserId().toString(),
        info.LDB_LINK_ID.toString(),
        "",
        System.currentTimeMillis()
    )
}
