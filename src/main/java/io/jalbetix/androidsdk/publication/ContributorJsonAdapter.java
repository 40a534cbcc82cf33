/*
 * Reads and writes Contributor as a JSON object with the keys "name", "identifier", "sortAs",
 * "role" and "links", using one adapter per field type obtained from Moshi at construction.
 * Reading skips unknown keys and leaves absent optional fields null. It insists on a name and
 * fails both on an explicit null and on a missing key. Writing always emits all five keys.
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
import java.lang.reflect.ParameterizedType;
import java.util.List;

import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;

public final class ContributorJsonAdapter extends JsonAdapter {

  public final JsonReader.Options options;
  public final JsonAdapter<LocalizedString> nameAdapter;
  public final JsonAdapter<String> stringAdapter;
  public final JsonAdapter<List<String>> roleAdapter;
  public final JsonAdapter<List<Link>> linksAdapter;

  public ContributorJsonAdapter(Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    // The order of these names fixes the indices 0 to 4 handled by the switch in fromJson, so a
    // new key needs an entry in both.
    JsonReader.Options of = JsonReader.Options.of("name", "identifier", "sortAs", "role", "links");
    JsonReader.Options options = of;
    this.options = options;
    JsonAdapter<LocalizedString> adapter = moshi.adapter(LocalizedString.class, EmptySet.INSTANCE, "name");
    this.nameAdapter = adapter;
    JsonAdapter<String> adapter2 = moshi.adapter(String.class, EmptySet.INSTANCE, "identifier");
    // Also used for sortAs, since both fields are plain strings.
    this.stringAdapter = adapter2;
    ParameterizedType type = Types.newParameterizedType(List.class, String.class);
    JsonAdapter<List<String>> adapter3 = moshi.adapter(type, EmptySet.INSTANCE, "role");
    this.roleAdapter = adapter3;
    ParameterizedType type2 = Types.newParameterizedType(List.class, Link.class);
    JsonAdapter<List<Link>> adapter4 = moshi.adapter(type2, EmptySet.INSTANCE, "links");
    this.linksAdapter = adapter4;
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("GeneratedJsonAdapter");
    sb.append("(Contributor)");
    return sb.toString();
  }

  @Override
  public Object fromJson(JsonReader reader) throws IOException {
    Intrinsics.checkNotNullParameter(reader, "reader");
    reader.beginObject();
    LocalizedString name = null;
    String identifier = null;
    String sortAs = null;
    List<String> role = null;
    List<Link> links = null;
    while (reader.hasNext()) {
      switch (reader.selectName(options)) {
        // selectName gives -1 for a name not in the options; the name and its value are both
        // consumed so the reader stays aligned.
        case -1:
          reader.skipName();
          reader.skipValue();
          break;
        case 0:
          name = nameAdapter.fromJson(reader);
          // An explicit JSON null for "name" fails as soon as it is read.
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader);
          }
          break;
        case 1:
          identifier = stringAdapter.fromJson(reader);
          break;
        case 2:
          sortAs = stringAdapter.fromJson(reader);
          break;
        case 3:
          role = roleAdapter.fromJson(reader);
          break;
        case 4:
          // A repeated key overwrites the value read earlier.
          links = linksAdapter.fromJson(reader);
          break;
      }
    }
    reader.endObject();
    // Reached when the object had no "name" key at all, which is a separate error from the
    // explicit null above.
    if (name == null) {
      throw Util.missingProperty("name", "name", reader);
    }
    Contributor contributor = new Contributor(name, identifier, sortAs, role, links);
    return contributor;
  }

  @Override
  public void toJson(JsonWriter writer, Object o) throws IOException {
    Contributor value = (Contributor) o;
    Intrinsics.checkNotNullParameter(writer, "writer");
    if (value == null) {
      // Null is rejected; wrap the adapter with nullSafe() to write null.
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    writer.beginObject();
    writer.name("name");
    // Optional fields are written even when null, and each field adapter decides how a null is
    // encoded.
    nameAdapter.toJson(writer, value.name);
    writer.name("identifier");
    stringAdapter.toJson(writer, value.identifier);
    writer.name("sortAs");
    stringAdapter.toJson(writer, value.sortAs);
    writer.name("role");
    roleAdapter.toJson(writer, value.role);
    writer.name("links");
    linksAdapter.toJson(writer, value.links);
    writer.endObject();
  }
}
