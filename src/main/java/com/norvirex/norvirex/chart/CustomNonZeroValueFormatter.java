/*
 * Shortens positive chart numbers into compact text with a k, m, b or t suffix plus an optional
 * appendix, while zero and negative values print blank. Both getFormattedValue overloads go
 * through formatCompact, which writes the number in engineering notation and then swaps the
 * exponent for an entry of the static suffixes array.
 */
package com.norvirex.norvirex.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class CustomNonZeroValueFormatter implements IAxisValueFormatter, IValueFormatter {
    public static String[] suffixes = new String[] { "", "k", "m", "b", "t"};
    public DecimalFormat decimalFormat;
    public String appendix = "";

    public CustomNonZeroValueFormatter() {
        // With three integer places in the pattern, the exponent stays a multiple of three and
        // always has at least two digits, which formatCompact relies on when it reads the last two
        // characters.
        decimalFormat = new DecimalFormat("###E00");
    }

    public CustomNonZeroValueFormatter(String appendix) {
        this();
        this.appendix = appendix;
    }

    public int getDecimalDigits() {
        return 0;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                    ViewPortHandler viewPortHandler) {
        return value > 0 ? formatCompact(value) + appendix : "";
    }

    // Formats the value in engineering notation and swaps the exponent for a k/m/b/t suffix
    public final String formatCompact(double d) {

        String formatted = decimalFormat.format(d);
        // A negative exponent has no suffix, so values below one are written as plain decimals.
        if (formatted.contains("E-")) {
            return new DecimalFormat("0.###").format(d);
        }
        int sig = Character.getNumericValue(formatted.charAt(formatted.length() - 1));
        int dec = Character.getNumericValue(formatted.charAt(formatted.length() - 2));
        // The last two characters form the exponent, e.g. E06 gives 6, and 6 / 3 selects
        // suffixes[2], "m".
        int index = Integer.valueOf("" + dec + sig);

        formatted = formatted.replaceAll("E[0-9][0-9]", suffixes[index / 3]);
        // Drops the character just before the suffix until the text fits in five characters and no
        // longer ends in a bare dot before the suffix, e.g. "1.k" becomes "1k".
        while (formatted.length() > 5 || formatted.matches("[0-9]+\\.[a-z]")) {
            formatted = formatted.substring(0, formatted.length() - 2)
                    + formatted.substring(formatted.length() - 1);
        }
        return formatted;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return value > 0 ? formatCompact(value) + appendix : "";
    }

    public void setAppendix(String appendix) {
        this.appendix = appendix;
    }

    /**
     * Replaces the static array, so every instance of this class sees the change, and exponent / 3
     * must stay inside the new array's length.
     */
    public void setSuffix(String[] suffix) {
        suffixes = suffix;
    }
}
