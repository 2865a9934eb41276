/*
 * Holds one medical visit record for a patient as a mutable data class and passes it between
 * Android components through a Parcel. It can be built empty, from a MedicalInfoTable row plus
 * attachment and attribute lists, or read back from a Parcel. Because a Parcel stores no field
 * names, writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.ixvevio.studymedicine.model

import android.os.Parcel
import android.os.Parcelable
import com.ixvevio.studymedicine.db.MedicalInfoTable

data class PatientCondition(var medicalId: Long,
                            var type: Int,
                            var bloodBiochemistry: String?,
                            var bloodRoutine: String?,
                            var fecalRoutine: String?,
                            var imagingReport: String?,
                            var medicalDesc: String?,
                            var remark: String?,
                            var symptoms: String?,
                            var urinalysis: String?,
                            var urineBiochemistry: String?,
                            var visitTime: String?,
                            var attDtoList: List<CaseAttachment>?,
                            var customAttributeList: List<Attribute>?) : Parcelable {

    /**
     * Empty record: medicalId and type are 0, and every text field and both lists are null.
     */
    constructor() : this(0,0,null, null, null, null, null, null, null, null, null, null,null, null) {

    }

    /**
     * Sets type to the fixed value 1 and fills each text field from the matching table column;
     * both lists are used as passed in.
     */
    constructor(medicalId: Long,info: MedicalInfoTable,attachList:List<CaseAttachment>, attributeList:List<Attribute>) : this(medicalId,1, info.BLOOD_BIOCHEMISTRY,
            info.BLOOD_ROUTINE, info.FECAL_ROUTINE, info.IMAGING_REPORT, info.MEDICAL_DESC, info.REMARK, info.SYMPTOMS, info.URINALYSIS, info.URINE_BIOCHEMISTRY, info.VISIT_TIME, attachList, attributeList) {}

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PatientCondition> = object : Parcelable.Creator<PatientCondition> {
            override fun createFromParcel(source: Parcel): PatientCondition = PatientCondition(source)

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<PatientCondition?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads in the exact order writeToParcel writes: one long, one int, ten strings, the
     * attachment list, then the attribute list. If either side is reordered, every later field is
     * misread.
     */
    constructor(source: Parcel) : this(source.readLong(), source.readInt(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(),
    source.createTypedArrayList(CaseAttachment.CREATOR) as List<CaseAttachment>?, source.createTypedArrayList(Attribute.CREATOR) as List<Attribute>?) {

    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(medicalId)
        writeInt(type)
        writeString(bloodBiochemistry)
        writeString(bloodRoutine)
        writeString(fecalRoutine)
        writeString(imagingReport)
        writeString(medicalDesc)
        writeString(remark)
        writeString(symptoms)
        writeString(urinalysis)
        writeString(urineBiochemistry)
        writeString(visitTime)
        // A null list is accepted here, and createTypedArrayList then reads it back as null.
        writeTypedList(attDtoList)
        writeTypedList(customAttributeList)
    }
}
