/*
 * Models one catalog publication or issue: its identity, its display fields and a tree of child
 * items and sub-issues. Two items are equal when their cid and issueDate match, and hashCode uses
 * the same pair. The static factories build an item from a library entry or a document.
 * parseSchedule turns free schedule text into a Frequency. Service names and serviceIds are
 * resolved through the app component's history manager each time they are asked for, so results
 * depend on that manager's current contents.
 */
package com.evsanor.pressreader.android.core.catalog;

import android.text.TextUtils;

import app.di.AppComponent4;

import catalog.Category;
import catalog.Country;
import catalog.ImageInfo;
import catalog.Language;
import catalog.ServiceRecord;

import app.common.ServiceIssueInfo;

import app.util.Values;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Frequency;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.publications.model.Document;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class CatalogItem extends ServiceRecord implements Cloneable, ServiceIssueInfo {

    static {
        new SimpleDateFormat("yyyyMMdd", Locale.US);
        new SimpleDateFormat("dd MMM yyyy", Locale.US);
    }

    /**
     * Used after NFKD decomposition to strip accents: "é" splits into "e" plus a combining mark,
     * and replaceAll removes the mark, leaving "e".
     */
    public static final Pattern DIACRITICS = Pattern.compile("[\\p{InCombiningDiacriticalMarks}+]");
    
    /**
     * Seven positions in Sunday-to-Saturday order, each being that day's letter in either case or
     * a dash, then any tail. DOTALL lets the tail span line breaks. "SMTWTFS" and "-M-W-F-
     * monthly" both match.
     */
    public static final Pattern SCHEDULE_PATTERN = Pattern.compile("[Ss-][Mm-][Tt-][Ww-][Tt-][Ff-][Ss-].*", Pattern.DOTALL);

    public enum PublicationType {
        Newspaper, Magazine, Book, Document;

        /**
         * Case-insensitive match; any other text, including null, falls back to Newspaper.
         */
        public static PublicationType parse(String value) {
            if ("Magazine".equalsIgnoreCase(value)) {
                return Magazine;
            }
            else if ("Book".equalsIgnoreCase(value)) {
                return Book;
            }
            else if ("Document".equalsIgnoreCase(value)) {
                return Document;
            }
            return Newspaper;
        }

        public String getAnalyticsName() {
            switch (this) {
                case Book:
                    return "book";
                case Magazine:
                    return "magazine";
                case Newspaper:
                    return "newspaper";
                case Document:
                    return "document";
            }

            // Unreachable for the four constants, but the switch needs a return after it to
            // compile.
            return "";
        }

        /**
         * Magazine and Newspaper come from string resources through the application context; Book
         * and Document are fixed English text. Newspaper takes the final return.
         */
        public String getLocalizedName() {
            switch (this) {
                case Book:
                    return "Books";
                case Magazine:
                    return AppComponent4.getInstance().appContext.getResources().getString(R.string.magazines);
                case Document:
                    return "Document";
            }

            return AppComponent4.getInstance().appContext.getResources().getString(R.string.newspapers);
        }
    }

	/**
	 * serviceId is set only when the library item's service name is found in the history manager's
	 * service map. Otherwise it keeps its default. Free issues come back with visible set to
	 * false.
	 */
	public static CatalogItem fromMyLibrary(final MyLibraryItem item) {
        final CatalogItem catalogItem = new CatalogItem();

        final String serviceName = item.getServiceName();
        final Service service = (serviceName == null) ? null : AppComponent4.getInstance().getHistoryManager().services.get(serviceName);
        if (service != null) {
            catalogItem.serviceId = service.serviceId;
        }

        catalogItem.cid = item.getCid();
        catalogItem.title = item.getTitle();
        catalogItem.issueDate = item.getIssueDate();

        catalogItem.visible = !item.isFreeIssue;

        return catalogItem;
    }

    /**
     * The document's thumbnail is dereferenced, so a document with no thumbnail makes this throw.
     */
    public static CatalogItem fromDocument(final Document document) {
        final CatalogItem item = new CatalogItem();
        item.cid = String.valueOf(document.getId());
        item.title = document.getTitle();
        item.publicationType = PublicationType.Document;
        item.thumbnailId = document.getThumbnail().getImageId();
        item.document = document;
        return item;
    }
    
    /**
     * Returns null for null, empty or unrecognised text. Keywords are lowercased with Locale.US so
     * the comparison does not change with the device locale. Text of seven or more characters that
     * matches no keyword goes to the weekday-mask fallback.
     */
    public static Frequency parseSchedule(String schedule) {
		Frequency frequency = null;
		if (schedule != null && schedule.length() > 0) {
			String lowerSchedule = schedule.toLowerCase(Locale.US);
			if ("daily".equals(lowerSchedule) || "smtwsfs".equals(lowerSchedule)) {
				frequency = Frequency.Daily;
			} else if ("weekly".equals(lowerSchedule)) {
				frequency = Frequency.Weekly;
			} else if ("biweekly".equals(lowerSchedule)
					|| "bi-weekly".equals(lowerSchedule)
					|| "fortnightly".equals(lowerSchedule)
					|| "smtwtfsbiweekly".equals(lowerSchedule)) {
				frequency = Frequency.BiWeekly;
			} else if ("monthly".equals(lowerSchedule)) {
				frequency = Frequency.Monthly;
			} else if ("bimonthly".equals(lowerSchedule)
					|| "bi-monthly".equals(lowerSchedule)) {
				frequency = Frequency.BiMonthly;
			} else if ("quarterly".equals(lowerSchedule)) {
				frequency = Frequency.Quarterly;
			} else if ("semiannual".equals(lowerSchedule)
					|| "semi annual".equals(lowerSchedule)
					|| "semi-annual".equals(lowerSchedule)) {
				frequency = Frequency.HalfYearly;
			} else if ("annual".equals(lowerSchedule)) {
				frequency = Frequency.Yearly;
			} else if ("biannual".equals(lowerSchedule)
					|| "bi-annual".equals(lowerSchedule)) {
				frequency = Frequency.BiYearly;
			} else if ("irregular".equals(lowerSchedule)) {
				frequency = Frequency.Irregular;
			} else if ("oneoff".equals(lowerSchedule) || "one-off".equals(lowerSchedule)) {
				frequency = Frequency.OneOff;
			} else if(schedule.length() >= 7) {
				// The first seven characters are a weekday mask such as "SMTWTFS" or "-M-W-F-"
				String workingDays = schedule.substring(0, 7);
				// The rest of the text is parsed recursively. "SMTWTFS biweekly" leaves
				// "biweekly", which gives BiWeekly. Only a result whose ordinal is above Weekly's
				// replaces the mask count. The recursion ends because each call's text is at least
				// seven characters shorter, and an empty rest gives null.
				Frequency f = parseSchedule(schedule.replace(workingDays, "").trim());
				if(f != null && f.ordinal() > Frequency.Weekly.ordinal()) {
					frequency = f;
				} else if(SCHEDULE_PATTERN.matcher(workingDays).matches()) {
					int length = Math.min(7, workingDays.length());
					int frequencyCount = 0;
					for(int i=0; i<length; i++) {
						if(workingDays.charAt(i) != '-') {
							frequencyCount++;
						}
					}
					
					if(frequencyCount == 1) {
						frequency = Frequency.Weekly;
					} else if(frequencyCount >= 5) {
						frequency = Frequency.Daily;
					}
				}
			}
		}
		
		return frequency;
	}

    /**
     * Together with issueDate this is the item's identity for equals and hashCode.
     */
    public String cid;

    public Integer rank;

    /**
     * When set, getEffectiveCid returns this instead of cid.
     */
    public String alternateCid = null;

    public String parentCid = null;

    public String title;
    public String subtitle;

    /**
     * Filled lazily by getSortTitle when null.
     */
    public String sortTitle;

    public String summary;

    public String region;

    public String language;

    public Language coverInfo;

    public String description;

    public List<Category> pageList;

    public List<Category> sections;

    public List<String> tags;

    public String thumbnailId;

    public Date issueDate;

    public boolean hasFlag;
    public boolean isNew;
    public boolean isDownloaded;

    public List<Country> articles;

    public boolean enableSmart;
    public boolean free;

    public String schedule;

    /**
     * Defaults to Newspaper; fromDocument sets Document.
     */
    public PublicationType publicationType = PublicationType.Newspaper;

    public String expungeVersion = "";
    public int issueVersion;
    public long size;

    /**
     * isRadioSupported treats type 1 as having no radio support.
     */
    public int type;

    public int order;

    public int position;

    public int sortOrder;

    public int priority;

    /**
     * hasSupplements is true only when this is above zero.
     */
    public int supplementCount;

    public int pageCount;

    public String coverUrl;

    public CatalogItem parent;

    /**
     * Null until getChildren creates it; getServices walks it recursively.
     */
    public List<CatalogItem> children;

    /**
     * Starts as an empty list, so getLatestIssueDate and getMaxPageCount can iterate it without a
     * null check.
     */
    public List<CatalogItem> subIssues = new ArrayList<CatalogItem>();

    /**
     * Defaults to true; fromMyLibrary clears it for free issues.
     */
    public boolean visible = true;

    public Date lastModified;

    public boolean isLocked;

    public boolean isHighlighted;

    public boolean isArchived;

    public boolean isHidden;

    public boolean isSample;

    public String slug;

    public boolean radioEnabled;

    public int radioCount;

    public String extra;

    public ImageInfo rights;

    public Document document;

    /** Catalog attributes of a publication, as the catalog XML gives them (see CatalogParseTask). */
    public String parentName;
    public List<String> parentCids;
    public boolean readingAllowed;
    public boolean printingAllowed;
    public boolean exportAllowed;
    /** Background colour of the page images, -1 when the catalog names none. */
    public int imageBackgroundColor = -1;
    public String media;
    public boolean rightToLeft;
    public int rate;
    public String supplementName;
    public boolean subscribed;
    public String countryIsoCode;
    public String languageIsoCode;
    public boolean isFavorite;
    public boolean languageSupported;
    public int previewWidth;
    public int previewHeight;
    public String regionalParentCid;
    public String regionalParentName;
    public String alternativeNames;
    /** Position of the item in the catalog as it was read. */
    public long catalogIndex;
    /** Date of the latest issue and of the activation, as stored for this cid. */
    public Date latestIssueDate;
    public Date activationDate;
    /** Stored issue settings that a newer issue description may change. */
    public int radioDisabled;
    public int layoutVersion;
    public int soundDisabled;
    public int width;
    public int height;
    /** Whether the publication is featured, and its place among the featured ones. */
    public boolean featured;
    public Integer featuredPosition;
    /** How many times a search matched this publication. */
    public int matchCount;
    /** The service the item is shown for (the order screen sets it); its serviceId names the same one. */
    public Service service;
    /** The publication's issue calendar; null when the item has none. */
    public CalendarInfo calendarInfo;

    /** A publication's issue calendar: the issue dates known for it. */
    public static class CalendarInfo {
        public final List<IssueDateInfo> issueDates;

        public CalendarInfo(List<IssueDateInfo> issueDates) {
            this.issueDates = issueDates;
        }
    }

    public CatalogItem() {
    }

    /**
     * If CloneNotSupportedException is thrown, the trace is printed and null is returned.
     */
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        return obj;
    }

    /**
     * The title is added only in accent-stripped form, and only when NFKD changed it. The subtitle
     * is always added, followed by its stripped form when that differs. With title "Café" and
     * subtitle "Édition" the result is "Cafe Édition Edition". The title must be non-null, since
     * Normalizer.normalize rejects null.
     */
    public String getSearchText() {
        StringBuilder builder = new StringBuilder();
        String normalizedTitle = Normalizer.normalize(this.title, Normalizer.Form.NFKD);
        if (!this.title.equals(normalizedTitle)) {
            builder.append(DIACRITICS.matcher(normalizedTitle).replaceAll(""));
        }

        if (!TextUtils.isEmpty(subtitle)) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(subtitle);

            String subtitleString = Normalizer.normalize(subtitle, Normalizer.Form.NFKD);
            if (!subtitle.equals(subtitleString)) {
                builder.append(" ");
                builder.append(DIACRITICS.matcher(subtitleString).replaceAll(""));
            }
        }
        return builder.toString();
    }

    /**
     * Never returns null; a missing description becomes "".
     */
    public String getDescription() {
        return description != null ? description : "";
    }

    /**
     * Compares only issueDate and cid, matching hashCode. Because the classes must be exactly
     * equal, a subclass instance never equals a CatalogItem.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;
        CatalogItem other = (CatalogItem) o;
        return Values.objectsEqual(this.issueDate, other.issueDate) && Values.objectsEqual(this.cid, other.cid);
    }

    /**
     * Starts from the item's own issueDate and takes any later sub-issue date. While the running
     * value is null, the next sub-issue's date replaces it even if that date is also null. Own
     * null with sub-issues [null, 5 Jan, 3 Jan] goes null, null, 5 Jan, 5 Jan.
     */
    public Date getLatestIssueDate() {
        Date latestDate = issueDate;
        for (CatalogItem i : subIssues) {
            if (latestDate == null || (i.issueDate != null && i.issueDate.compareTo(latestDate) > 0)) {
                latestDate = i.issueDate;
            }
        }
        return latestDate;
    }

    @Override
    public String getCid() {
        return cid;
    }

    @Override
    public boolean getEnableSmart() {
        return enableSmart;
    }

    @Override
    public String getExpungeVersion() {
        return this.expungeVersion;
    }

    @Override
    public Date getIssueDate() {
        return issueDate;
    }

    @Override
    public int getIssueVersion() {
        return issueVersion;
    }

    @Override
    public String getSchedule() {
        return schedule;
    }

    /**
     * Looked up on every call from serviceId; returns null when the history manager knows no such
     * service.
     */
    @Override
    public String getServiceName() {
        final Service service = AppComponent4.getInstance().getHistoryManager().getServiceByServiceId(serviceId);
        return service != null ? service.getName() : null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean hasSupplements() {
        return this.supplementCount > 0;
    }

    /**
     * Uses the same two fields as equals so equal items hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((cid == null) ? 0 : cid.hashCode());
        result = prime * result + ((issueDate == null) ? 0 : issueDate.hashCode());
        return result;
    }

    /**
     * Largest page count among the item and its sub-issues. With an own count of 24 and sub-issues
     * of 32 and 16, it returns 32.
     */
    public int getMaxPageCount() {
        int pageNumber = pageCount;
        for (CatalogItem i : subIssues)
            pageNumber = Math.max(pageNumber, i.pageCount);

        return pageNumber;
    }

    @Override
    public boolean isFree() {
        return free;
    }

    @Override
    public boolean isRadioSupported() {
        return type != 1 && radioEnabled && radioCount > 0;
    }

    /**
     * Creates and stores the list on first use, so callers may add to the returned list and the
     * additions persist.
     */
    public List<CatalogItem> getChildren() {
        if (this.children == null) {
            this.children = new ArrayList<CatalogItem>();
        }

        return this.children;
    }

    /**
     * Re-parses the schedule on every call; the result is not cached.
     */
    public Frequency getPeriodicity() {
        return parseSchedule(this.schedule);
    }

    /**
     * Union of this item's service and, recursively, those of all its children, keyed by service
     * name. Services sharing a name collapse into one, the later one replacing the earlier. The
     * returned order follows the Hashtable's iteration, not the tree.
     */
    public List<Service> getServices() {
        Hashtable<String, Service> services = new Hashtable<String, Service>();


        Service s = AppComponent4.getInstance().getHistoryManager().getServiceByServiceId(this.serviceId);
        if (s != null) {
            services.put(s.getName(), s);
        }

        if (this.children != null && !this.children.isEmpty()) {
            for (CatalogItem i : this.children) {
                for (Service chService : i.getServices()) {
                    services.put(chService.getName(), chService);
                }
            }
        }

        return new ArrayList<Service>(services.values());
    }

    /**
     * Returns the title with a trailing space. With no title it falls back to the superclass text.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(getTitle())) {
            builder.append(String.format("%s ", getTitle()));
        }


        if (builder.length() > 0) {
            return builder.toString();
        }

        return super.toString();
    }

    public String getSlug() {
        return slug;
    }

    public String getEffectiveCid() {
        return alternateCid != null ? alternateCid : cid;
    }

    /**
     * Removes one leading "The " (case-sensitive) and caches the result, so "The Guardian" gives
     * "Guardian". The cached value stays even if the title later changes. An empty title returns
     * null and nothing is cached.
     */
    public String getSortTitle() {
        if ((sortTitle == null) && !TextUtils.isEmpty(title))
            sortTitle = title.replaceFirst("^The ", "").trim();
        return sortTitle;
    }

    /**
     * True only when parentCid is set and differs from the item's own cid. cid must be non-null
     * whenever parentCid is non-empty.
     */
    public boolean hasParent() {
        if (TextUtils.isEmpty(parentCid))
            return false;
        return !cid.equals(parentCid);
    }

    @Override
    public String getPreviewUrl() {
        return null;
    }
}
