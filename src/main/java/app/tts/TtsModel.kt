/*
 * Loads a twelve-slot speech timing model for one language and pace. It first reads a
 * comma-separated string in SharedPreferences under modelKey, then falls back to the bundled JSON
 * asset of the same name, and finally to a neutral all-zero model. Each slot keeps a running sum
 * in scales and a sample count in counts, and averages divides the two.
 */
package app.tts

import android.content.SharedPreferences
import android.content.res.AssetManager
import com.google.gson.Gson
import com.google.gson.JsonArray
import java.io.BufferedReader

class TtsModel(language: String, val pace: SpeechSpeed, val prefs: SharedPreferences, val assets: AssetManager) {

    val modelKey = "model_${language}_${pace.value}"
    val scales = Array(12) { 0.0 }
    val counts = Array(12) { 0 }
    val averages: Array<Double> get() {
        // A zero count returns the raw sum, so a slot without samples reads as its scale.
        return (0 until 12).map {
            (if (counts[it] == 0) scales[it] else scales[it] / counts[it])
        }.toTypedArray()
    }

    /** The per-slot means as the player's estimates read them. */
    val coefficients: Array<Double> get() = averages

    init {
        var mappedValues: List<String>? = null
        var success = false

        try {
            // Get from preferences
            val valuesString = prefs.getString(modelKey, null)

            if (valuesString != null) {
                // Stored as comma separated values
                mappedValues = valuesString.split(",")
            }

            if (mappedValues == null) {
                // Fall back to the bundled model asset
                val input = assets.open("$modelKey.json")
                mappedValues = BufferedReader(input.reader(charset = Charsets.UTF_8), 8192).use { reader ->
                    Gson().fromJson(reader, JsonArray::class.java).map { it.toString() }
                }
            }

            if (mappedValues.size != 12) {
                throw RuntimeException("Not valid model")
            }

            // Sync values with result
            for (i in 0 until 12) {
                // Each slot is seeded as 100 samples of the loaded value, so "0.42" gives a scale
                // of 42.0 and a count of 100, which averages back to 0.42.
                scales[i] = mappedValues[i].toDouble() * 100
                counts[i] = 100
            }
            success = true

        } catch (e: Exception) {
            // Falls back to a neutral model below
        }

        // Counts of 1 keep every average defined at 0.0.
        if (!success) {
            for (i in 0 until 12) {
                scales[i] = 0.0
                counts[i] = 1
            }
        }
    }

    val rate = lazy {
        // The pace value is read as a percentage, so 100 gives 1.0; the engine multiplies elapsed
        // times by it.
        pace.value / 100.0
    }
}
