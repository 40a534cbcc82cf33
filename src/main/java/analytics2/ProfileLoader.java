/*
 * Issues a GET for the given URL through RestRequest and returns its raw Single, with no mapping
 * or caching.
 */
package analytics2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import io.reactivex.Single;

public final class ProfileLoader {

	public static Single fetchProfile(Service service, String url) {
		return new RestRequest(service, url).get();
	}
}
