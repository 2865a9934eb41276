/*
 * Carries one recording's id, file path and length between Android components as a Parcelable,
 * with CREATOR passing each parcel to the secondary constructor.
 */
package com.ixvevio.studymedicine.model

import android.os.Parcel
import android.os.Parcelable

data class Recording(val id:Int,val path:String,val length:Int):Parcelable{
    /**
     * Reads the fields in the same order writeToParcel writes them; a null path throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(path)
        parcel.writeInt(length)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Recording> = object : Parcelable.Creator<Recording> {
            override fun createFromParcel(parcel: Parcel): Recording {
                return Recording(parcel)
            }

            override fun newArray(size: Int): Array<Recording?> {
                return arrayOfNulls(size)
            }
        }
    }
}
