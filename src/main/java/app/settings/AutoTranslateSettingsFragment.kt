/*
 * Shows the auto-translation settings screen, with two toggles and one row per stored language
 * pair. All state comes from the translation manager that the AppComponent singleton holds. One
 * toggle reflects whether the feature is enabled, and the other reflects the
 * "can_offer_auto_translation" preference. One listener class serves both toggles and is told
 * which box changed by an index argument. Each pair row has its own delete dialog and a
 * delete-icon handler bound to that pair.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.common.UiHelpers
import app.di.AppComponent4 as AppComponent
import app.publications4.ViewClickListener
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.settings.AutoTranslationPairSettingsView
import java.util.Locale
import search.ActionClickListener

class AutoTranslateSettingsFragment : Fragment() {

    /**
     * These stay null until onViewCreated assigns them, so any access before the view exists must
     * cope with null.
     */
    @JvmField
    var promptTextView: TextView? = null
    @JvmField
    var promptCheckBox: CheckBox? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_auto_translate_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val enabledCheckBox = view.findViewById<AppCompatCheckBox>(R.id.auto_translate_check_box)
        enabledCheckBox.apply {
            // The checked state is set before the listener is attached, so this initial value does
            // not fire the listener.
            isChecked = AppComponent.getInstance().sessionStore.translationManager.isEnabled
            // The index 0 here, against 1 for the prompt box, lets the shared listener class tell
            // the two toggles apart.
            setOnCheckedChangeListener(SettingsToggleListener(this@AutoTranslateSettingsFragment, 0))
        }
        promptTextView = view.findViewById(R.id.auto_translate_prompt_text_view)
        promptCheckBox = view.findViewById<AppCompatCheckBox>(R.id.auto_translate_prompt_check_box).apply {
            // A missing key reads as true, so the prompt box starts checked until the preference
            // is first stored.
            isChecked = AppComponent.getInstance().sessionStore.translationManager.storage.preferences
                .getBoolean("can_offer_auto_translation", true)
            setOnCheckedChangeListener(SettingsToggleListener(this@AutoTranslateSettingsFragment, 1))
        }

        // This step only disables the prompt controls. When the feature is on, they keep whatever
        // enabled state the layout gives them.
        if (!AppComponent.getInstance().sessionStore.translationManager.isEnabled) {
            promptTextView?.isEnabled = false
            promptCheckBox?.isEnabled = false
        }

        view.findViewById<AppCompatTextView>(R.id.disclaimer_text_view)
            .setOnClickListener(ViewClickListener(this))

        val autoTranslateStore = AppComponent.getInstance().sessionStore.translationManager
        val optionContainer = view.findViewById<ViewGroup>(R.id.options_container)
        // Rows are appended in the order loadPairs returns; an empty result leaves only the
        // layout's own children.
        autoTranslateStore.storage.loadPairs().forEach { pair ->
            val pairView = AutoTranslationPairSettingsView(requireContext()).apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            }
            val deleteDialog = AutoTranslationDeleteDialog(
                this@AutoTranslateSettingsFragment,
                optionContainer,
                pairView
            )

            // displayName follows the device's default locale, so for example a pair with from
            // "fr" shows "French" on an English device.
            val fromLang = Locale(pair.from)
            val fromDisplay = fromLang.displayName
            val toLang = Locale(pair.to)
            val toDisplay = toLang.displayName

            pairView.pairTextView.text = UiHelpers.buildTextWithDefaultColor(
                pairView.context,
                pairView.context.getString(
                    R.string.pref_auto_translate_from_to_option,
                    fromDisplay,
                    toDisplay
                )
            )

            // Each row's handler receives that row's own dialog and pair, so deleting acts on the
            // right entry.
            pairView.deleteImageView.setOnClickListener(ActionClickListener(deleteDialog, pair))

            optionContainer.addView(pairView)
        }

    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
