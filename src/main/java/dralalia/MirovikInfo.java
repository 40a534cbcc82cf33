/*
 * Holds one mirovik state, read from server attributes or given directly as a local sponsorship
 * code; isSponsored and isActive derive from sponsorship and the notification flag.
 */
package dralalia;

import android.text.TextUtils;

import org.xml.sax.Attributes;

/**
 * Mirovik state read from server attributes; equality ignores names, message and country.
 */
public class MirovikInfo {
    public String currentCountry;
    public int sponsorship;
    public String mirovikId;
    public String mirovikName;
    public String mirovikMessage;
    public String mirovikIndustry;
    public boolean notificationEnabled = true;
    public long radiantExpiration;

    /**
     * Takes a local code directly with no mapping; the other fields keep their defaults, with
     * notifications on.
     */
    public MirovikInfo(int sponsorship) {
        this.sponsorship = sponsorship;
    }

    public MirovikInfo(Attributes attributes) {
        // Server sponsorship codes are mapped to local values; unknown codes leave 0
        switch (Integer.parseInt(attributes.getValue("sponsorship"))) {
            case 0:
                this.sponsorship = 0;
                break;
            case 1:
                this.sponsorship = 1;
                break;
            // Server codes 2 and 3 both become local 4, and server 4 becomes local 2, so local
            // values differ from the server ones.
            case 2:
            case 3:
                this.sponsorship = 4;
                break;
            case 4:
                this.sponsorship = 2;
                break;
        }
        this.currentCountry = attributes.getValue("current-country");
        this.mirovikName = attributes.getValue("mirovik-name");
        this.mirovikIndustry = attributes.getValue("mirovik-industry");
        this.mirovikMessage = attributes.getValue("mirovik-message");
        this.mirovikId = attributes.getValue("mirovik-id");
        // Only an explicit "0" turns notifications off; a missing attribute keeps them on.
        this.notificationEnabled = !"0".equals(attributes.getValue("notification-enabled"));
        try {
            // A missing or non-numeric value is swallowed and leaves radiantExpiration at 0.
            this.radiantExpiration = Long.parseLong(attributes.getValue("radiant-expiration"));
        } catch (Exception e) {
        }
        // An empty or missing id is stored as "0".
        if (TextUtils.isEmpty(this.mirovikId)) {
            this.mirovikId = "0";
        }
    }

    public boolean isSponsored() {
        return this.sponsorship == 1;
    }

    // Active: a sponsored mirovik with notifications on (the state that warrants fetching its info).
    public boolean isActive() {
        return isSponsored() && this.notificationEnabled;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || MirovikInfo.class != obj.getClass()) {
            return false;
        }
        MirovikInfo mirovikInfo = (MirovikInfo) obj;
        if (this.sponsorship != mirovikInfo.sponsorship || this.notificationEnabled != mirovikInfo.notificationEnabled) {
            return false;
        }
        // Null and empty ids both compare as "", so two instances differing only in that way are
        // equal.
        String s = this.mirovikId;
        String str = "";
        String str2 = TextUtils.isEmpty(s) ? str : s;
        String s2 = mirovikInfo.mirovikId;
        if (!TextUtils.isEmpty(s2)) {
            str = s2;
        }
        return str2.equals(str);
    }

    public int hashCode() {
        // Hashes the same fields equals compares; for id "7", sponsorship 1 and notifications on:
        // ("7".hashCode() 55 * 31 + 1) * 31 + 1 = 52887.
        return (this.notificationEnabled ? 1 : 0) + ((((TextUtils.isEmpty(this.mirovikId) ? "" : this.mirovikId).hashCode() * 31) + this.sponsorship) * 31);
    }
}
