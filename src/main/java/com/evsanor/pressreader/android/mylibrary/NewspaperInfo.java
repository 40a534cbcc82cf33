/*
 * Holds the descriptive fields of one newspaper issue (title, date, language, access level, where
 * to open it) and carries them between Android components as a Parcelable. Instances come from the
 * two static factories, from the empty constructor with fields set directly, or from a Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order. equals and hashCode
 * look only at title, issueDate, subtitle, flags, language and accessLevel, so two infos that
 * differ only in cid, serviceName, articleId or pageNumber compare equal.
 */
package com.evsanor.pressreader.android.mylibrary;

import android.os.Parcel;
import android.os.Parcelable;

import com.evsanor.pressreader.android.core.Frequency;

import java.util.Date;

import app.article2.Issue;

public class NewspaperInfo implements Parcelable
{
    public String title;
    public String subtitle;
    /** The publication's cid, when known. */
    public String cid;
    public Date issueDate;
    public int flags;
    public String language;
    public Frequency accessLevel;
    /** Name of the account (service) the issue is ordered with, when known. */
    public String serviceName;
    /** The article the reader opens the issue at, when one was asked for. */
    public String articleId;
    /** The page the reader opens the issue at; 0 when none was asked for. */
    public int pageNumber;

    /**
     * Sets only title and issueDate; every other field keeps its default of null or 0.
     */
    public static NewspaperInfo ofTitleAndDate(String title, Date issueDate)
    {
        NewspaperInfo newspaperInfo = new NewspaperInfo();
        newspaperInfo.title = title;
        newspaperInfo.issueDate = issueDate;
        return newspaperInfo;
    }

    /**
     * Fills only title (the cid), cid and issueDate from the key; subtitle, language and accessLevel stay null
     * and flags stays 0.
     */
    public static NewspaperInfo fromKey(String key)
    {
        NewspaperInfo newspaperInfo = new NewspaperInfo();
        newspaperInfo.title = Issue.yearOf(key);
        newspaperInfo.issueDate = Issue.parseDate(key);
        newspaperInfo.cid = Issue.yearOf(key);
        return newspaperInfo;
    }

    public NewspaperInfo()
    {
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        NewspaperInfo that = (NewspaperInfo) o;

        // Each object field below treats two nulls as equal, and a null against a non-null as
        // different.
        if (flags != that.flags)
            return false;
        if (title != null ? !title.equals(that.title) : that.title != null)
            return false;
        if (issueDate != null ? !issueDate.equals(that.issueDate) : that.issueDate != null)
            return false;
        if (subtitle != null ? !subtitle.equals(that.subtitle) : that.subtitle != null)
            return false;
        if (language != null ? !language.equals(that.language) : that.language != null)
            return false;
        // Frequency values are compared by identity, which is valid because the constructor gets
        // them from a fixed set through fromIndex.
        return accessLevel != null ? accessLevel == that.accessLevel : that.accessLevel == null;
    }

    @Override
    public int hashCode()
    {
        // Combines the same six fields that equals compares, with each null taken as 0, using the
        // usual 31 multiplier, so equal infos get equal hashes.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (issueDate != null ? issueDate.hashCode() : 0);
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + flags;
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + (accessLevel != null ? accessLevel.hashCode() : 0);
        return result;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order here must match the read order in the Parcel constructor exactly,
        // because a Parcel is read back by position.
        dest.writeString(this.title);
        // A null issueDate is written as -1, and the Parcel constructor turns -1 back into null.
        dest.writeLong(issueDate != null ? issueDate.getTime() : -1);
        dest.writeString(this.subtitle);
        // The parameter named flags shadows the field, so this.flags is needed to write the field
        // rather than the parcel flags.
        dest.writeInt(this.flags);
        dest.writeString(this.language);
        // A null accessLevel is written as -1, otherwise its ordinal; the Parcel constructor hands
        // this int to Frequency.Companion.fromIndex.
        dest.writeInt(accessLevel != null ? accessLevel.ordinal() : -1);
        dest.writeString(this.cid);
        dest.writeString(this.serviceName);
        dest.writeString(this.articleId);
        dest.writeInt(this.pageNumber);
    }

    public NewspaperInfo(Parcel in)
    {
        this.title = in.readString();
        long tmpIssueDate = in.readLong();
        this.issueDate = tmpIssueDate == -1 ? null : new Date(tmpIssueDate);
        this.subtitle = in.readString();
        this.flags = in.readInt();
        this.language = in.readString();
        this.accessLevel = Frequency.Companion.fromIndex(in.readInt());
        this.cid = in.readString();
        this.serviceName = in.readString();
        this.articleId = in.readString();
        this.pageNumber = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild NewspaperInfo objects and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<NewspaperInfo> CREATOR = new Parcelable.Creator<NewspaperInfo>()
    {
        @Override
        public NewspaperInfo createFromParcel(Parcel source)
        {
            return new NewspaperInfo(source);
        }

        @Override
        public NewspaperInfo[] newArray(int size)
        {
            return new NewspaperInfo[size];
        }
    };
}
