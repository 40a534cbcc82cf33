/*
 * Holds one activated service account, with its identity, display texts, account type, token and
 * user info, and carries it between Android components as a Parcel. Setting url, optOut or offline
 * also writes the value to the private "services" shared preferences under a key prefixed with
 * name, and internalRefNumber is read back from there, so name must be assigned before those
 * properties are used. Equality and hashing rest on serviceId alone. writeToParcel and CREATOR
 * must keep the same field order.
 */
package com.evsanor.pressreader.android.core

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.common.LocalizationInfo
import app.di.AppComponent4
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.view.model.UserInfo
import dqapi.DqActivation

class Service : Parcelable {
    @JvmField var serviceId: Long = 0
    lateinit var name: String

    /**
     * Reading it while it is unset returns name, which throws if name is still uninitialised.
     */
    var displayName: String? = null
        get() = field ?: name

    @JvmField var region: String? = null
    @JvmField var slug: String? = null
    @JvmField var iconUrl: String? = null
    @JvmField var accountType: AccountType? = null
    @JvmField var title: String? = null
    @JvmField var subtitle: String? = null
    lateinit var activationId: String
    @JvmField var token: String? = null
    var url: String? = null
        set(value) {
            field = value
            try {
                AppComponent4.getInstance().getRemoteConfig().context.getSharedPreferences("services", Context.MODE_PRIVATE).edit()?.putString("${name}_url", value)?.apply()
            } catch (e: Exception) {
            }
        }
    @JvmField var expiryTime: Long = 0
    @JvmField var legacyName: String? = null
    @JvmField var nickname: String? = null
    @JvmField var language: String? = null
    @JvmField var enabled = true
    @JvmField var userInfo: UserInfo? = null
    var internalRefNumber: String? = null
        get() = try {
            AppComponent4.getInstance().appContext.getSharedPreferences("services", Context.MODE_PRIVATE).getString("${name}_internalRefNumber", field)
        } catch (e: Throwable) {
            field
        }

    var optOut = false
        set(value) {
            field = value
            try {
                AppComponent4.getInstance().getRemoteConfig().context.getSharedPreferences("services", Context.MODE_PRIVATE).edit()?.putBoolean("${name}_optout", value)?.apply()
            } catch (e: Throwable) {
            }
        }
    /**
     * Persisted the same way as optOut, but it is not written to the Parcel, so a copy rebuilt by
     * CREATOR starts with false.
     */
    var offline = false
        set(value) {
            field = value
            try {
                AppComponent4.getInstance().getRemoteConfig().context.getSharedPreferences("services", Context.MODE_PRIVATE).edit()?.putBoolean("${name}_offline", value)?.apply()
            } catch (e: Throwable) {
            }
        }

    @JvmField var dirty = false

    @JvmField var syncState: LocalizationInfo? = null
    @JvmField var trialEligibility: TrialEligibilityResponse? = null

    @JvmField var timestamp: Long = 0

    enum class AccountType {
        RegisteredUser, DeviceAccount
    }

    val accountName: String?
        get() = userInfo?.email

    /** The user's profile id, null while no user info is known. */
    val userId: String?
        get() = userInfo?.userProfileId

    val displayTitle: String?
        get() {
            // Empty strings count as missing, so a nickname of "" with a title of "News" gives
            // "News". legacyName is returned as it is, even when null.
            return when {
                !TextUtils.isEmpty(nickname) -> nickname
                !TextUtils.isEmpty(title) -> title
                else -> legacyName
            }
        }

    /**
     * Exact, case-sensitive match on name.
     */
    val isPressDisplay: Boolean
        get() = name == "PressDisplay.com"

    val isRegisteredUser: Boolean
        get() = accountType == AccountType.RegisteredUser

    val isDeviceAccount: Boolean
        get() = accountType == AccountType.DeviceAccount

    /** No account number came with the activation (stored as -1), so the account is not a confirmed one yet. */
    val isTemporary: Boolean
        get() = timestamp <= 0

    /**
     * Needs name to be initialised, and passes url as the field currently holds it.
     */
    fun toDescriptor(): DqActivation {
        return DqActivation(this.name, title, subtitle, url, enabled)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val service = other as Service

        // Only serviceId is compared, so two instances with different names but the same id are
        // equal.
        return serviceId == service.serviceId
    }

    override fun hashCode(): Int {
        // Truncates the Long id: ids 1 and 4294967297 both hash to 1, which stays consistent with
        // equals.
        return serviceId.toInt()
    }

    override fun toString(): String {
        return displayName ?: name
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(serviceId)
        dest.writeString(name)
        // Writes the getter's value, so a null displayName goes out as name and comes back set to
        // name.
        dest.writeString(displayName)
        dest.writeString(region)
        dest.writeString(slug)
        dest.writeString(iconUrl)
        // Throws if accountType is null. The ordinal is read back by position, so AccountType's
        // constant order must be the same at both ends.
        dest.writeInt(accountType!!.ordinal)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(activationId)
        dest.writeString(token)
        dest.writeString(url)
        dest.writeInt(if (optOut) 1 else 0)
        dest.writeLong(expiryTime)
        dest.writeString(legacyName)
        dest.writeString(nickname)
        dest.writeString(language)
        dest.writeLong(timestamp)
        // A missing userInfo is sent as an empty string.
        dest.writeString(userInfo?.toJson()?.toString() ?: "")
        dest.writeString(internalRefNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmStatic
        fun saveInternalRefNumber(service: Service, t: String?) {
            // Setting the property only updates the field. The getter later reads the preference
            // written below, and a null t removes the key, which lets the getter fall back to this
            // field.
            service.internalRefNumber = t
            try {
                AppComponent4.getInstance().appContext.getSharedPreferences("services", Context.MODE_PRIVATE)
                    .edit()
                    ?.putString("${service.name}_internalRefNumber", t)
                    ?.apply()
            } catch (e: Exception) {
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Service> = object : Parcelable.Creator<Service> {
            override fun createFromParcel(parcel: Parcel): Service {
                val service = Service()
                service.serviceId = parcel.readLong()
                // Fields are read in exactly the order writeToParcel wrote them. name comes before
                // url so that the url setter can build its preference key.
                service.name = parcel.readString()!!
                service.displayName = parcel.readString()
                service.region = parcel.readString()
                service.slug = parcel.readString()
                service.iconUrl = parcel.readString()
                // Throws on an ordinal outside AccountType's range.
                service.accountType = AccountType.values()[parcel.readInt()]
                service.title = parcel.readString()
                service.subtitle = parcel.readString()
                service.activationId = parcel.readString()!!
                service.token = parcel.readString()
                service.url = parcel.readString()
                // Assigning through the setter also stores the flag in preferences.
                service.optOut = parcel.readInt() == 1
                service.expiryTime = parcel.readLong()
                service.legacyName = parcel.readString()
                service.nickname = parcel.readString()
                service.language = parcel.readString()
                service.timestamp = parcel.readLong()
                // Always builds a UserInfo from the string, so userInfo is non-null after
                // unparcelling even when none was sent.
                service.userInfo = UserInfo(parcel.readString())
                // Goes through saveInternalRefNumber, so the parcelled value replaces any value
                // already stored for this name.
                saveInternalRefNumber(service, parcel.readString())
                return service
            }

            override fun newArray(size: Int): Array<Service?> {
                return arrayOfNulls(size)
            }
        }
    }
}
