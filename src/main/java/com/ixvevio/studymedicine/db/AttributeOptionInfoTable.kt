/*
 * Holds one row of the attribute option table. The secondary constructors fill a new row from an
 * Attribute by copying its id and value, storing the category's ordinal as LINK_TYPE and the ADD
 * ordinal as MODIFY_FLAG. LDB_OPTION_ID, OPTION_ID and LINK_ID stay 0.
 */
package com.ixvevio.studymedicine.db

import com.ixvevio.studymedicine.casesync.CaseCategory
import com.ixvevio.studymedicine.casesync.EditAction
import com.ixvevio.studymedicine.model.Attribute

/**
 * Row of MI_ATTRIBUTE_OPTION: a custom attribute value of a patient (LINK_TYPE 1) or of a medical
 * record (LINK_TYPE 2), the CaseCategory ordinal.
 */
data class AttributeOptionInfoTable(
        var LDB_OPTION_ID: Long = 0,
        var LDB_LINK_ID: Long = 0,
        var LINK_TYPE: Int = 0,
        var ATTRIBUTE_ID: Long = 0,
        var ATTRIBUTE_VALUE: String? = null,
        var OPTION_ID: Long = 0,
        var LINK_ID: Long = 0,
        var MODIFY_FLAG: Int = 0) {

    /**
     * A new option of the local patient ldbLinkId.
     */
    constructor(ldbLinkId: Long, attribute: Attribute) : this(ldbLinkId, CaseCategory.PATIENT, attribute)

    /**
     * Takes any CaseCategory. The stored LINK_TYPE is the enum's ordinal, so reordering
     * CaseCategory changes what existing rows mean.
     */
    constructor(ldbLinkId: Long, category: CaseCategory, attribute: Attribute) : this(
            LDB_LINK_ID = ldbLinkId,
            LINK_TYPE = category.ordinal,
            ATTRIBUTE_ID = attribute.attributeId,
            ATTRIBUTE_VALUE = attribute.attributeValue,
            MODIFY_FLAG = EditAction.ADD.ordinal)
}
