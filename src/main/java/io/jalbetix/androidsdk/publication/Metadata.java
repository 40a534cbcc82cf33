/*
 * Immutable value object holding one publication's descriptive fields. Instances are created
 * directly, by copy, or by the generated MetadataJsonAdapter when it reads JSON. Only title must
 * be non-null; every other field may be null and is stored exactly as passed, with lists kept by
 * reference. equals, hashCode and toString walk the same twenty-eight fields in the same order. A
 * new field therefore has to be added to the constructor, to copy, to all three of those methods,
 * and to the adapter's key list, reader switch and writer, or instances will compare, hash or
 * serialize inconsistently.
 */
package io.jalbetix.androidsdk.publication;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonClass;

import localization.LocalizedString;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * generateAdapter = true has Moshi's code generation produce MetadataJsonAdapter for this class.
 * Moshi finds that adapter at runtime by appending JsonAdapter to the class name, so the two names
 * must stay in step.
 */
@JsonClass(generateAdapter = true)
public final class Metadata {
    /**
     * The one field guaranteed non-null: the constructor and copy both reject a null title, and
     * hashCode depends on that.
     */
    public final LocalizedString title;

    public final LocalizedString subtitle;

    public final String identifier;

    public final String type;

    /**
     * Kept as an unparsed string; neither this class nor its adapter checks or converts any date
     * format.
     */
    public final String published;

    public final String modified;

    /**
     * An absent key in JSON leaves this null rather than empty, and the same holds for every list
     * field below, so callers must null-check before iterating.
     */
    public final List<String> language;

    public final String sortAs;

    /**
     * Every contributor role from author through imprint has its own list, and all of them go
     * through one shared adapter in MetadataJsonAdapter. Lists are kept by reference, so changing
     * a passed list afterwards also changes what this object's equals, hashCode and toString see.
     */
    public final List<Contributor> author;

    public final List<Contributor> translator;

    public final List<Contributor> editor;

    public final List<Contributor> artist;

    public final List<Contributor> illustrator;

    public final List<Contributor> letterer;

    public final List<Contributor> penciler;

    public final List<Contributor> colorist;

    public final List<Contributor> inker;

    public final List<Contributor> narrator;

    public final List<Contributor> contributor;

    public final List<Contributor> publisher;

    public final List<Contributor> imprint;

    public final List<Subject> subject;

    public final String readingProgression;

    public final String description;

    /**
     * Boxed rather than primitive, as are numberOfPages and abridged, so that null can stand for a
     * missing value; a primitive float, int or boolean would default to zero or false instead.
     */
    public final Float duration;

    public final Integer numberOfPages;

    public final Boolean abridged;

    /**
     * A single nullable object, not a list like the contributor and subject fields.
     */
    public final BelongsTo belongsTo;

    /**
     * Assigns every argument straight to its field, with no copying and no checks beyond title.
     * Callers, including copy and MetadataJsonAdapter.fromJson, pass arguments positionally, so
     * reordering two parameters of the same type would silently swap values instead of failing to
     * compile.
     */
    public Metadata(LocalizedString title, LocalizedString subtitle, String identifier, @Json(name = "@type") String type, String published, String modified, List<String> language, String sortAs, List<Contributor> author, List<Contributor> translator, List<Contributor> editor, List<Contributor> artist, List<Contributor> illustrator, List<Contributor> letterer, List<Contributor> penciler, List<Contributor> colorist, List<Contributor> inker, List<Contributor> narrator, List<Contributor> contributor, List<Contributor> publisher, List<Contributor> imprint, List<Subject> subject, String readingProgression, String description, Float duration, Integer numberOfPages, Boolean abridged, BelongsTo belongsTo) {
        // Fails before any field is set, with a message naming the title parameter.
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
        this.subtitle = subtitle;
        this.identifier = identifier;
        this.type = type;
        this.published = published;
        this.modified = modified;
        this.language = language;
        this.sortAs = sortAs;
        this.author = author;
        this.translator = translator;
        this.editor = editor;
        this.artist = artist;
        this.illustrator = illustrator;
        this.letterer = letterer;
        this.penciler = penciler;
        this.colorist = colorist;
        this.inker = inker;
        this.narrator = narrator;
        this.contributor = contributor;
        this.publisher = publisher;
        this.imprint = imprint;
        this.subject = subject;
        this.readingProgression = readingProgression;
        this.description = description;
        this.duration = duration;
        this.numberOfPages = numberOfPages;
        this.abridged = abridged;
        this.belongsTo = belongsTo;
    }

    /**
     * Returns a new instance built from exactly the arguments given. There are no default
     * arguments, so changing one field means passing every other current value explicitly, e.g.
     * m.copy(newTitle, m.subtitle, m.identifier, ..., m.belongsTo). The new instance shares its
     * lists and objects with the arguments.
     */
    public final Metadata copy(LocalizedString title, LocalizedString subtitle, String identifier, @Json(name = "@type") String type, String published, String modified, List<String> language, String sortAs, List<Contributor> author, List<Contributor> translator, List<Contributor> editor, List<Contributor> artist, List<Contributor> illustrator, List<Contributor> letterer, List<Contributor> penciler, List<Contributor> colorist, List<Contributor> inker, List<Contributor> narrator, List<Contributor> contributor, List<Contributor> publisher, List<Contributor> imprint, List<Subject> subject, String readingProgression, String description, Float duration, Integer numberOfPages, Boolean abridged, BelongsTo belongsTo) {
        Intrinsics.checkNotNullParameter(title, "title");
        return new Metadata(title, subtitle, identifier, type, published, modified, language, sortAs, author, translator, editor, artist, illustrator, letterer, penciler, colorist, inker, narrator, contributor, publisher, imprint, subject, readingProgression, description, duration, numberOfPages, abridged, belongsTo);
    }

    /**
     * Equal only when all twenty-eight fields are equal. Intrinsics.areEqual treats two nulls as
     * equal and otherwise calls equals on the left value. List fields therefore compare element by
     * element through List.equals, and a null list never equals an empty one.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(obj instanceof Metadata)) return false;
        Metadata metadata = (Metadata)obj;
        // Fields are compared in declaration order, returning at the first mismatch.
        if (!Intrinsics.areEqual(this.title, metadata.title)) return false;
        if (!Intrinsics.areEqual(this.subtitle, metadata.subtitle)) return false;
        if (!Intrinsics.areEqual(this.identifier, metadata.identifier)) return false;
        if (!Intrinsics.areEqual(this.type, metadata.type)) return false;
        if (!Intrinsics.areEqual(this.published, metadata.published)) return false;
        if (!Intrinsics.areEqual(this.modified, metadata.modified)) return false;
        if (!Intrinsics.areEqual(this.language, metadata.language)) return false;
        if (!Intrinsics.areEqual(this.sortAs, metadata.sortAs)) return false;
        if (!Intrinsics.areEqual(this.author, metadata.author)) return false;
        if (!Intrinsics.areEqual(this.translator, metadata.translator)) return false;
        if (!Intrinsics.areEqual(this.editor, metadata.editor)) return false;
        if (!Intrinsics.areEqual(this.artist, metadata.artist)) return false;
        if (!Intrinsics.areEqual(this.illustrator, metadata.illustrator)) return false;
        if (!Intrinsics.areEqual(this.letterer, metadata.letterer)) return false;
        if (!Intrinsics.areEqual(this.penciler, metadata.penciler)) return false;
        if (!Intrinsics.areEqual(this.colorist, metadata.colorist)) return false;
        if (!Intrinsics.areEqual(this.inker, metadata.inker)) return false;
        if (!Intrinsics.areEqual(this.narrator, metadata.narrator)) return false;
        if (!Intrinsics.areEqual(this.contributor, metadata.contributor)) return false;
        if (!Intrinsics.areEqual(this.publisher, metadata.publisher)) return false;
        if (!Intrinsics.areEqual(this.imprint, metadata.imprint)) return false;
        if (!Intrinsics.areEqual(this.subject, metadata.subject)) return false;
        if (!Intrinsics.areEqual(this.readingProgression, metadata.readingProgression)) return false;
        if (!Intrinsics.areEqual(this.description, metadata.description)) return false;
        // Float.equals compares bit patterns, so two NaN durations count as equal while 0.0f and
        // -0.0f do not, unlike a comparison with ==.
        if (!Intrinsics.areEqual(this.duration, metadata.duration)) return false;
        if (!Intrinsics.areEqual(this.numberOfPages, metadata.numberOfPages)) return false;
        if (!Intrinsics.areEqual(this.abridged, metadata.abridged)) return false;
        if (!Intrinsics.areEqual(this.belongsTo, metadata.belongsTo)) return false;
        return true;
    }

    /**
     * Folds the fields into one int in the order equals compares them, multiplying the running
     * total by 31 before adding each next field and counting a null field as 0, so equal objects
     * hash equal. Example: with only title set, hashing to t, the result is t multiplied by 31
     * twenty-seven times. Every field from title through abridged multiplies once, and belongsTo
     * is added without a final multiply; int overflow simply wraps.
     */
    @Override
    public int hashCode() {
        // Dereferenced without a null check because the constructor guarantees title is non-null.
        int titleHash = this.title.hashCode() * 31;
        LocalizedString subtitle = this.subtitle;
        int subtitleHash = (titleHash + (subtitle == null ? 0 : subtitle.hashCode())) * 31;
        String identifier = this.identifier;
        int identifierHash = (subtitleHash + (identifier == null ? 0 : identifier.hashCode())) * 31;
        String type = this.type;
        int typeHash = (identifierHash + (type == null ? 0 : type.hashCode())) * 31;
        String published = this.published;
        int publishedHash = (typeHash + (published == null ? 0 : published.hashCode())) * 31;
        String modified = this.modified;
        int modifiedHash = (publishedHash + (modified == null ? 0 : modified.hashCode())) * 31;
        List<String> language = this.language;
        int languageHash = (modifiedHash + (language == null ? 0 : language.hashCode())) * 31;
        String sortAs = this.sortAs;
        int sortAsHash = (languageHash + (sortAs == null ? 0 : sortAs.hashCode())) * 31;
        List<Contributor> author = this.author;
        int authorHash = (sortAsHash + (author == null ? 0 : author.hashCode())) * 31;
        List<Contributor> translator = this.translator;
        int translatorHash = (authorHash + (translator == null ? 0 : translator.hashCode())) * 31;
        List<Contributor> editor = this.editor;
        int editorHash = (translatorHash + (editor == null ? 0 : editor.hashCode())) * 31;
        List<Contributor> artist = this.artist;
        int artistHash = (editorHash + (artist == null ? 0 : artist.hashCode())) * 31;
        List<Contributor> illustrator = this.illustrator;
        int illustratorHash = (artistHash + (illustrator == null ? 0 : illustrator.hashCode())) * 31;
        List<Contributor> letterer = this.letterer;
        int lettererHash = (illustratorHash + (letterer == null ? 0 : letterer.hashCode())) * 31;
        List<Contributor> penciler = this.penciler;
        int pencilerHash = (lettererHash + (penciler == null ? 0 : penciler.hashCode())) * 31;
        List<Contributor> colorist = this.colorist;
        int coloristHash = (pencilerHash + (colorist == null ? 0 : colorist.hashCode())) * 31;
        List<Contributor> inker = this.inker;
        int inkerHash = (coloristHash + (inker == null ? 0 : inker.hashCode())) * 31;
        List<Contributor> narrator = this.narrator;
        int narratorHash = (inkerHash + (narrator == null ? 0 : narrator.hashCode())) * 31;
        List<Contributor> contributor = this.contributor;
        int contributorHash = (narratorHash + (contributor == null ? 0 : contributor.hashCode())) * 31;
        List<Contributor> publisher = this.publisher;
        int publisherHash = (contributorHash + (publisher == null ? 0 : publisher.hashCode())) * 31;
        List<Contributor> imprint = this.imprint;
        int imprintHash = (publisherHash + (imprint == null ? 0 : imprint.hashCode())) * 31;
        List<Subject> subject = this.subject;
        int subjectHash = (imprintHash + (subject == null ? 0 : subject.hashCode())) * 31;
        String readingProgression = this.readingProgression;
        int readingProgressionHash = (subjectHash + (readingProgression == null ? 0 : readingProgression.hashCode())) * 31;
        String description = this.description;
        int descriptionHash = (readingProgressionHash + (description == null ? 0 : description.hashCode())) * 31;
        Float duration = this.duration;
        int durationHash = (descriptionHash + (duration == null ? 0 : duration.hashCode())) * 31;
        Integer numberOfPages = this.numberOfPages;
        int numberOfPagesHash = (durationHash + (numberOfPages == null ? 0 : numberOfPages.hashCode())) * 31;
        Boolean abridged = this.abridged;
        int abridgedHash = (numberOfPagesHash + (abridged == null ? 0 : abridged.hashCode())) * 31;
        BelongsTo belongsTo = this.belongsTo;
        return abridgedHash + (belongsTo != null ? belongsTo.hashCode() : 0);
    }

    /**
     * Lists every field in declaration order as Metadata(title=..., subtitle=..., ...).
     * StringBuilder.append(Object) writes a null field as the text null, and nested values print
     * through their own toString.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Metadata(title=");
        builder.append(this.title);
        builder.append(", subtitle=");
        builder.append(this.subtitle);
        builder.append(", identifier=");
        builder.append(this.identifier);
        builder.append(", type=");
        builder.append(this.type);
        builder.append(", published=");
        builder.append(this.published);
        builder.append(", modified=");
        builder.append(this.modified);
        builder.append(", language=");
        builder.append(this.language);
        builder.append(", sortAs=");
        builder.append(this.sortAs);
        builder.append(", author=");
        builder.append(this.author);
        builder.append(", translator=");
        builder.append(this.translator);
        builder.append(", editor=");
        builder.append(this.editor);
        builder.append(", artist=");
        builder.append(this.artist);
        builder.append(", illustrator=");
        builder.append(this.illustrator);
        builder.append(", letterer=");
        builder.append(this.letterer);
        builder.append(", penciler=");
        builder.append(this.penciler);
        builder.append(", colorist=");
        builder.append(this.colorist);
        builder.append(", inker=");
        builder.append(this.inker);
        builder.append(", narrator=");
        builder.append(this.narrator);
        builder.append(", contributor=");
        builder.append(this.contributor);
        builder.append(", publisher=");
        builder.append(this.publisher);
        builder.append(", imprint=");
        builder.append(this.imprint);
        builder.append(", subject=");
        builder.append(this.subject);
        builder.append(", readingProgression=");
        builder.append(this.readingProgression);
        builder.append(", description=");
        builder.append(this.description);
        builder.append(", duration=");
        builder.append(this.duration);
        builder.append(", numberOfPages=");
        builder.append(this.numberOfPages);
        builder.append(", abridged=");
        builder.append(this.abridged);
        builder.append(", belongsTo=");
        builder.append(this.belongsTo);
        builder.append(')');
        return builder.toString();
    }
}
