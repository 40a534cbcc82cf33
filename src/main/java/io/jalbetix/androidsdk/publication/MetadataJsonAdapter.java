/*
 * Converts Metadata to and from a JSON object by streaming through Moshi's JsonReader and
 * JsonWriter. The constructor resolves one delegate adapter per value type from the supplied Moshi
 * instance and builds an Options table of the twenty-eight JSON keys. fromJson matches each
 * incoming key against that table, routes the value to the delegate for its field, and builds
 * Metadata once the object closes. toJson writes the keys in the same order. The position of each
 * key in the table, the case numbers in fromJson and the Metadata constructor's parameter order
 * must stay aligned.
 */
package io.jalbetix.androidsdk.publication;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import localization.LocalizedString;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;

public final class MetadataJsonAdapter extends JsonAdapter<Metadata> {

    /**
     * Pre-encoded key names. selectName returns a key's index in this list, or -1 for a key not
     * listed, so the switch cases in fromJson are positional and inserting a name shifts every
     * later case.
     */
    public final JsonReader.Options options;

    /**
     * Used only for title. fromJson rejects a null result from it, whereas subtitle's adapter of
     * the same type has its null result accepted.
     */
    public final JsonAdapter<LocalizedString> titleAdapter;

    public final JsonAdapter<LocalizedString> nullableLocalizedAdapter;

    public final JsonAdapter<String> nullableStringAdapter;

    public final JsonAdapter<List<String>> nullableListOfStringAdapter;

    /**
     * One adapter serves all thirteen contributor-role lists, from author through imprint, for
     * both reading and writing.
     */
    public final JsonAdapter<List<Contributor>> nullableListOfContributorAdapter;

    public final JsonAdapter<List<Subject>> nullableListOfSubjectAdapter;

    public final JsonAdapter<Float> nullableFloatAdapter;

    public final JsonAdapter<Integer> nullableIntAdapter;

    public final JsonAdapter<Boolean> nullableBooleanAdapter;

    public final JsonAdapter<BelongsTo> nullableBelongsToAdapter;

    /**
     * Each moshi.adapter call passes an empty annotation set, so Moshi returns the unqualified
     * adapter for that type, and the trailing field name is used by Moshi in lookup error
     * messages. A type Moshi cannot handle makes the lookup throw here, when the adapter is built,
     * rather than later during parsing.
     */
    public MetadataJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of("title", "subtitle", "identifier", "@type", "published", "modified", "language", "sortAs", "author", "translator", "editor", "artist", "illustrator", "letterer", "penciler", "colorist", "inker", "narrator", "contributor", "publisher", "imprint", "subject", "readingProgression", "description", "duration", "numberOfPages", "abridged", "belongsTo");
        this.titleAdapter = moshi.adapter(LocalizedString.class, EmptySet.INSTANCE, "title");
        this.nullableLocalizedAdapter = moshi.adapter(LocalizedString.class, EmptySet.INSTANCE, "subtitle");
        this.nullableStringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "identifier");
        // Types.newParameterizedType builds the runtime type List<String>, because List.class
        // alone carries no element type for Moshi to choose an element adapter from.
        this.nullableListOfStringAdapter = moshi.adapter(Types.newParameterizedType(List.class, String.class), EmptySet.INSTANCE, "language");
        this.nullableListOfContributorAdapter = moshi.adapter(Types.newParameterizedType(List.class, Contributor.class), EmptySet.INSTANCE, "author");
        this.nullableListOfSubjectAdapter = moshi.adapter(Types.newParameterizedType(List.class, Subject.class), EmptySet.INSTANCE, "subject");
        this.nullableFloatAdapter = moshi.adapter(Float.class, EmptySet.INSTANCE, "duration");
        this.nullableIntAdapter = moshi.adapter(Integer.class, EmptySet.INSTANCE, "numberOfPages");
        this.nullableBooleanAdapter = moshi.adapter(Boolean.class, EmptySet.INSTANCE, "abridged");
        this.nullableBelongsToAdapter = moshi.adapter(BelongsTo.class, EmptySet.INSTANCE, "belongsTo");
    }

    /**
     * Expects the reader at the start of an object; beginObject throws otherwise. Every field
     * starts null and changes only when its key appears, so an absent key and an explicit JSON
     * null both yield null. A key repeated in the input keeps its last value.
     */
    @Override
    public Metadata fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        LocalizedString title = null;
        LocalizedString subtitle = null;
        String identifier = null;
        String type = null;
        String published = null;
        String modified = null;
        List<String> language = null;
        String sortAs = null;
        List<Contributor> author = null;
        List<Contributor> translator = null;
        List<Contributor> editor = null;
        List<Contributor> artist = null;
        List<Contributor> illustrator = null;
        List<Contributor> letterer = null;
        List<Contributor> penciler = null;
        List<Contributor> colorist = null;
        List<Contributor> inker = null;
        List<Contributor> narrator = null;
        List<Contributor> contributor = null;
        List<Contributor> publisher = null;
        List<Contributor> imprint = null;
        List<Subject> subject = null;
        String readingProgression = null;
        String description = null;
        Float duration = null;
        Integer numberOfPages = null;
        Boolean abridged = null;
        BelongsTo belongsTo = null;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // An unrecognized key: its name and its whole value, including any nested object
                // or array, are skipped so the reader stays aligned on the next key.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                // title is the one field whose explicit null is an error. For input like {"title":
                // null}, unexpectedNull builds an exception naming the property and the reader's
                // current path, and it is thrown at once.
                case 0:
                    title = this.titleAdapter.fromJson(reader);

                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader);
                    }
                    break;
                case 1:
                    subtitle = this.nullableLocalizedAdapter.fromJson(reader);
                    break;
                case 2:
                    identifier = this.nullableStringAdapter.fromJson(reader);
                    break;
                // Index 3 is the key "@type", stored into type.
                case 3:
                    type = this.nullableStringAdapter.fromJson(reader);
                    break;
                case 4:
                    published = this.nullableStringAdapter.fromJson(reader);
                    break;
                case 5:
                    modified = this.nullableStringAdapter.fromJson(reader);
                    break;
                case 6:
                    language = this.nullableListOfStringAdapter.fromJson(reader);
                    break;
                case 7:
                    sortAs = this.nullableStringAdapter.fromJson(reader);
                    break;
                case 8:
                    author = this.nullableListOfContributorAdapter.fromJson(reader);
                    break;
                case 9:
                    translator = this.nullableListOfContributorAdapter.fromJson(reader);
                    break;
                case 10:
                    editor = this.nullableListOfContributorAdapter.fromJson(reader);
                    break;
                case 11:
                    artist = this.nullableListOfContributorAdapter.fromJson(reader);
                    break;
                case 12:
                    illustrator = this.nullableListOfContributorAdapter.fromJson(reader);
                    break;
                case 13:
                    letterer = this.nullableListOfContributorAdapter.fromJson(reader);
                    break;
                case 14:
                    penciler = this.nullableListOfContributorAdapter.fromJson(reader);
                    break;
                case 15:
                    colorist = this.nullableListOfContributorAdapter.fromJson(reader);
                    break;
                case 16:
                    inker = this.nullableListOfContributorAdapter.fromJson(reader);
                    break;
                case 17:
                    narrator = this.nullableListOfContributorAdapter.fromJson(reader);
                    break;
                case 18:
                    contributor = this.nullableListOfContributorAdapter.fromJson(reader);
                    break;
                case 19:
                    publisher = this.nullableListOfContributorAdapter.fromJson(reader);
                    break;
                case 20:
                    imprint = this.nullableListOfContributorAdapter.fromJson(reader);
                    break;
                case 21:
                    subject = this.nullableListOfSubjectAdapter.fromJson(reader);
                    break;
                case 22:
                    readingProgression = this.nullableStringAdapter.fromJson(reader);
                    break;
                case 23:
                    description = this.nullableStringAdapter.fromJson(reader);
                    break;
                case 24:
                    duration = this.nullableFloatAdapter.fromJson(reader);
                    break;
                case 25:
                    numberOfPages = this.nullableIntAdapter.fromJson(reader);
                    break;
                case 26:
                    abridged = this.nullableBooleanAdapter.fromJson(reader);
                    break;
                case 27:
                    belongsTo = this.nullableBelongsToAdapter.fromJson(reader);
                    break;
            }
        }
        // Consumes the closing brace, leaving the reader just past this object for any enclosing
        // parser.
        reader.endObject();
        // Checked only after the loop because the key may appear anywhere in the object. An input
        // with no title key, e.g. {"identifier": "x"}, fails here with missingProperty.
        if (title == null) {
            throw Util.missingProperty("title", "title", reader);
        }
        // Arguments are positional and must follow the Metadata constructor's parameter order
        // exactly.
        return new Metadata(title, subtitle, identifier, type, published, modified, language, sortAs, author, translator, editor, artist, illustrator, letterer, penciler, colorist, inker, narrator, contributor, publisher, imprint, subject, readingProgression, description, duration, numberOfPages, abridged, belongsTo);
    }

    @Override
    public void toJson(JsonWriter writer, Metadata metadata) throws IOException {
        Metadata value = metadata;
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("title");
        // title is non-null by Metadata's constructor, so the non-null title adapter always
        // receives a value.
        this.titleAdapter.toJson(writer, value.title);
        writer.name("subtitle");
        this.nullableLocalizedAdapter.toJson(writer, value.subtitle);
        writer.name("identifier");
        this.nullableStringAdapter.toJson(writer, value.identifier);
        writer.name("@type");
        this.nullableStringAdapter.toJson(writer, value.type);
        writer.name("published");
        this.nullableStringAdapter.toJson(writer, value.published);
        writer.name("modified");
        this.nullableStringAdapter.toJson(writer, value.modified);
        writer.name("language");
        this.nullableListOfStringAdapter.toJson(writer, value.language);
        writer.name("sortAs");
        this.nullableStringAdapter.toJson(writer, value.sortAs);
        writer.name("author");
        this.nullableListOfContributorAdapter.toJson(writer, value.author);
        writer.name("translator");
        this.nullableListOfContributorAdapter.toJson(writer, value.translator);
        writer.name("editor");
        this.nullableListOfContributorAdapter.toJson(writer, value.editor);
        writer.name("artist");
        this.nullableListOfContributorAdapter.toJson(writer, value.artist);
        writer.name("illustrator");
        this.nullableListOfContributorAdapter.toJson(writer, value.illustrator);
        writer.name("letterer");
        this.nullableListOfContributorAdapter.toJson(writer, value.letterer);
        writer.name("penciler");
        this.nullableListOfContributorAdapter.toJson(writer, value.penciler);
        writer.name("colorist");
        this.nullableListOfContributorAdapter.toJson(writer, value.colorist);
        writer.name("inker");
        this.nullableListOfContributorAdapter.toJson(writer, value.inker);
        writer.name("narrator");
        this.nullableListOfContributorAdapter.toJson(writer, value.narrator);
        writer.name("contributor");
        this.nullableListOfContributorAdapter.toJson(writer, value.contributor);
        writer.name("publisher");
        this.nullableListOfContributorAdapter.toJson(writer, value.publisher);
        writer.name("imprint");
        this.nullableListOfContributorAdapter.toJson(writer, value.imprint);
        writer.name("subject");
        this.nullableListOfSubjectAdapter.toJson(writer, value.subject);
        writer.name("readingProgression");
        this.nullableStringAdapter.toJson(writer, value.readingProgression);
        writer.name("description");
        this.nullableStringAdapter.toJson(writer, value.description);
        writer.name("duration");
        this.nullableFloatAdapter.toJson(writer, value.duration);
        writer.name("numberOfPages");
        this.nullableIntAdapter.toJson(writer, value.numberOfPages);
        writer.name("abridged");
        this.nullableBooleanAdapter.toJson(writer, value.abridged);
        writer.name("belongsTo");
        this.nullableBelongsToAdapter.toJson(writer, value.belongsTo);
        writer.endObject();
    }

    /**
     * Returns a fixed label identifying this adapter and its target class.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(34);
        builder.append("GeneratedJsonAdapter(Metadata)");
        Intrinsics.checkNotNullExpressionValue(builder.toString(), "StringBuilder(capacity).…builderAction).toString()");
        return builder.toString();
    }
}
