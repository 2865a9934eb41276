/*
 * Carries an attribute's id, name, value and integer type as a Parcelable, built from a Parcel,
 * from an option-table row tagged with a CaseCategory, or from an attribute-table row.
 * writeToParcel and the Parcel constructor must use the same field order: long, string, string,
 * int.
 */
package com.ixvevio.studymedicine.model

import android.os.Parcel
import android.os.Parcelable
import com.ixvevio.studymedicine.casesync.CaseCategory
import com.ixvevio.studymedicine.db.AttributeInfoTable
import com.ixvevio.studymedicine.db.AttributeOptionInfoTable

data class Attribute (var attributeId:Long = -1,//类型Id
                      var attributeName:String? = null,//类型名
                      var attributeValue:String? = null,//类型值
                      var type:Int = 0//类型属性
) :Parcelable{
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString(),
            source.readString(),
            source.readInt()
    )

    /**
     * An option row supplies only id and value, and the name is left empty. The type is
     * linkType.ordinal, so reordering CaseCategory's constants changes the type this produces.
     */
    constructor(linkType: CaseCategory, info: AttributeOptionInfoTable) : this(info.ATTRIBUTE_ID,"", info.ATTRIBUTE_VALUE,linkType.ordinal)



    /**
     * An attribute-table row supplies the name, leaves the value empty and takes its type from
     * ATTRIBUTE_CLASSIC.
     */
    constructor(info:AttributeInfoTable) : this(info.ATTRIBUTE_ID
            ,info.ATTRIBUTE_NAME,"",info.ATTRIBUTE_CLASSIC)


    override fun describeContents()=0



    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(attributeId)
        writeString(attributeName)
        writeString(attributeValue)
        writeInt(type)
    }

    companion object {
        const val TYPE_PATIENT = 1 //属性为病人
        const val TYPE_CASEhISTORY = 2//属性为病历
        @JvmField
        val CREATOR: Parcelable.Creator<Attribute> = object : Parcelable.Creator<Attribute> {
            override fun createFromParcel(source: Parcel): Attribute = Attribute(source)
            override fun newArray(size: Int): Array<Attribute?> = arrayOfNulls(size)
        }
    }
}
