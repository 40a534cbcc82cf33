package analytics2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import nl.Observable2;

public final class ProfileLoader {

	/**
	 * Issues a GET for the given URL and returns the pending result.
	 */
	public static Observable2 fetchProfile(Service service, String url) {
		return new RestRequest(service, url).get();
	}
}
