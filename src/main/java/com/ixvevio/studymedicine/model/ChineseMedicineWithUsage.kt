/*
 * Bundles a herbal prescription's dosing schedule, nursing and remark notes with its list of
 * ChineseMedicine herbs, and parcels the whole tree for Android. The Parcel constructor mirrors
 * writeToParcel field by field, and the herb list is handed to ChineseMedicine.CREATOR. Adding a
 * field means updating both methods at the same position.
 */
package com.ixvevio.studymedicine.model

import android.os.Parcel
import android.os.Parcelable
import com.ixvevio.studymedicine.casesync.MedicineType
import com.ixvevio.studymedicine.db.PrescriptionInfoTable

data class ChineseMedicineWithUsage(
        var type: Int = 0,
        var perDoseTimes: Int = 0,
        var dailyDose: Int = 0,
        var totalDose: Int = 0,
        var nursing: String? = null,
        var remark: String? = null,
        var pDetailDtos: MutableList<ChineseMedicine>? = mutableListOf()
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.createTypedArrayList(ChineseMedicine.CREATOR)
    )

    /**
     * Builds from a PrescriptionInfoTable row plus its herb list and sets type to the
     * CHINESE_MEDICINE ordinal, so reordering MedicineType would change the stored number.
     */
    constructor(info: PrescriptionInfoTable, list: MutableList<ChineseMedicine>) : this(
            type = MedicineType.CHINESE_MEDICINE.ordinal,
            perDoseTimes = info.PER_DOSE_TIME,
            dailyDose = info.DAILY_DOSE,
            totalDose = info.TOTAL_DOSE,
            nursing = info.NURSING,
            remark = info.REMARK,
            pDetailDtos = list
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(type)
        writeInt(perDoseTimes)
        writeInt(dailyDose)
        writeInt(totalDose)
        writeString(nursing)
        writeString(remark)
        // A null herb list parcels as null, so it comes back null rather than as the empty-list
        // default.
        writeTypedList(pDetailDtos)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChineseMedicineWithUsage> = object : Parcelable.Creator<ChineseMedicineWithUsage> {
            override fun createFromParcel(source: Parcel): ChineseMedicineWithUsage = ChineseMedicineWithUsage(source)
            override fun newArray(size: Int): Array<ChineseMedicineWithUsage?> = arrayOfNulls(size)
        }
    }
}
