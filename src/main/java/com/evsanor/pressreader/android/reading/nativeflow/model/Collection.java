/*
 * Parcelable model of a named collection. It is built from server JSON, from a Parcel, or as the
 * synthetic "all" entry by createAll. The key holds the collection id and drives isAll and
 * isReadLater, and collectIds reduces a set of collections to their keys. writeToParcel and the
 * Parcel constructor handle the same fields in the same order. position is not parcelled, so it
 * reads back as 0.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import json.JsonUtils;

/**
 * Contains information about collection
 */
public class Collection implements Parcelable {

	public int localId = 0;
	public String key; // collection id
	public String contentCount;
	public String displayName;
	public boolean isPublic;
	public boolean isDefault;
	/**
	 * -1 when no offline_id was read.
	 */
	public Long offlineId = -1L;
	public int collectionType;
	/** Row of the collection in the list showing it (after any header row). */
	public int position;

	public static Collection createAll() {
		Collection collection = new Collection();

		collection.key = "all";
		collection.displayName = "All";
		collection.collectionType = 1;

		return collection;
	}

	/**
	 * A null set gives an empty set. Collections that share a key collapse into one id.
	 */
	public static Set<String> collectIds(Set<Collection> collections) {
		final Set<String> ids;
		if (collections != null) {
			ids = new HashSet<>(collections.size());
			for (Collection collection : collections) {
				ids.add(collection.key);
			}
		} else {
			ids = new HashSet<>(0);
		}
		return ids;
	}

	public Collection() {
	}

	public boolean isAll() {
		return "all".equals(this.key);
	}

	public boolean isReadLater() {
		return "readlater".equals(this.key);
	}

	@Override
	public String toString() {
		// Falls back to Object's identity string when displayName is null or empty.
		return !TextUtils.isEmpty(displayName) ? displayName : super.toString();
	}

	/**
	 * When "id" is present, offline_id is not read and offlineId stays -1. Otherwise key stays
	 * null. Read-later collections are forced to type 1. Types 1 and 3 get the first letter of the
	 * display name upper-cased, so "favorites" becomes "Favorites".
	 */
	public Collection(JsonObject j) {
		if (j.has("id")) {
			// The collection may contain an 'id' field instead of 'offline_id'
			this.key = JsonUtils.getString(j, "id");
		} else if(j.has("offline_id")) {
			this.offlineId = JsonUtils.getLong(j, "offline_id");
		}
		this.contentCount = JsonUtils.getString(j, "contentCount");
		this.displayName = JsonUtils.getString(j, "name");
		this.isPublic = JsonUtils.getBoolean(j, "isPublic");
		this.collectionType = JsonUtils.getInt(j,"type");
		if (this.isReadLater())
			this.collectionType = 1;
		if (this.collectionType == 1
				|| this.collectionType == 3) {
			this.displayName = this.displayName.substring(0, 1).toUpperCase() + this.displayName.substring(1);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.localId);
		dest.writeString(this.key);
		dest.writeString(this.contentCount);
		dest.writeString(this.displayName);
		dest.writeByte(this.isPublic ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
		dest.writeInt(this.collectionType);
		// writeValue tags the boxed Long so a null offlineId survives the round trip. The
		// constructor reads it back with readValue.
		dest.writeValue(this.offlineId);
	}

	public Collection(Parcel in) {
		this.localId = in.readInt();
		this.key = in.readString();
		this.contentCount = in.readString();
		this.displayName = in.readString();
		this.isPublic = in.readByte() != 0;
		this.isDefault = in.readByte() != 0;
		this.collectionType = in.readInt();
		this.offlineId = (Long) in.readValue(Long.class.getClassLoader());
	}

	public static final Creator<Collection> CREATOR = new Creator<Collection>() {
		public Collection createFromParcel(Parcel source) {
			return new Collection(source);
		}

		public Collection[] newArray(int size) {
			return new Collection[size];
		}
	};
}
