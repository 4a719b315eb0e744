/*
 * Models a red packet that Android can write to and rebuild from a Parcel, and is also typed as an
 * NResult over a list of itself, so one class serves as both the item and its response wrapper.
 * Every field is a nullable box, and the reads in the Parcel constructor mirror the writes in
 * writeToParcel field for field.
 */
package ehu.helpapp.main.entry.user.integral

import android.os.Parcel
import android.os.Parcelable
import ehu.helpapp.main.entry.NResult

class RedPacket() : NResult<List<RedPacket>>(), Parcelable {
    var redid: Long? = null
    var rpName: String? = null
    var guid: Long? = null
    var urpPrice: Float? = null
    var status: Int? = null
    var limitPrice: Float? = null
    var outOrIn: Int? = null
    var description: String? = null
    var effectDays: Int? = null
    var edou: Int? = null

    /**
     * Reads must follow exactly the order of writeToParcel, or values land in the wrong fields;
     * readValue keeps nulls, and as? yields null instead of throwing on a type mismatch.
     */
    constructor(parcel: Parcel) : this() {
        redid = parcel.readValue(Long::class.java.classLoader) as? Long
        rpName = parcel.readString()
        guid = parcel.readValue(Long::class.java.classLoader) as? Long
        urpPrice = parcel.readValue(Float::class.java.classLoader) as? Float
        status = parcel.readValue(Int::class.java.classLoader) as? Int
        limitPrice = parcel.readValue(Float::class.java.classLoader) as? Float
        outOrIn = parcel.readValue(Int::class.java.classLoader) as? Int
        description = parcel.readString()
        effectDays = parcel.readValue(Int::class.java.classLoader) as? Int
        edou = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * writeValue is used for the boxed numbers so that a null field survives the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(redid)
        parcel.writeString(rpName)
        parcel.writeValue(guid)
        parcel.writeValue(urpPrice)
        parcel.writeValue(status)
        parcel.writeValue(limitPrice)
        parcel.writeValue(outOrIn)
        parcel.writeString(description)
        parcel.writeValue(effectDays)
        parcel.writeValue(edou)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks the creator up by the name CREATOR, which the named companion object supplies.
     */
    companion object CREATOR : Parcelable.Creator<RedPacket> {
        override fun createFromParcel(parcel: Parcel): RedPacket {
            return RedPacket(parcel)
        }

        override fun newArray(size: Int): Array<RedPacket?> {
            return arrayOfNulls(size)
        }
    }


}
