/*
 * Reads a server reply as JSON and turns it into a LogResponse holding the wait time before the
 * next request.
 */
package logging;

import android.util.JsonReader;
import android.util.JsonToken;

import com.google.auto.value.AutoValue;

import java.io.IOException;
import java.io.Reader;

@AutoValue
public abstract class LogResponseBase {

	public abstract long getNextRequestWaitMillis();

	public static LogResponseBase fromJson(Reader reader) throws IOException {

		JsonReader jsonReader = new JsonReader(reader);
		try {
			jsonReader.beginObject();
			while (jsonReader.hasNext()) {
				String name = jsonReader.nextName();
				// Fields before the wanted one are skipped, and the method returns at the first
				// nextRequestWaitMillis, leaving later fields unread.
				if (!name.equals("nextRequestWaitMillis")) {
					jsonReader.skipValue();
					continue;
				}
				long nextRequestWaitMillis;
				// Accepts the value as a JSON string or number, so "1500" and 1500 both give 1500.
				if (jsonReader.peek() == JsonToken.STRING) {
					// Server encoded nextRequestWaitMillis as a string, not a number.
					String nextRequestWaitMillisAsString = jsonReader.nextString();
					nextRequestWaitMillis = Long.parseLong(nextRequestWaitMillisAsString);
				} else {
					nextRequestWaitMillis = jsonReader.nextLong();
				}
				return new LogResponse(nextRequestWaitMillis);
			}
			throw new IOException("Response is missing nextRequestWaitMillis field.");
		} finally {
			// Closing the JsonReader also closes the passed Reader, on success and on failure.
			jsonReader.close();
		}

	}

}
