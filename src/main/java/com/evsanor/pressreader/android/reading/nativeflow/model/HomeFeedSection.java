/*
 * Parcelable model of one section of a home news feed, built from server JSON, from a bare section
 * id, from a tag, or from a Parcel. The JSON constructor chooses a localized title, and for some
 * types a subtitle, from the numeric type; for types it does not list it falls back to the section
 * name. isDisplayable then uses type and title to decide whether the section is shown.
 * groupedItems maps integers to integer lists and crosses the parcel inside a Bundle.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import json.JsonUtils;

import app.article2.Tag;

public class HomeFeedSection implements Parcelable {
    public final int type;
    public final String sectionId;
    public final Integer sourceId;
    public final String name;
    public String locale;
    public String title;
    public String subtitle;
    public HashMap<Integer, List<Integer>> groupedItems = new HashMap<>();

    public HomeFeedSection(JsonObject o) {
        // type is read straight from the object, so the JSON must contain "type". The other fields
        // go through JsonUtils.
        type = o.get("type").getAsInt();
        sectionId = JsonUtils.getString(o, "id");
        sourceId = null;
        locale = JsonUtils.getString(o, "locale");
        name = JsonUtils.getString(o, "name");

        Context context = AppComponent4.getInstance().appContext;
        // Types 0, 1, 3, 5 and 10 take fixed string resources. Every other type starts from name,
        // and "Recommended", "Other" and "ReadersChoice" are swapped for resources.
        switch (type) {
            case 0: // Important
                title = context.getString(R.string.topnews_important);
                subtitle = context.getString(R.string.topnews_subtitle);
                break;
            case 1: // Interesting
                title = context.getString(R.string.topnews_interesting);
                break;
            case 3: // More news
                title = context.getString(R.string.topnews_morenews);
                String localeDisplay = null;
                // A locale with a hyphen after its first character, such as "en-CA", splits into
                // language and country, and the subtitle is the country's display name. One
                // without, such as "fr", uses the whole locale's display name. Any exception
                // leaves the subtitle null.
                if (locale != null) {
                    try {
                        if (locale.indexOf('-') > 0) {
                            String[] parts = locale.split("-");
                            localeDisplay = new Locale(parts[0], parts[1]).getDisplayCountry();
                        } else {
                            localeDisplay = new Locale(locale).getDisplayName();
                        }
                    } catch (Exception ignored) {

                    }
                }
                subtitle = localeDisplay;
                break;
            case 5: // Since last visit
                title = context.getString(R.string.topnews_sincelastvisit);
                break;
            case 10: // Search results
                title = context.getString(R.string.search_results);
                break;
            default:
                title = name;
                switch (name) {
                    case "Recommended":
                        title = context.getString(R.string.recommended);
                        subtitle = context.getString(R.string.newsfeed_recommended_card_subtitle);
                        break;
                    case "Other":
                    case "ReadersChoice":
                        title = context.getString(R.string.topnews_readerschoice);
                        break;
                }
        }
    }

    /** The section's key: its id. */
    public String getKey() {
        return sectionId;
    }

    /**
     * Types 9, 5 and 11 are never shown, nor is any section with an empty title. A type 5 section
     * gets a title in the constructor but is still hidden.
     */
    public boolean isDisplayable() {
        return type != 9 &&
                type != 5 &&
                type != 11 &&
                !TextUtils.isEmpty(title);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HomeFeedSection)) return false;

        HomeFeedSection section = (HomeFeedSection) o;

        if (type != section.type) return false;
        if (name != null ? !name.equals(section.name) : section.name != null) return false;
        return locale != null ? locale.equals(section.locale) : section.locale == null;
    }

    @Override
    public int hashCode() {
        int result = type;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + (locale != null ? locale.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(title)
                .append("{type=").append(type)
                .append(", id='").append(sectionId).append('\'')
                .append(", name='").append(name).append('\'')
                .append(", locale='").append(locale).append('\'')
                .append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.sectionId);
        // A presence byte comes before sourceId, so a null survives. The Parcel constructor checks
        // the same byte.
        if (this.sourceId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.sourceId);
        }
        dest.writeString(this.name);
        dest.writeString(this.locale);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        // groupedItems goes in a Bundle as a Serializable HashMap under "map", and the Parcel
        // constructor reads it back under the same key.
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", this.groupedItems);
        dest.writeBundle(bundle);
    }


    /**
     * Minimal section with type -1, using the id as both name and title. Locale and subtitle stay
     * null, and it counts as displayable whenever the id is non-empty.
     */
    public HomeFeedSection(String sectionId) {
        this.type = -1;
        this.sectionId = sectionId;
        this.sourceId = null;
        this.name = sectionId;
        this.title = sectionId;
    }

    /**
     * Tag sections use type 6 and an id built from the tag, so tag 42 gives "tag-42". The tag id
     * is also kept as sourceId.
     */
    public HomeFeedSection(Tag tag) {
        this.type = 6;
        this.sectionId = "tag-" + tag.tagId;
        this.sourceId = tag.tagId;
        this.name = tag.tagName;
        this.title = this.name;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side breaks
     * every field that follows.
     */
    public HomeFeedSection(Parcel in) {
        this.type = in.readInt();
        this.sectionId = in.readString();
        if (in.readByte() == 0) {
            this.sourceId = null;
        } else {
            this.sourceId = in.readInt();
        }
        this.name = in.readString();
        this.locale = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        Bundle b = in.readBundle();
        this.groupedItems = (HashMap<Integer, List<Integer>>) b.getSerializable("map");
    }

    public static final Creator<HomeFeedSection> CREATOR = new Creator<HomeFeedSection>() {
        public HomeFeedSection createFromParcel(Parcel source) {
            return new HomeFeedSection(source);
        }

        public HomeFeedSection[] newArray(int size) {
            return new HomeFeedSection[size];
        }
    };
}
