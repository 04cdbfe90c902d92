/*
 * A folder entry that can be passed as a Parcelable. writeToParcel and CREATOR handle title, path,
 * file type and time in the same order, so the two must change together.
 */
package com.storage.database

import android.os.Parcel
import android.os.Parcelable

/**
 * One entry of a folder's photoList JSON; equal when the stored values are equal.
 */
data class Photo(
    var title: String = "",
    var absolutePath: String = "",
    var fileType: Int = 0,
    var createTime: Long = 0
) : Parcelable {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore these flags and the
     * parcel does not carry them; an unparcelled Photo has both false.
     */
    var isChoose: Boolean = false
    var isShow: Boolean = false

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(absolutePath)
        dest.writeInt(fileType)
        dest.writeLong(createTime)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Photo> {
        override fun createFromParcel(source: Parcel): Photo =
            Photo(source.readString() ?: "", source.readString() ?: "", source.readInt(), source.readLong())

        override fun newArray(size: Int): Array<Photo?> = arrayOfNulls(size)
    }
}
