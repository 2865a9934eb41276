/*
 * Describes one herb in a prescription, with its weight and decoction method. It can be built from
 * a PrescriptionDetailInfoTable row or restored from a Parcel. writeToParcel and the Parcel
 * constructor must list the four fields in the same order and with the same types, or values are
 * read into the wrong fields.
 */
package com.ixvevio.studymedicine.model

import android.os.Parcel
import android.os.Parcelable
import com.ixvevio.studymedicine.db.PrescriptionDetailInfoTable

data class ChineseMedicine(
        var herbId: Long = 0,
        var herbName: String? = null,
        var weight: Int = 0,
        var decoctiongMethod: String? = null
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString(),
            source.readInt(),
            source.readString()
    )

    /**
     * A null HERB_ID becomes herbId 0, the same value as the default.
     */
    constructor(info: PrescriptionDetailInfoTable) : this(
            herbId = info.HERB_ID?.toLong() ?: 0,
            herbName = info.HERB_NAME,
            weight = info.WEIGHT,
            decoctiongMethod = info.DECOCTIONG_METHOD
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(herbId)
        writeString(herbName)
        writeInt(weight)
        writeString(decoctiongMethod)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChineseMedicine> = object : Parcelable.Creator<ChineseMedicine> {
            override fun createFromParcel(source: Parcel): ChineseMedicine = ChineseMedicine(source)
            override fun newArray(size: Int): Array<ChineseMedicine?> = arrayOfNulls(size)
        }
    }
}
