package app.session;

import app.settings2.AppConfig;
import app.settings2.AppSettings;
import app.translation.TranslationLimits;
import app.translation.TranslationManager;
import translation.TranslationResolver;

/**
 * The reading session's shared state, kept by the main component: the automatic translation
 * manager, also read as translation by the settings screens.
 */
public final class SessionStore {
    public final TranslationManager translationManager;
    public final TranslationManager translation;
    /** The same manager under the name the auto-translate prompt's actions read. */
    public final TranslationManager translationSettings;
    /** Cap on stored automatic translation pairs, checked by the auto-translate prompt. */
    public final TranslationLimits translationLimits;
    /** The languages article texts were last shown translated into (the article pager reads them). */
    public final TranslationResolver translationResolver = new TranslationResolver();
    /** Whether article translation is offered (the smart flow tells its page so); starts from the build's switch. */
    public final io.reactivex.subjects.BehaviorSubject<Boolean> state;
    /** Whether picking a translation offers to translate the pair automatically (the manager's policy). */
    public final policy.TranslationPolicy autoTranslateRules;

    public SessionStore(AppConfig appConfig, AppSettings settings) {
        translationManager = new TranslationManager(settings, appConfig.featureFlags.isTranslateEnabled);
        translation = translationManager;
        translationSettings = translationManager;
        translationLimits = new TranslationLimits(settings, appConfig.featureFlags.autoTranslationLimit);
        autoTranslateRules = translationManager.policy;
        state = io.reactivex.subjects.BehaviorSubject.createDefault(translationManager.isAvailable());
    }
}
