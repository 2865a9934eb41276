/*
 * Describes one attachment of a medical record: its owning record id, attachment id, image or
 * audio type, display duration, remote URL and local path. It can be built from a local image
 * path, an audio duration plus path, a Parcel, or an AttachInfoTable row, and it writes itself to
 * a Parcel in the fixed order long, long, int, string, string, string.
 */
package com.ixvevio.studymedicine.model

import android.os.Parcel
import android.os.Parcelable
import com.ixvevio.studymedicine.db.AttachInfoTable

data class CaseAttachment(
        var medicalId:Long = -1, //病历Id
        var attId:Long = 0,//附件Id
        var attType : Int = 0,//附件类型
        var durationTime: String? = "0",//音频时长
        var attachUrl: String? = null,//附件Url
        var attachLocalPath:String? = null//附件本地路径
) :Parcelable{
    companion object {
        const val TYPE_IMAGE = 0//图片
        @JvmField
        var TYPE_AUDIO = 1//音频
        @JvmField
        val CREATOR: Parcelable.Creator<CaseAttachment> = object : Parcelable.Creator<CaseAttachment> {
            override fun createFromParcel(source: Parcel): CaseAttachment = CaseAttachment(source)
            override fun newArray(size: Int): Array<CaseAttachment?> = arrayOfNulls(size)
        }
    }

    /**
     * A new local image has no owning record yet (-1), attachment id 0, duration "0" and no URL.
     */
    constructor(path: String) : this(-1, 0, TYPE_IMAGE, "0", null, path)

    /**
     * The duration in seconds becomes mm:ss, so 125 gives "02:05". Minutes are not capped at 59,
     * so 3725 gives "62:05".
     */
    constructor(duration: Int, path: String) : this(-1,0,TYPE_AUDIO,
            String.format("%02d:%02d", duration/60, duration%60),null,path)

    constructor(source: Parcel) : this(
            source.readLong(),
            source.readLong(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    /**
     * The table's LDB_LINK_ID becomes medicalId and LINK_TYPE becomes attType.
     */
    constructor(info: AttachInfoTable) :
            this(info.LDB_LINK_ID,info.LDB_ATT_ID,info.LINK_TYPE,
                    info.DURATION_TIME,info.ATTACH_URL,info.ATTACH_LOCAL_PATH)


    override fun describeContents()=0

    /**
     * This order must match the Parcel constructor above, or fields come back shifted into the
     * wrong properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(medicalId)
        writeLong(attId)
        writeInt(attType)
        writeString(durationTime)
        writeString(attachUrl)
        writeString(attachLocalPath)
    }
}
