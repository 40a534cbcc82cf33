/*
 * Builds the labels and click handling for bundle purchase buttons. bindButtons sorts the bundles,
 * then fills each child button of the holder in turn with a price label and a ClickDispatcher for
 * that bundle. bindSingleButton does the same for one button, using a catalog info record and an
 * ActionClickDispatcher. A label is the store product's price when it formats in a valid currency,
 * otherwise the bundle's or info's own price text, then wrapped in a per-period template by
 * formatPeriodPrice, with any savings text added after it.
 */
package app.bundle.pricing

import android.content.Context
import android.view.View
import app.actions.ClickDispatcher as ActionClickDispatcher
import app.dispatch.Logger
import app.solvetra.ImageLoader
import app.ui.dispatch2.ClickDispatcher
import com.bdfm.bdmag.android.R
import com.google.android.material.button.MaterialButton
import com.evsanor.pressreader.android.core.Frequency as Period
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Locale

class BundleButtonBinder(@JvmField var tag: String) {

    val dateFormat = SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault())

    val imageLoader = ImageLoader()

    /** The cover loader (imageLoader), for the Java callers that set its fetcher. */
    @JvmField
    val helper = imageLoader

    @JvmField
    var listener: BundleActionListener? = null

    /** The listener, for the Java callers that read it through a getter. */
    fun getListener(): BundleActionListener? = listener

    /**
     * Each button is identified only by its loop index. Because of this, prices[i] is paired with
     * the i-th bundle after sorting, not with the i-th bundle as passed in.
     */
    fun bindButtons(
        bundles: List<Bundle>,
        prices: List<Pair<Int, Float>>,
        marker: Pair<Int, Float>,
        holder: BundleAdapter.BundleButtonsHolder,
        context: Context
    ) {
        holder.setButtonCount(bundles.size)
        val sortedBundles = bundles.sortedWith(BundleOrderComparator())
        var i = 0
        // The bound is read from the container after setButtonCount. Both bundles and prices must
        // hold at least this many entries, or the index lookups throw.
        val count = holder.buttonContainer.childCount
        while (i < count) {
            val bundle = sortedBundles[i]
            val price = prices[i]
            // A store product's currency takes precedence over the bundle's own currency code.
            val savingsText = savingsText(context, price, marker, bundle.iapProduct?.currency ?: bundle.getCurrency())
            val buttonView = holder.buttonContainer.getChildAt(i) as MaterialButton
            buttonView.visibility = View.VISIBLE
            // formatMoney returns null for a bad currency code, so the elvis falls back to the
            // bundle's preformatted price.
            buttonView.text = formatPeriodPrice(
                buttonView.context, bundle,
                bundle.iapProduct?.let { it.price.formatMoney(Locale.getDefault(), it.currency) }
                    ?: bundle.getFormattedPrice(),
                savingsText
            )
            buttonView.setOnClickListener(ClickDispatcher(this, bundle))
            i++
        }
    }

    fun bindSingleButton(
        button: MaterialButton, bundle: Bundle, info: NewspaperBundleInfo,
        requestBundles: Boolean,
        savingsText: String
    ) {
        button.visibility = View.VISIBLE
        // With requestBundles false, the button shows only the bare price and the savingsText
        // argument is ignored.
        val price = if (requestBundles) {
            formatPeriodPrice(
                button.context, bundle, bundle.iapProduct?.let { it.price.formatMoney(Locale.getDefault(), it.currency) }
                    ?: info.formatPrice(bundle.getCurrency()), savingsText
            )
        } else {
            bundle.iapProduct?.let { it.price.formatMoney(Locale.getDefault(), it.currency) }
                ?: info.formatPrice(bundle.getCurrency())
        }
        button.text = price
        button.setOnClickListener(ActionClickDispatcher(this, info, bundle))
    }

    fun formatPeriodPrice(
        context: Context,
        bundle: Bundle,
        priceText: String,
        savingsText: String
    ): String {
        // Any periodicity not listed uses the bare "%s" template, so the label is just the price.
        val template = when (bundle.periodicity) {
            Period.BiYearly -> context.resources.getString(R.string.bundle_price_per_bi_year)
            Period.Yearly -> context.resources.getString(R.string.bundle_price_per_year)
            Period.HalfYearly -> context.resources.getString(R.string.bundle_price_per_half_year)
            Period.Quarterly -> context.resources.getString(R.string.bundle_price_per_quarter)
            Period.Monthly -> context.resources.getString(R.string.bundle_price_per_month)
            Period.BiWeekly -> context.resources.getString(R.string.bundle_price_per_bi_week)
            Period.Weekly -> context.resources.getString(R.string.bundle_price_per_week)
            Period.Months -> {
                val template2 = context.resources.getString(R.string.bundle_price_per_amount_months)
                // This is a two-step format. The literal "%s" is substituted back in along with
                // the issue count, which leaves a template that the format call below fills with
                // the price.
                String.format(template2, "%s", bundle.issuesPerYear)
            }
            else -> "%s"
        }
        // Locale.US keeps this substitution independent of the device locale, while the price text
        // itself was already formatted for the default locale.
        val result = String.format(Locale.US, template, priceText)
        return if (savingsText.isNotEmpty()) {
            "$result $savingsText"
        } else {
            result
        }
    }

    fun savingsText(
        context: Context,
        price: Pair<Int, Float>,
        marker: Pair<Int, Float>,
        currencyCode: String
    ): String {
        // Worked example: price (12, 100f) and marker (1, 10f) give numberOfMonths 11. Then
        // 10×11−100 = 10 is above zero, so saved = 12×10−100 = 20.
        val numberOfMonths = (price.first - marker.first).toFloat()
        val saved = if (marker.second * numberOfMonths - price.second > 0) {
            price.first * marker.second - price.second
        } else {
            -1f
        }
        // A non-positive saving (marked by -1f) yields an empty string, so formatPeriodPrice adds
        // nothing.
        val savingMoneyString = if (saved > 0) {
            String.format(
                Locale.US,
                context.resources.getString(R.string.bundle_price_save),
                saved.toDouble().formatMoney(Locale.getDefault(), currencyCode)
            )
        } else {
            ""
        }
        return savingMoneyString
    }

    // Formats the amount in the given currency; returns null when the currency code is not valid.
    private fun Double.formatMoney(locale: Locale, currencyCode: String): String? =
        try {
            val currencyInstance = NumberFormat.getCurrencyInstance(locale)
            // Currency.getInstance throws for a code that is not an ISO 4217 currency. That
            // exception lands in the catch below.
            currencyInstance.currency = Currency.getInstance(currencyCode)
            currencyInstance.format(this)
        } catch (e: Exception) {
            Logger.error("PriceUtils", "Currency code is wrong ($currencyCode)")
            null
        }

    // Sorts bundles by descending purchase period ordinal.
    private class BundleOrderComparator : Comparator<Bundle> {

        /**
         * The arguments are compared in reverse order, so higher periodicity ordinals come first.
         */
        override fun compare(o1: Bundle, o2: Bundle) =
            o2.periodicity.ordinal.compareTo(o1.periodicity.ordinal)
    }

    /**
     * Implementers receive selection and refresh callbacks. Because this interface is an
     * ImageLoader.ImageFetcher, a listener can also serve as the cover loader's fetcher.
     */
    interface BundleActionListener : ImageLoader.ImageFetcher {
        fun onInfoSelected(info: NewspaperBundleInfo, bundle: Bundle)
        fun onBundleSelected(bundle: Bundle)
        fun onProductSelected(product: IapProduct)
        fun onRefresh()
    }
}
