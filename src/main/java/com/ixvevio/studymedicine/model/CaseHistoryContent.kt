/*
 * Holds one case history record (patient details, condition, a herbal prescription and a drug
 * list) and flattens it into an Android Parcel so it can pass between components. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR routes
 * unparcelling through that constructor.
 */
package com.ixvevio.studymedicine.model

import android.os.Parcel
import android.os.Parcelable

data class CaseHistoryContent(
        val loginId: String? = null,
        val medicalId: Long = -1,
        var patientDto: PatientDetail? = null,
        var medicalDto: PatientCondition? = null,
        var prescriptionDto: ChineseMedicineWithUsage? = null,
        var drugDtos: List<DrugWithUsage>? = null
) : Parcelable {
    /**
     * Builds a record known only by its medicalId, with loginId and every nested part left null.
     */
    constructor(id: Long) : this(null, id)

    constructor(source: Parcel) : this(
            source.readString(),
            source.readLong(),
            source.readParcelable<PatientDetail>(PatientDetail::class.java.classLoader),
            source.readParcelable<PatientCondition>(PatientCondition::class.java.classLoader),
            source.readParcelable<ChineseMedicineWithUsage>(ChineseMedicineWithUsage::class.java.classLoader),
            source.createTypedArrayList(DrugWithUsage.CREATOR)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(loginId)
        writeLong(medicalId)
        writeParcelable(patientDto, 0)
        writeParcelable(medicalDto, 0)
        writeParcelable(prescriptionDto,0)
        // A null drug list is written as a -1 length, which createTypedArrayList reads back as
        // null rather than as an empty list.
        writeTypedList(drugDtos)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CaseHistoryContent> = object : Parcelable.Creator<CaseHistoryContent> {
            override fun createFromParcel(source: Parcel): CaseHistoryContent = CaseHistoryContent(source)
            override fun newArray(size: Int): Array<CaseHistoryContent?> = arrayOfNulls(size)
        }
    }
}
