/*
 * Resolves analytics profiles into TrackerSession objects, looking first in memory, then in a
 * caller-chosen CacheStore, and finally over REST. getProfile resolves one profile id against a
 * minimum version. getIssueProfiles fetches the list of profiles for an issue and stores it under
 * a key built from the issue's cid and date digits. MemoryCache keeps up to 50 entries in an
 * LruCache, while PreferenceCache puts a SharedPreferences file behind its own LruCache, so its
 * entries survive restarts.
 */
package analytics2;

import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleJust;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.article2.Issue;
import app.callbacks.MultiplexedCallback;
import app.dispatch.Logger;
import analytics.ConfigMapper;

import io.reactivex.Single;

import android.util.LruCache;

import services.ServiceHolder;

public class AnalyticsCache {
	public final CacheStore<String, TrackerSession> trackerMemory = new MemoryCache<>();
	public final CacheStore<String, AnalyticProfile> profileMemory = new MemoryCache<>();
	public final CacheStore<String, List<AnalyticProfile>> issueListStore;
	public final CacheStore<String, AnalyticProfile> profileStore;

	public AnalyticsCache(Context context) {
		// A TypeToken is needed because generic erasure would otherwise leave Gson unable to
		// rebuild the list's AnalyticProfile elements.
		Type listType = new TypeToken<ArrayList<AnalyticProfile>>() {}.getType();
		issueListStore = new PreferenceCache<>(context, listType);
		profileStore = new PreferenceCache<>(context, AnalyticProfile.class);
	}

	public final Single<TrackerSession> getProfile(String profileId, long profileVersion, CacheStore<String, AnalyticProfile> cache) {
		TrackerSession tracker = trackerMemory.get(profileId);
		// A session already in memory is reused only if its profile is at least the requested
		// version. For example, a session at version 4 satisfies a request for 3 but not one for
		// 5.
		if (tracker != null && tracker.profile.version >= profileVersion) {
			return new SingleJust<>(tracker);
		}
		AnalyticProfile profile = cache.get(profileId);
		Single profileObservable;
		if (profile != null && profile.version >= profileVersion)
			profileObservable = new SingleJust<>(profile);
		else  {
			Service core = ServiceHolder.getService();
			profileObservable = new RestRequest(core, "v1/analyticprofiles/" + URLEncoder.encode(profileId) + "/app")
					.get()
					.map(ConfigMapper.mapper7)
					.doOnSuccess(new MultiplexedCallback(cache, profileId));
			// When a stale copy exists, a failed request falls back to it instead of failing. With
			// no copy at all, the error reaches the subscriber.
			if (profile != null)
				profileObservable = profileObservable.onErrorReturnItem(profile);
		}
		return profileObservable.map(ConfigMapper.mapper1);
	}

	public Single<List<AnalyticProfile>> getIssueProfiles(Issue issue) {
		// This key only selects the cached list; the request below formats the issue date as
		// yyyyMMdd instead.
		String cacheId = issue.getCid() + "/" + issue.getDateDigits();
		List<AnalyticProfile> profiles = issueListStore.get(cacheId);
		if (profiles != null) {
			return new SingleJust<>(profiles);
		} else  {
			Service core = ServiceHolder.getService();
			final String cid = issue.getCid();
			final Date dateDigits = issue.getDate();
			SimpleDateFormat issueDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
			Single<List<AnalyticProfile>> profilesObservable = new RestRequest(core, "v1/analyticprofiles/issues/"
					+ URLEncoder.encode(cid) + "/" + issueDateFormat.format(dateDigits))
					.get()
					.map(ConfigMapper.mapper6);

			CachePutConsumer cachePutConsumer = new CachePutConsumer(this, cacheId, 0);
			Single<List<AnalyticProfile>> profilesObservable2 = new SingleDoOnSuccess<>(profilesObservable, cachePutConsumer);

			if (profiles != null)
				profilesObservable2 = profilesObservable2.onErrorReturnItem(profiles);
			else {
				ArrayList<AnalyticProfile> emptyList = new ArrayList<>();
				// A failed request yields an empty list, so callers see no trackers rather than an
				// error. Nothing is stored in that case, because the put runs only on success.
				profilesObservable2 = profilesObservable2.onErrorReturnItem(emptyList);
			}
			return profilesObservable2;
		}

	}



	public static class MemoryCache<K, V> implements CacheStore<K, V> {
		/**
		 * Android's LruCache evicts the least recently used entry once 50 are held, and it rejects
		 * null keys or values.
		 */
		public LruCache<K, V> map = new LruCache<>(50);

		@Override
		public V get(K key) {
			return map.get(key);
		}

		@Override
		public void put(K key, V value) {
			map.put(key, value);
		}
	}

	public static class PreferenceCache<K extends String, V> implements CacheStore {
		public final LruCache<K, V> map = new LruCache<>(50);
		public final Context context;
		public final Type type;

		public PreferenceCache(Context context, Type type) {
			this.context = context;
			this.type = type;
		}

		@Override
		public Object get(Object keyObj) {
			K key = (K) keyObj;
			V loaded = map.get(key);
			if (loaded == null) {
				// Both PreferenceCache instances in AnalyticsCache use this same preferences file,
				// so issue-list keys and profile-id keys share one namespace.
				SharedPreferences prefs = context.getSharedPreferences("AnalyticProfiles", Context.MODE_PRIVATE);
				String loadedObj = prefs.getString(key, null);
				loaded = null;
				if (!TextUtils.isEmpty(loadedObj)) {
					try {
						// JSON that fails to parse is logged and treated as a miss, as is an
						// absent or empty string. Only successful loads are kept in the LruCache.
						loaded = (V)(new Gson()).fromJson(loadedObj, type);
					} catch (Exception e) {
						Logger.error("Analytic", e);
					}
				}
				if (loaded != null) {
					map.put(key, loaded);
				}
			}
			return loaded;
		}

		@Override
		public void put(Object keyObj, Object valueObj) {
			K key = (K) keyObj;
			V value = (V) valueObj;
			map.put(key, value);
			// The memory copy is updated at once, while apply writes the preferences
			// asynchronously.
			String s = (new Gson()).toJson(value);
			context.getSharedPreferences("AnalyticProfiles", Context.MODE_PRIVATE)
					.edit()
					.putString(key, s)
					.apply();
		}
	}

	public interface CacheStore<K, V> {
		V get(K key);
		void put(K key, V v);
	}
}
