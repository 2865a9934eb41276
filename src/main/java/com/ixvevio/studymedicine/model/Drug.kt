/*
 * Holds one drug or herb record that Android components can pass to each other as a Parcelable. It
 * can be built from either database table row, from a bare search key, or read back from a Parcel.
 */
package com.ixvevio.studymedicine.model

import android.os.Parcel
import android.os.Parcelable

import com.ixvevio.studymedicine.db.ChineseMedicalInfoTable
import com.ixvevio.studymedicine.db.DrugInfoTable

data class Drug(
    var drugId: Long = 0L,
    var drugName: String? = null,
    var prescriptionDesc: String? = null,
    var specification: String? = null,
    var manuFacturer: String? = null,
    var specificationUnit: String? = null
) : Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them, so changing only one of
     * the two orders would put strings into the wrong fields.
     */
    constructor(source: Parcel) : this(
        source.readLong(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    /**
     * Herbs are mapped onto the drug fields: EFFECT becomes prescriptionDesc, or an empty string
     * when it is null, and the three spec fields get fixed placeholder text.
     */
    constructor(info: ChineseMedicalInfoTable):this(info.HERB_ID, info.HERB_NAME, info.EFFECT ?: "", "未知", "未知", "未知")
    constructor(info: DrugInfoTable):this(info.DRUG_ID, info.DRUG_NAME, info.PRESCRIPTION_DESC, info.SPECIFICATION, info.MANU_FACTURER,
        info.SPECIFICATION_UNIT)
    /**
     * Id 0 with the key quoted inside a fixed label and no description.
     */
    constructor(key:String):this(0L, "直接使用\"$key\"", null, "未知", "未知", "未知")

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(drugId)
        writeString(drugName)
        writeString(prescriptionDesc)
        writeString(specification)
        writeString(manuFacturer)
        writeString(specificationUnit)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Drug> = object : Parcelable.Creator<Drug> {
            override fun createFromParcel(source: Parcel): Drug = Drug(source)
            override fun newArray(size: Int): Array<Drug?> = arrayOfNulls(size)
        }
    }
}
