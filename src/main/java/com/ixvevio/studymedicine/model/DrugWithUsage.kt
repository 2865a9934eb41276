/*
 * Holds one drug line of a prescription, with its four dose counts and the drug's descriptive
 * fields, and passes it between Android components as a Parcelable. Instances come from an empty
 * default, from a Drug, from a stored PrescriptionInfoTable row, or from a Parcel. A row-built
 * instance has empty descriptive fields until setSpecification copies them from a DrugInfoTable.
 */
package com.ixvevio.studymedicine.model

import android.os.Parcel
import android.os.Parcelable
import com.ixvevio.studymedicine.db.DrugInfoTable
import com.ixvevio.studymedicine.db.PrescriptionInfoTable

data class DrugWithUsage(var quantity: Int,var perDoseTimes: Int, var dailyDose: Int, var totalDose: Int,
                         var drugId: Long, var drugName: String?, var prescriptionDesc: String?, var specification: String?,
                         var manuFacturer:String?, var specificationUnit: String?,
                         var type: Int, var nursing: String?,var remark: String?): Parcelable {

    constructor(): this(0,0,0,0,0,
            null,null,null,null,
            null,0,null,null)

    /**
     * A newly picked drug starts with quantity, per-dose times, daily dose and total dose all at
     * 1, and with empty nursing and remark text.
     */
    constructor(type: Int, drug: Drug ): this(1,1,1,1,
            drug.drugId, drug.drugName, drug.prescriptionDesc, drug.specification,
            drug.manuFacturer, drug.specificationUnit, type,"","")

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts values into the wrong fields.
     */
    constructor(source: Parcel): this(
            source.readInt(), source.readInt(), source.readInt(), source.readInt(),
            source.readLong(), source.readString(), source.readString(),
            source.readString(), source.readString(), source.readString(),
            source.readInt(),source.readString(),source.readString())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(quantity)
        dest.writeInt(perDoseTimes)
        dest.writeInt(dailyDose)
        dest.writeInt(totalDose)
        dest.writeLong(drugId)
        dest.writeString(drugName)
        dest.writeString(prescriptionDesc)
        dest.writeString(specification)
        dest.writeString(manuFacturer)
        dest.writeString(specificationUnit)
        dest.writeInt(type)
        dest.writeString(nursing)
        dest.writeString(remark)
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, which Android requires on every Parcelable.
         */
        @JvmField
        val  CREATOR:Parcelable.Creator<DrugWithUsage> = object :Parcelable.Creator<DrugWithUsage>{
            override fun createFromParcel(source: Parcel): DrugWithUsage {
                return DrugWithUsage(source)
            }

            override fun newArray(size: Int): Array<DrugWithUsage?> {
                return arrayOfNulls(size)
            }
        }

        var TYPE_CHINESE_PATENT_MEDICINE = 1
            private set
        var TYPE_WESTERN_MEDICINE = 2
            private set
    }

    /**
     * A null DRUG_ID becomes 0.
     */
    constructor(info: PrescriptionInfoTable) :this(
            info.QUANTITY, info.PER_DOSE_TIME, info.DAILY_DOSE, info.TOTAL_DOSE,
            info.DRUG_ID?:0, info.DRUG_NAME, "","", "","",info.TYPE,info.NURSING,info.REMARK)

    /**
     * A null table leaves the object unchanged, and only the four descriptive fields are
     * overwritten.
     */
    fun setSpecification(table: DrugInfoTable?) {
        table?.apply {
            prescriptionDesc = table.PRESCRIPTION_DESC
            specification = table.SPECIFICATION
            manuFacturer = table.MANU_FACTURER
            specificationUnit = table.SPECIFICATION_UNIT

        }
    }

}
