/*
 * Hosts the settings screen and places its fragments in the activity's fragment manager, in a
 * single-pane or a two-pane layout. onCreateView inflates the layout, wires the toolbar and
 * rebuilds the shared companion list visibleSectionIds. onAttach then fills the empty panes, using
 * that list to turn the section id remembered under "open_section" in args into a menu position.
 * onItemSelected swaps the detail fragment and records the chosen id. onDestroyView removes both
 * panes so that the next attach starts empty. The auto-translate page is pushed onto the back
 * stack, and handleBack pops it.
 */
package app.controller

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceFragmentCompat
import app.di.AppComponent4
import app.navigation.MenuContract
import listeners.SingleClickListener as ViewClickListener
import app.resources.ScreenUtils
import app.settings.AboutPreferenceFragment
import app.settings.AutoTranslateSettingsFragment
import app.settings.DebugSettingsFragment
import app.settings.GeneralSettingsFragment
import app.settings.PublisherSettingsFragment
import app.settings.ReadingPreferenceFragment
import app.settings.SettingsFragment
import app.settings.SettingsMenuFragment
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.settings.HotspotSettingsFragment
import com.evsanor.pressreader.android.view.NavigationBarButton

/**
 * Listens for settings menu selections and for the reading section's auto-translate request. The
 * fragments it adds live in the activity's manager, not a child manager, so they stay after this
 * view goes unless onDestroyView removes them.
 */
class SettingsHostFragment : BaseController, SettingsMenuFragment.OnSettingsItemSelectedListener, ReadingPreferenceFragment.OnAutoTranslateListener {

    @JvmField
    var toolbar: Toolbar? = null
    /**
     * Each read casts the current activity, so this is usable only while the controller is
     * attached to an AppCompatActivity.
     */
    val activityFragmentManager: FragmentManager
        get() = (activity as AppCompatActivity).supportFragmentManager

    constructor() : super(null)

    constructor(args: Bundle?) : super(args)

    fun updateToolbarVisibility() {
        // The toolbar stays visible when "hideToolbar" is absent from args.
        toolbar?.visibility = if (args.getBoolean("hideToolbar", false)) View.GONE else View.VISIBLE
    }

    /**
     * Returns true only while the auto-translate page fills the detail pane, and undoes what
     * onAutoTranslate set up; any other page returns false so the caller handles back.
     */
    override fun handleBack(): Boolean {
        if (activityFragmentManager.findFragmentById(R.id.settings_fragment_container) is AutoTranslateSettingsFragment) {
            // Drop the auto-translate entry from the back stack
            activityFragmentManager.popBackStack()

            // Restore the main title and remove the back button
            toolbar?.setTitle(getString(R.string.main_settings))
            toolbar?.navigationIcon = null

            return true
        }
        return false
    }

    override fun onAutoTranslate() {
        // Add the fragment and back stack entry
        with(activityFragmentManager.beginTransaction()) {
            replace(R.id.settings_fragment_container, AutoTranslateSettingsFragment())
            // This back stack entry is what handleBack, and the popBackStack in onItemSelected,
            // later removes.
            addToBackStack("AutoTranslateSettingsFragment")
            commit()
        }

        // Show the back button and title when not on a tablet
        if (!ScreenUtils.isTablet()) {
            // On tablets the toolbar keeps its title and gets no back icon.
            toolbar?.apply {
                setTitle(getString(R.string.pref_auto_translate_title))
                setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val manager = AppComponent4.getInstance().syncManager

        // Refreshes for either request code whatever the resultCode is; 22001 is also the code
        // onRequestPermissionsResult passes on.
        if (requestCode == 22001 || requestCode == 22002) {
            manager.refresh()
        }
    }

    override fun onAttach(view: View) {
        val settingsViewState = AppComponent4.getInstance().settingsComponent
        // True if the settings state lists a SETTINGS button, or else if any navigation_bar child
        // is one. Every child is cast to NavigationBarButton.
        val isNavMenuEnabled = settingsViewState.state?.buttons?.any { it.button == MenuContract.NavigationButton.SETTINGS } == true
                || activity!!.findViewById<ViewGroup>(R.id.navigation_bar).run {
                    (0 until childCount).any {
                        (getChildAt(it) as NavigationBarButton).category == MenuContract.NavigationButton.SETTINGS
                    }
                }
        if (isNavMenuEnabled) {
            settingsViewState.show(this, MenuContract.NavigationButton.SETTINGS)
        }

        // The settings menu is shown before the base attach runs.
        super.onAttach(view)

        val manager = activityFragmentManager
        val containerFragment = manager.findFragmentById(R.id.settings_fragment_container)
        val menuFragment = manager.findFragmentById(R.id.settings_fragment_menu)
        var hasSelectedItem = containerFragment != null && containerFragment.isVisible
        hasSelectedItem = hasSelectedItem or (menuFragment != null && menuFragment.isVisible)
        // Panes are filled only when neither holds a visible fragment, so an attach that finds
        // existing pages keeps them.
        if (!hasSelectedItem) {
            with(activityFragmentManager) {
                // Check if a two pane layout is active
                if (view.findViewById<View>(R.id.settings_fragment_menu) == null) {
                    // Single pane layout
                    beginTransaction().apply {
                        replace(R.id.settings_fragment_container, SettingsFragment().apply { readingSettings = this@SettingsHostFragment })
                        commit()
                    }
                } else {
                    // Open the section remembered in the arguments
                    val openSettingId = args.getInt("open_section", 1)
                    beginTransaction().apply {
                        replace(R.id.settings_fragment_menu, SettingsMenuFragment().apply {
                            // Menu positions follow visibleSectionIds, so the position is the index
                            // of the remembered id in that list.
                            selectedPosition = visibleSectionIds.indexOf(openSettingId).coerceAtLeast(0)
                            listener = this@SettingsHostFragment
                        })
                        replace(R.id.settings_fragment_container, GeneralSettingsFragment())
                        commit()
                    }
                }
                // Flush pending commits
                executePendingTransactions()
            }
        } else {
            // Point the existing menu at this controller
            val menuFrag = activityFragmentManager.findFragmentById(R.id.settings_fragment_menu) as? SettingsMenuFragment
            // A retained menu fragment would otherwise keep sending selections to an earlier
            // controller.
            menuFrag?.listener = this
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        instanceId
        val view = inflater.inflate(R.layout.pr_settings, container, false)
        toolbar = view.findViewById<View>(R.id.toolbar) as Toolbar?
        updateToolbarVisibility()

        toolbar?.setNavigationOnClickListener(object : ViewClickListener() {
            override fun onSingleClick(view: View) {
                finish()
            }
        })

        val settings = AppComponent4.getInstance().appSettings
        // The list is shared by all instances, so when publisher settings are hidden it keeps its
        // last value, which starts as [1, 2, 3, 4, 5]. Example: not hidden with info enabled gives
        // [1, 2, 4, 5].
        if (!settings.featureFlags.isPublisherSettingsHidden) {
            visibleSectionIds = when {
                !settings.settingsOptions.isInfoEnabled -> intArrayOf(1, 2, 5)
                else -> intArrayOf(1, 2, 4, 5)
            }
        }
        when {
            // These app modes override the publisher branch above and drop section 5. Example:
            // isInfoEnabled false gives [1, 2].
            settings.appMode.isOneZine
            || settings.appMode.isSmartEdition ->
                visibleSectionIds = when {
                    !settings.settingsOptions.isInfoEnabled -> intArrayOf(1, 2)
                    else -> intArrayOf(1, 2, 4)
                }
        }
        // && binds tighter than ||, so debug mode alone is enough to add section 6.
        if (settings.settingsOptions.isInfoEnabled && AboutPreferenceFragment.enabled || AppComponent4.getInstance().remoteConfig.isDebugMode()) {
            // Checking the last entry keeps repeated view creation from appending 6 twice.
            // Example: [1, 2] becomes [1, 2, 6].
            if (visibleSectionIds[visibleSectionIds.size - 1] != 6) {
                // copyOf pads the new last slot with 0, which is then set to 6.
                val arr = visibleSectionIds.copyOf(visibleSectionIds.size + 1)
                visibleSectionIds = arr.also { it[it.size - 1] = 6 }
            }
        }
        return view
    }

    override fun onDestroyView(view: View) {
        var manager = activityFragmentManager
        var containerFragment = manager.findFragmentById(R.id.settings_fragment_container)
        var menuFragment = manager.findFragmentById(R.id.settings_fragment_menu)

        // Removing both panes before the base teardown, and running it at once, leaves the
        // containers empty, so the next onAttach rebuilds them.
        if (containerFragment != null || menuFragment != null) {
            with(manager.beginTransaction()) {
                containerFragment?.let { remove(it) }
                menuFragment?.let { remove(it) }
                commit()
            }
            // Run the removal right away
            manager.executePendingTransactions()
        }
        super.onDestroyView(view)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // The toolbar's home item closes the controller, like its navigation click.
            item.itemId == android.R.id.home -> {
                finish()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val activity: Activity = activity ?: return
        // Continues only if the request included fine location and it is now granted, or the
        // device predates runtime permissions; the follow-up result comes back to onActivityResult
        // under 22001.
        if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            AppComponent4.getInstance().syncManager.requestPermission(getActivity(), 22001, null)
        }
    }

    /**
     * Shows the selected settings fragment & hides the currently visible settings fragment
     *
     * @param section    the selected section
     */
    override fun onItemSelected(section: Int) {
        // Ids outside 1 to 6 give null, so nothing is shown.
        val settingsFragment: PreferenceFragmentCompat? = when (section) {
            1 -> GeneralSettingsFragment()
            2 -> ReadingPreferenceFragment().apply { listener = this@SettingsHostFragment }
            3 -> HotspotSettingsFragment()
            4 -> AboutPreferenceFragment()
            5 -> PublisherSettingsFragment()
            6 -> DebugSettingsFragment()
            else -> null
        }

        // Remember the open setting
        args.putInt("open_section", section)

        if (settingsFragment == null) {
            return;
        }
        // Pop the back stack before showing the selected section
        activityFragmentManager.apply {
            // Drops the auto-translate entry if one is on the stack, so back does not return to it
            // after another section is chosen.
            popBackStack()

            // Show the selected fragment in the settings_fragment_container (present in both two pane or single pane layouts)
            beginTransaction().apply {
                replace(R.id.settings_fragment_container, settingsFragment)
                // Unlike commit, this allows the swap after state is saved, but the change can be
                // lost if state is restored.
                commitAllowingStateLoss()
            }
        }
    }

    companion object {
        // Section ids shown in the settings menu
        @JvmField
        var visibleSectionIds = intArrayOf(1, 2, 3, 4, 5)
    }
}
