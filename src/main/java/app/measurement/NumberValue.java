/*
 * Script number wrapping a Double, storing NaN when given null. As a boolean it is false for NaN
 * and either zero, and true otherwise. formatNumber gives NaN, Infinity or -Infinity for those
 * values, plain digits for decimal exponents from -6 to 20, and e-notation outside that range,
 * using JavaScript's thresholds. toString and the script method toString both use that format, and
 * calling any other script method throws.
 */
package app.measurement;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

public final class NumberValue implements ScriptValue {
    public final Double value;

    public NumberValue(Double value) {
        if (value != null) {
            this.value = value;
        }
        else {
            this.value = Double.NaN;
        }
    }

    @Override
    public final Boolean toBoolean() {
        boolean coerced = !Double.isNaN(this.value) && this.value != 0;
        return coerced;
    }

    @Override
    public final String formatNumber() {
        String formatted = "NaN";
        if (Double.isNaN(this.value)) {
            return formatted;
        }
        else if (Double.isInfinite(this.value)) {
            if (this.value > 0D) {
                formatted = "Infinity";
            }
            else {
                formatted = "-Infinity";
            }

            return formatted;
        }

        // Stripping trailing zeros keeps the digit count exact, e.g. 1.50 becomes 1.5.
        BigDecimal num = BigDecimal.valueOf(this.value).stripTrailingZeros();
        DecimalFormat decFormat = new DecimalFormat("0E0");
        decFormat.setRoundingMode(RoundingMode.HALF_UP);
        // For 1.5 the scale is 1 and the precision 2, so one fraction digit is kept and the format
        // yields 1.5E0.
        int digitCount = num.scale() > 0 ? num.precision() : num.scale();
        decFormat.setMinimumFractionDigits(digitCount - 1);
        formatted = decFormat.format(num);
        int expIndex = formatted.indexOf("E");
        if (expIndex > 0) {
            int exp = Integer.parseInt(formatted.substring(expIndex + 1));
            // The formatted exponent only picks the style. In range, the text comes from
            // toPlainString, so 1.5E0 prints as 1.5.
            if (exp < 0 && exp > -7 || (exp >= 0 && exp < 21)) {
                formatted = num.toPlainString();
            }
            else {
                // E- is replaced first so that negative exponents don't become e+-, e.g. 1.5E-7
                // becomes 1.5e-7 and 1E21 becomes 1e+21.
                formatted = formatted.replace("E-", "e-").replace("E", "e+");
            }
        }

        return formatted;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        else if (obj instanceof NumberValue) {
            // Double.equals treats NaN as equal to NaN and 0.0 as different from -0.0.
            boolean result = this.value.equals(((NumberValue) obj).value);
            return result;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final ScriptValue callMethod(String funcName, runtime.Evaluator callScope, List args) {
        if (!"toString".equals(funcName)) {
            throw new IllegalArgumentException(String.format("%s.%s is not a function.", this.formatNumber(), funcName));
        }
        else {
            StringValue returnValue = new StringValue(this.formatNumber());
            return returnValue;
        }
    }

    @Override
    public final String toString() {
        return this.formatNumber();
    }

    @Override
    public final ScriptValue copy() {
        NumberValue returnValue = new NumberValue(this.value);
        return returnValue;
    }

    @Override
    public final Double toNumber() {
        return this.value;
    }

    @Override
    public final Iterator getKeyIterator() {
        // Numbers expose no property keys and return null here instead of an iterator.
        return null;
    }
}
