package app.bookcatalog;

import android.content.Context;

import an.Intrinsics;
import app.common.Result;
import pl.CompositeDisposable;
import social.SocialInfo;

import java.util.HashMap;
import java.util.Map;

public final class UserInfoCache {
    public final Context context;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final Map<String, km.a_2<Result<SocialInfo>>> userSubjects = new HashMap();

    public UserInfoCache(Context context) {
        this.context = context;
    }

    /**
     * Each user id maps to one subject, seeded with Idle on first request. Nothing shown removes
     * entries.
     */
    public final km.a_2<Result<SocialInfo>> getUserSubject(String str) {
        Intrinsics.e(str, "userId");
        Intrinsics.e(str, "id");
        km.a_2 replaySubject = this.userSubjects.get(str);
        if (replaySubject == null) {
            replaySubject = km.a_2.s(new Result.Idle());
            this.userSubjects.put(str, replaySubject);
        }
        return replaySubject;
    }
}
