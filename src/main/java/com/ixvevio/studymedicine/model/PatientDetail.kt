/*
 * Carries a patient's profile between Android components through a Parcel. It is built empty, from
 * a PatientInfoTable row with a teacher id and an attribute list, or from a Parcel. The Parcel
 * layout is nine strings, the int sale, one more string and then the attribute list, so the
 * reading and writing sides must keep that order.
 */
package com.ixvevio.studymedicine.model

import android.os.Parcel
import android.os.Parcelable
import com.ixvevio.studymedicine.db.PatientInfoTable

data class PatientDetail(var allergyHistory: String?,
                         var birth: String?,
                         var doctorId: String?,
                         var householdAddress: String?,
                         var idCard: String?,
                         var mobile: String?,
                         var pastMiHistory: String?,
                         var patientId: String?,
                         var patientName: String?,
                         var sale: Int,
                         var socialSituation: String?,
                         var customAttributeList: List<Attribute>?) : Parcelable {

    /**
     * Empty profile: every text field and the attribute list are null, and sale is 0.
     */
    constructor() : this(null, null, null, null,
            null, null, null, null,
            null, 0, null,null) {

    }

    /**
     * Both ids become strings here. teacherId is stored as doctorId, and LDB_PATIENT_ID becomes patientId,
     * so an id of 42 is stored as "42".
     */
    constructor(teacherId:Long,patient:PatientInfoTable,attributeList:List<Attribute>)
            : this(patient.ALLERGY_HISTORY, patient.BIRTH, teacherId.toString(),patient.HOUSEHOLD_ADDRESS,
            patient.ID_CARD,patient.MOBILE,patient.PAST_MI_HISTORY, patient.LDB_PATIENT_ID.toString(),patient.PATIENT_NAME,
            patient.SALE,patient.SOCIAL_SITUATION,attributeList) {
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PatientDetail> = object : Parcelable.Creator<PatientDetail> {
            override fun createFromParcel(source: Parcel): PatientDetail = PatientDetail(source)

            override fun newArray(size: Int): Array<PatientDetail?> = arrayOfNulls(size)
        }
    }

    /**
     * Mirrors writeToParcel field by field; sale is the only value read with readInt, in tenth
     * place. A mismatch in type or position corrupts every field after it.
     */
    constructor(source: Parcel) : this(source.readString(), source.readString(), source.readString(), source.readString(), source.readString(),
            source.readString(), source.readString(), source.readString(), source.readString(), source.readInt(), source.readString(),
            source.createTypedArrayList(Attribute.CREATOR) as List<Attribute>?) {

    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(allergyHistory)
        writeString(birth)
        writeString(doctorId)
        writeString(householdAddress)
        writeString(idCard)
        writeString(mobile)
        writeString(pastMiHistory)
        writeString(patientId)
        writeString(patientName)
        // Must stay between patientName and socialSituation to match the readInt position in the
        // Parcel constructor.
        writeInt(sale)
        writeString(socialSituation)
        // Comes last so the Parcel constructor can rebuild it with Attribute.CREATOR after all
        // scalar fields; a null list reads back as null.
        writeTypedList(customAttributeList)
    }
}
