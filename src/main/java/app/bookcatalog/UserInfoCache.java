/*
 * Caches one BehaviorSubject of Result<SocialInfo> per user id, created lazily and starting at
 * Idle.
 */
package app.bookcatalog;

import io.reactivex.subjects.BehaviorSubject;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import app.common.Result;
import io.reactivex.disposables.CompositeDisposable;
import social.SocialInfo;

import java.util.HashMap;
import java.util.Map;

public final class UserInfoCache {
    public final Context context;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final Map<String, BehaviorSubject<Result<SocialInfo>>> userSubjects = new HashMap();

    public UserInfoCache(Context context) {
        this.context = context;
    }

    /**
     * Repeated calls with the same id return the same subject, so all callers for a user share its
     * latest value; an unknown id gets a new subject holding Idle.
     */
    public final BehaviorSubject<Result<SocialInfo>> getUserSubject(String str) {
        Intrinsics.checkNotNullParameter(str, "userId");
        Intrinsics.checkNotNullParameter(str, "id");
        BehaviorSubject replaySubject = this.userSubjects.get(str);
        if (replaySubject == null) {
            replaySubject = BehaviorSubject.createDefault(new Result.Idle());
            this.userSubjects.put(str, replaySubject);
        }
        return replaySubject;
    }
}
