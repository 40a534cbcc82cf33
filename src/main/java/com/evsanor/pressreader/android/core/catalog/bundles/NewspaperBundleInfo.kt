/*
 * NewspaperBundleInfo describes one title's entry in a bundle and is built either from SAX XML
 * attributes or from a Parcel. The attribute constructor falls back to defaults when price, issue
 * date or weekday are empty or malformed. It does not read description or periodicity.
 * writeToParcel and the Parcel constructor must keep the same field order. copy and clone both
 * produce shallow copies through Object.clone.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import catalog.ServiceRecord
import com.evsanor.pressreader.android.core.Frequency
import org.xml.sax.Attributes
import app.util.Values
import java.text.ParseException
import java.util.Date
import java.util.Locale

class NewspaperBundleInfo : ServiceRecord, Parcelable, Cloneable {

  @JvmField var cid: String
  var description: String = ""
  var price: Float
  var applyToSections: Boolean
  var isExclude: Boolean
  var issueDate: Date
  var issueWeekdays: IssueWeekday
  var periodicity: Frequency? = null

  constructor(attributes: Attributes) {
    cid = attributes.getValue("cid")
    val priceValue = attributes.getValue("price")
    // An empty or missing price gives 0. A value that fails to parse also gives 0.
    price = if (TextUtils.isEmpty(priceValue)) 0.0f else try {
      Values.parseFloatOrZero(priceValue)
    } catch (e: Exception) {
      0.0f
    }
    applyToSections = Values.isTrue(attributes.getValue("apply-to-sections"))
    isExclude = Values.isTrue(attributes.getValue("is-exclude"))
    // An issue date that does not parse falls back to the current time.
    issueDate = try {
      Values.DATE_FORMAT.parse(attributes.getValue("issue-date"))
    } catch (e: ParseException) {
      Date()
    }
    issueWeekdays = try {
      // The text must equal a constant name exactly, such as "Monday". A missing or unmatched
      // value gives Empty.
      IssueWeekday.valueOf(attributes.getValue("issue-weekdays") ?: "")
    } catch (e: IllegalArgumentException) {
      IssueWeekday.Empty
    }
  }

  constructor(parcel: Parcel) {
    cid = parcel.readString() ?: ""
    description = parcel.readString() ?: ""
    price = parcel.readFloat()
    applyToSections = parcel.readByte() != 0.toByte()
    isExclude = parcel.readByte() != 0.toByte()
    issueDate = Date(parcel.readLong())
    // The weekday is stored as an ordinal, so the order of the IssueWeekday constants must stay
    // stable.
    issueWeekdays = IssueWeekday.values()[parcel.readInt()]
    // Periodicity is written as its ordinal, or -1 for null, so fromIndex must map those ordinals
    // back to values.
    periodicity = Frequency.fromIndex(parcel.readInt())
  }

  fun getCid() = cid

  fun copy(): NewspaperBundleInfo {
    // The copy is shallow, so it shares the same issueDate Date object with the original. Mutating
    // that Date changes both.
    return super.clone() as NewspaperBundleInfo
  }

  public override fun clone(): Any {
    return super.clone()
  }

  fun formatPrice(prefix: String?): String {
    return String.format(Locale.getDefault(), "%s%.2f", prefix.orEmpty(), price)
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(cid)
    parcel.writeString(description)
    parcel.writeFloat(price)
    parcel.writeByte(if (applyToSections) 1.toByte() else 0.toByte())
    parcel.writeByte(if (isExclude) 1.toByte() else 0.toByte())
    parcel.writeLong(issueDate.time)
    parcel.writeInt(issueWeekdays.ordinal)
    parcel.writeInt(if (periodicity != null) periodicity!!.ordinal else -1)
  }


  override fun describeContents(): Int {
    return 0
  }

  /**
   * Bundle's createFromParcel passes this creator, through CREATOR, to readTypedList to rebuild
   * its bundleInfos.
   */
  class NewspaperBundleInfoCreator : Parcelable.Creator<NewspaperBundleInfo> {
    override fun createFromParcel(parcel: Parcel): NewspaperBundleInfo {
      return NewspaperBundleInfo(parcel)
    }

    override fun newArray(i: Int): Array<NewspaperBundleInfo?> {
      return arrayOfNulls(i)
    }

  }

  enum class IssueWeekday {
    Empty, Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, AllDays
  }

  companion object {
    @kotlin.jvm.JvmField
    val CREATOR = NewspaperBundleInfoCreator()
  }
}
