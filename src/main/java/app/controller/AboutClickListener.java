/*
 * Handles the About screen's taps. The kind value picks one of four actions: 0 closes the screen
 * by popping its controller, 1 and 2 open the privacy-policy and legal URLs from the owner's
 * config, and any other value counts taps on the version label. The tap history lives in the
 * owner's versionClickTimes list, which every version-label listener on that screen shares. Three
 * quick taps enable the About preferences and push a section page.
 */
package app.controller;

import android.view.View;

import com.bluelinelabs.conductor.Controller;
import app.di.AppComponent4;
import kotlin.jvm.internal.Intrinsics;
import app.settings.AboutPreferenceFragment;

import java.util.ArrayList;

public final class AboutClickListener implements View.OnClickListener {
    /**
     * Selects the action in onClick. AboutController creates 0 for the toolbar, 1 for privacy
     * policy, 2 for legal and 3 for the version label.
     */
    public final int kind;
    public final AboutController owner;

    public AboutClickListener(AboutController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                Controller this$0 = this.owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.getRouter().popCurrentController();
                return;
            }
            case 1: {
                AboutController this$02 = this.owner;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                this$02.openPage(this$02.config.aboutInfoSettings.privacyPolicyUrl);
                return;
            }
            case 2: {
                AboutController this$03 = this.owner;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                this$03.openPage(this$03.config.aboutInfoSettings.legalUrl);
                return;
            }
            default: {
                AboutController this$04 = this.owner;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                // Only the last three tap times on the version label are kept
                this$04.versionClickTimes.add(System.currentTimeMillis());
                while (this$04.versionClickTimes.size() > 3) {
                    this$04.versionClickTimes.remove(0);
                }
                // The average spacing is the span from the oldest to the newest tap divided by the
                // tap count, which is 3 here, so the span must be at most 6000 ms. Taps at 0, 2500
                // and 5000 ms give 5000/3 ≈ 1667 and trigger. Taps at 0, 4000 and 7000 ms give ≈
                // 2333 and wait for the next tap, which drops the oldest.
                if (this$04.versionClickTimes.size() >= 3) {
                    long firstClickTime = this$04.versionClickTimes.get(0);
                    ArrayList<Long> clickTimes = this$04.versionClickTimes;
                    Long get = clickTimes.get(clickTimes.size() - 1);
                    Intrinsics.checkNotNullExpressionValue(get, "versionClickTimer.get(versionClickTimer.size - 1)");
                    if (Math.abs(firstClickTime - get) * 1.0f / ((float)this$04.versionClickTimes.size()) <= 2000.0f) {
                        // Clearing means a further tap starts a new count of three instead of
                        // triggering again at once.
                        this$04.versionClickTimes.clear();
                        AboutPreferenceFragment.enabled = true;
                        AppComponent4.getInstance().getPageCache()
                                .pushSectionController(this$04.getRouter(), 1);
                    }
                }
            }
        }
    }
}
