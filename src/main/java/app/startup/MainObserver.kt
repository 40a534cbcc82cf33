/*
 * Reacts to observed values on behalf of a Main activity, with the constructor's kind choosing how
 * each value is read. Kind 0 treats the value as an OnboardingStep and updates the splash
 * controller, the navigation bar and the dialog router. Kind 1 treats it as an OnboardingEvent and
 * pushes the matching controller onto the current router. Every other kind treats it as a Service
 * and shows a payment-details alert. A null value returns early in every branch, and kind 1 events
 * act only once, through their handled flag.
 */
package app.startup

import android.app.AlertDialog
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer

import app.auth.ConsentCancelListener
import app.billing3.DialogClickListener
import app.changehandler.ModalChangeHandler
import app.controller.ArticleDetailsFragment
import app.controller.RootController
import app.di.AppComponent4 as AppComponent
import app.gallery.DialogActionListener
import app.more.FreeTrialExpiredController
import app.more.SplashController
import app.signin.SignInController
import app.transition.ScaleFadeTransition
import app.ui.dispatch2.ClickDispatcher
import app.ui.events.RestartClickListener

import com.bdfm.bdmag.android.R
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.snackbar.Snackbar
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.OnboardingStep

/**
 * kind is read on each onChanged call and is not checked at construction, so any value other than
 * 0 or 1 selects the Service branch.
 */
class MainObserver(val main: Main, val kind: Int): Observer<Any?> {

    override fun onChanged(t: Any?) {
        when(kind) {
            0 -> {
                // A null step returns before the cast, so the cast below throws only for a
                // non-null value that is not an OnboardingStep.
                t ?: return

                // onboarding step changed
                when (t as OnboardingStep) {
                    // Loading and Authorization act only when the top dialog is a
                    // SplashController; any other top dialog, or none, leaves the screen
                    // unchanged.
                    OnboardingStep.Loading -> {
                        val controller = main.topDialog
                        if (controller != null && controller is SplashController) {
                            controller.showLoading()
                        }
                    }
                    OnboardingStep.Authorization -> {
                        val controller = main.topDialog
                        if (controller != null && controller is SplashController) {
                            controller.showButtons()
                        }
                    }
                    OnboardingStep.Closed -> {
                        // onboarding closed
                        if (main.navbar.isVisible()) {
                            main.navigationBarContainer.visibility = View.VISIBLE
                        } else {
                            with(main.navigationBarContainer) { visibility = View.GONE }
                            // With the bar hidden, the controller container's bottom margin is set
                            // to 0 so no space is kept for the hidden bar.
                            val params = main.findViewById<android.view.View>(R.id.viewcontroller_container).layoutParams as ViewGroup.MarginLayoutParams
                            params.bottomMargin = 0
                        }

                        // rebuild the dialog back stack on a new root, keeping an article controller that is on top
                        val updates = RootController().let { root ->
                            arrayListOf(
                                    RouterTransaction.with(root)
                            )
                        }
                        // The top of the stack is the last entry: with 3 entries, index 3 - 1 = 2
                        // is read. The size check stops an empty stack from being read at index
                        // -1.
                        if (main.dialogRouter.backstackSize > 0) {
                            val topController = main.dialogRouter.backstack[main.dialogRouter.backstackSize - 1].controller
                            if (topController is ArticleDetailsFragment) {
                                // Only an ArticleDetailsFragment survives the rebuild, placed
                                // above the new RootController; any other top controller is
                                // dropped with the rest of the old stack.
                                updates.add(RouterTransaction.with(topController))
                            }
                        }
                        // setBackstack replaces the whole stack in one step, so the new stack
                        // holds one or two entries.
                        main.dialogRouter.setBackstack(updates, ScaleFadeTransition())

                        main.pushRootIfEmpty()
                        val dialogController = main.topDialog
                        if (dialogController != null) {
                            // If a dialog is still on top it is popped; otherwise its view is
                            // first made fully transparent so it is not seen while the router pops
                            // back to its root.
                            if (main.isDialogOnTop) {
                                main.dialogRouter.popCurrentController()
                            } else {
                                dialogController.view?.alpha = 0f
                                main.dialogRouter.popToRoot()
                            }
                        }
                        // Any article link in the launching intent is handled only after the
                        // stacks above are settled.
                        main.handleArticleLink(main.intent)
                    }
                    OnboardingStep.GDPR -> {
                        // The consent dialog is built only when the top dialog is a
                        // SplashController, and that controller's view context is used to inflate
                        // and show it.
                        val controller = main.topDialog as? SplashController
                        if (controller != null) {
                            val view = controller.view
                            val dialogView = LayoutInflater.from(view?.context)
                                    .inflate(R.layout.gdpr_consent_dialog, null)

                            dialogView.findViewById<TextView>(R.id.consent_dialog_content).apply {
                                // LinkMovementMethod makes the links in the HTML text respond to
                                // taps; without it they would show but not open.
                                movementMethod = LinkMovementMethod.getInstance()
                                text = Html.fromHtml(controller.getString(R.string.gdpr_banner_content))
                            }

                            // Cancelling the dialog, by back press or an outside tap, goes to
                            // ConsentCancelListener rather than the OK path.
                            val dialog = AlertDialog.Builder(controller.view?.context)
                                    .setTitle(null)
                                    .setView(dialogView)
                                    .setOnCancelListener(ConsentCancelListener(controller))
                                    .show()
                            // The OK listener is attached after show() because ClickDispatcher
                            // needs the dialog instance that show() returns.
                            dialogView.findViewById<android.view.View>(R.id.consent_dialog_ok)
                                    .setOnClickListener(ClickDispatcher(controller, dialog))
                        }
                    }
                    else -> {
                        // nothing
                    }
                }
            }
            1 -> {
                // onboarding router events
                t ?: return
                val event = t as OnboardingEvent
                // Consume-once: the first delivery marks the event handled and continues. Any
                // later delivery of the same object finds handled set, yields null and returns
                // below.
                val target = when {
                    event.handled -> null
                    else -> {
                        event.handled = true
                        event
                    }
                }

                target ?: return

                when (event) {

                    is OnboardingEvent.NavigateTo -> {
                        val targetController = main.topDialog
                        // The request code is used only when no dialog is on top. When a dialog is
                        // present, -1 is passed and that dialog is set as the pushed controller's
                        // target.
                        val requestCode = if (targetController == null) {
                            main.REQUEST_DESTINATION
                        } else -1

                        val bundle = Bundle().apply {
                            putString("DESTINATION_SCREEN_KEY", event.destination)
                        }
                        // The push may return null, in which case no target is set.
                        main.navigationController.pushPlainController(main.currentRouter(), bundle, requestCode)?.apply {
                            setTargetController(targetController)
                        }
                    }

                    is OnboardingEvent.SignIn -> {
                        val targetController = main.topDialog
                        val requestCode = if (targetController == null) {
                            main.REQUEST_GDPR
                        } else -1
                        // Dynamic login is turned off in remote config before the sign-in screen
                        // is created.
                        AppComponent.instance.remoteConfig.setDynamicLogin(false)
                        val navigationController = main.navigationController
                        val router = main.currentRouter()
                        val bundle = Bundle().apply {
                            // -1 means no request, so the bundle gets requestForResult, here
                            // REQUEST_GDPR, only when there is no top dialog.
                            if (requestCode != -1) {
                                putInt("requestForResult", requestCode)
                            }
                        }
                        val controller = navigationController.controllerFactory.createSignInController(bundle)
                        // With no current router the controller is not pushed, but it still gets
                        // main as host and the target controller.
                        if (router != null) {
                            router.pushController(RouterTransaction.with(controller).apply { pushChangeHandler(ModalChangeHandler(false)) })
                        }
                        (controller as? SignInController)?.host = main
                        controller?.setTargetController(targetController)
                    }

                    is OnboardingEvent.SignUp -> {
                        val isSignUp = Bundle().apply {
                            putBoolean("is_user_signing_up", true)
                            putBoolean("show_skip_button", event.showSkipButton)
                        }
                        val configuration = AppComponent.instance.appSettings
                        // Example: when both authRequired flags are false, pushControllerNoCheck
                        // is used; if either flag is true, pushWithBundle is used. Both calls pass
                        // REQUEST_AUTHORIZATION.
                        if (!configuration.featureFlags.authRequired && !configuration.oemBuildParams.authRequired) {
                            main.navigationController.pushControllerNoCheck(main.currentRouter(), isSignUp, main.REQUEST_AUTHORIZATION)
                        } else {
                            main.navigationController.pushWithBundle(main.currentRouter(), isSignUp, main.REQUEST_AUTHORIZATION)
                        }
                    }

                    is OnboardingEvent.OnboardingFinished -> {
                        // The onboarding service is finished before the screen is pushed with
                        // REQUEST_LOGIN.
                        AppComponent.instance.onboardingService.finish(main)
                        main.navigationController.pushWithBundle(main.currentRouter(), null, main.REQUEST_LOGIN)
                    }

                    is OnboardingEvent.ReenableOnboarding -> {
                        // The Restart action is handled by a RestartClickListener holding main.
                        val snackbar = Snackbar.make(main.findViewById<View>(R.id.main_root_view), "Onboarding reenabled", Snackbar.LENGTH_LONG)
                        snackbar.setAction("Restart", RestartClickListener(main))
                        snackbar.show()
                    }

                    is OnboardingEvent.FreeTrial -> {
                        // goHome takes precedence: the expiry flag and the days left are sent only
                        // when it is false.
                        if (event.goHome) {
                            main.navigateHome()
                        } else {
                            val bundle = Bundle().apply {
                                putBoolean("IS_FREE_TRIAL_EXPIRED", event.isFreeTrialExpired)
                                putLong("DAYS_LEFT_ON_FREE_TRIAL", event.daysLeftOnFreeTrial)
                            }
                            val targetController = main.topDialog
                            // This follows the sign-in rule: REQUEST_ONBOARDING applies only when
                            // no dialog is on top; otherwise the code is -1 and no
                            // requestForResult entry is added.
                            val requestCode = if (targetController == null) {
                                main.REQUEST_ONBOARDING
                            } else -1
                            val navigationController = main.navigationController
                            val router = main.currentRouter()
                            val controller = navigationController.controllerFactory.createFreeTrialController(bundle)
                            if (requestCode != -1) {
                                bundle.putInt("requestForResult", requestCode)
                            }
                            if (router != null) {
                                // This push animates with ScaleFadeTransition(true), while sign-in
                                // uses ModalChangeHandler(false).
                                router.pushController(RouterTransaction.with(controller).apply { pushChangeHandler(ScaleFadeTransition(true)) })
                            }
                            (controller as? FreeTrialExpiredController)?.listener = main
                            controller?.setTargetController(targetController)
                        }
                    }

                    is OnboardingEvent.Upgrade -> {
                        // Upgrade carries no data, so the default controller is pushed with no
                        // bundle.
                        main.navigationController.pushDefaultController(main.currentRouter(), null)
                    }
                }
            }
            else -> {
                // A null service returns here without showing anything.
                val service = t as Service? ?: return

                // The current service is cleared before the alert is built, so the same service is
                // not left stored.
                main.viewModel.currentService.value = null

                androidx.appcompat.app.AlertDialog.Builder(main, R.style.Theme_Reader_Info_Dialog_Alert).apply {
                    setTitle(R.string.update_payment_details)
                    setMessage(R.string.problem_with_subscription_payment_need_to_update_payment_details)
                    // The positive button hands the current router and the service to
                    // DialogClickListener, while the negative button only uses the shared
                    // dismissAction.
                    setPositiveButton(R.string.update_payment_details, DialogClickListener(main.currentRouter(), service))
                    setNegativeButton(R.string.dismiss, DialogActionListener.dismissAction)
                    show()
                }
            }
        }
    }
}
