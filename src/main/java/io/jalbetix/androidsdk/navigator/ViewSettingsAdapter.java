/*
 * Converts reader view settings between a flat map of string keys and string values, such as
 * "font-size" to "18", and a ViewSettings object, through Moshi's @FromJson and @ToJson hooks, so
 * the settings travel as a JSON object of strings. Reading parses each known key on its own:
 * integers and the line height through Kotlin's lenient number parsers, enumerated settings by
 * exact string match, and colours and font family unchanged. An absent or unrecognised value
 * becomes null rather than an error. Writing goes the other way and omits every null property, and
 * the two methods share only the key names.
 */
package io.jalbetix.androidsdk.navigator;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.util.HashMap;
import java.util.Map;

import kotlin.text.StringsKt;

public final class ViewSettingsAdapter {

  /**
   * Convert [input] Map to [ViewSettings] object
   */
  @FromJson public final ViewSettings fromJson(Map<String, String> input) {
    // A null map fails here with an exception before anything is read or logged.
    Intrinsics.checkNotNullParameter(input, "input");
    // Logs the whole incoming map under the "Navigator" tag on every call, colour and font values
    // included.
    Log.d("Navigator", input.toString());
    // getting from Map
    var columnGap = input.get("column-gap");
    // toIntOrNull accepts only a plain integer: "18" gives 18, while "18px" or "1.5" gives null,
    // and the column keys below follow the same rule.
    var columnGapInt = columnGap == null ? null : StringsKt.toIntOrNull(columnGap);
    var columnMax = input.get("column-max");
    var columnMaxInt = columnMax == null ? null : StringsKt.toIntOrNull(columnMax);
    var columnMin = input.get("column-min");
    var columnMinInt = columnMin == null ? null : StringsKt.toIntOrNull(columnMin);
    var fontSize = input.get("font-size");
    var fontSizeInt = fontSize == null ? null : StringsKt.toIntOrNull(fontSize);
    var fontFamily = input.get("font-family");
    var spreadMode = input.get("spread-mode");
    // Matching is exact and case-sensitive, so "Auto" or "auto " yields null, just like a missing
    // key; reading mode, text alignment and hyphens work the same way.
    var spreadModeEnum = spreadMode == null ? null : Intrinsics.areEqual(spreadMode, "auto") ?
        SpreadMode.Auto : Intrinsics.areEqual(spreadMode, "single") ? SpreadMode.Single : Intrinsics.areEqual(spreadMode, "double") ? SpreadMode.Double : null;
    var readingMode = input.get("reading-mode");
    var readingModeEnum = readingMode == null ? null : Intrinsics.areEqual(readingMode, "day") ?
        ReadingMode.Day : Intrinsics.areEqual(readingMode, "night") ? ReadingMode.Night : Intrinsics.areEqual(readingMode, "sepia") ? ReadingMode.Sepia : null;
    var textColor = input.get("text-color");
    var backgroundColor = input.get("background-color");
    var textAlign = input.get("text-align");
    var textAlignEnum = textAlign == null ? null :
        textAlign.equals("inherit") ? TextAlignment.INHERIT
            : textAlign.equals("justify") ? TextAlignment.JUSTIFY
                : textAlign.equals("left") ? TextAlignment.LEFT
                    : textAlign.equals("right") ? TextAlignment.RIGHT
                        : textAlign.equals("center") ? TextAlignment.CENTER
                            : textAlign.equals("initial") ? TextAlignment.INITIAL
                                : null;
    var defaultsOverride = input.get("default-override");
    // Intrinsics.areEqual is null-safe, so no separate null check is needed here and a missing key
    // falls through to null.
    var defaultsOverrideEnum = Intrinsics.areEqual(defaultsOverride, "on")
      ? DefaultsOverride.ON
      : Intrinsics.areEqual(defaultsOverride, "off")
        ? DefaultsOverride.OFF
        : null;
    var lineHeight = input.get("line-height");
    // Like the integer keys, an unparsable value here becomes null rather than an error. "1.5"
    // gives 1.5.
    var lineHeightDouble = lineHeight == null ? null : StringsKt.toDoubleOrNull(lineHeight);
    var hyphens = input.get("hyphens");
    var hyphensEnum = hyphens == null ? null :
      hyphens.equals("auto") ? Hyphens.AUTO
        : hyphens.equals("manual") ? Hyphens.MANUAL
          : hyphens.equals("none") ? Hyphens.NONE
            : null;
    var advancedSettings = input.get("advanced-settings");
    var advancedSettingsEnum = Intrinsics.areEqual(advancedSettings, "on")
      ? AdvancedSettings.ON
      : Intrinsics.areEqual(advancedSettings, "off")
        ? AdvancedSettings.OFF
        : null;
    // creating of ViewSettings object
    return new ViewSettings(
      /* columnGap = */columnGapInt,
      /* maxColumnWidth = */columnMaxInt,
      /* minColumnWidth = */columnMinInt,
      /* fontSize = */fontSizeInt,
      /* fontFamily = */fontFamily,
      /* spreadMode = */spreadModeEnum,
      /* readingMode = */readingModeEnum,
      /* textColor = */textColor,
      /* backgroundColor = */backgroundColor,
      /* textAlign = */textAlignEnum,
      /* hyphens = */hyphensEnum,
      /* lineHeight = */lineHeightDouble,
      /* advancedSettings = */advancedSettingsEnum,
      /* defaultsOverride = */defaultsOverrideEnum
    );
  }

  /**
   * Convert [obj] ViewSettings object to HashMap
   */
  @ToJson public final Map<String, String> toJson(ViewSettings obj) {
    // A null settings object fails here; the result is a fresh HashMap, so its iteration order is
    // not the order of the puts below.
    Intrinsics.checkNotNullParameter(obj, "obj");
    // creating of HashMap
    var viewSettingsMap = new HashMap<String, String>();
    // convert all values of obj to String and insert into Map
    Number columnGap = obj.getColumnGap();
    // Numeric settings are written as ints, and a null property adds no key at all, so a round
    // trip keeps absent settings absent.
    if (columnGap != null) {
      viewSettingsMap.put("column-gap", String.valueOf(columnGap.intValue()));
    }
    Number maxColumnWidth = obj.getMaxColumnWidth();
    if (maxColumnWidth != null) {
      viewSettingsMap.put("column-max", String.valueOf(maxColumnWidth.intValue()));
    }
    Number minColumnWidth = obj.getMinColumnWidth();
    if (minColumnWidth != null) {
      viewSettingsMap.put("column-min", String.valueOf(minColumnWidth.intValue()));
    }
    Number fontSize = obj.getFontSize();
    if (fontSize != null) {
      viewSettingsMap.put("font-size", String.valueOf(fontSize.intValue()));
    }
    String fontFamily = obj.getFontFamily();
    if (fontFamily != null) {
      viewSettingsMap.put("font-family", fontFamily);
    }
    SpreadMode spreadMode = obj.getSpreadMode();
    if (spreadMode != null) {
      // The text comes from the enum's getString(), while fromJson accepts only "auto", "single"
      // and "double", so the two must stay in step for a round trip.
      viewSettingsMap.put("spread-mode", spreadMode.getString());
    }
    ReadingMode readingMode = obj.getReadingMode();
    if (readingMode != null) {
      viewSettingsMap.put("reading-mode", readingMode.getString());
    }
    String textColor = obj.getTextColor();
    if (textColor != null) {
      viewSettingsMap.put("text-color", textColor);
    }
    String backgroundColor = obj.getBackgroundColor();
    if (backgroundColor != null) {
      viewSettingsMap.put("background-color", backgroundColor);
    }
    TextAlignment textAlignment = obj.getTextAlign();
    if (textAlignment != null) {
      viewSettingsMap.put("text-align", textAlignment.getString());
    }
    DefaultsOverride defaultsOverride = obj.getDefaultsOverride();
    if (defaultsOverride != null) {
      // Written under the same singular key "default-override" that fromJson reads.
      viewSettingsMap.put("default-override", defaultsOverride.getString());
    }
    Number lineHeight = obj.getLineHeight();
    if (lineHeight != null) {
      viewSettingsMap.put("line-height", String.valueOf(lineHeight.doubleValue()));
    }
    Hyphens hyphens = obj.getHyphens();
    if (hyphens != null) {
      viewSettingsMap.put("hyphens", hyphens.getString());
    }
    AdvancedSettings advancedSettings = obj.getAdvancedSettings();
    if (advancedSettings != null) {
      viewSettingsMap.put("advanced-settings", advancedSettings.getString());
    }
    // Holds between zero and fourteen entries, one per non-null property.
    return viewSettingsMap;
  }
}
