/*
 * Turns doubles into display strings with digit grouping, either with no decimals or with exactly
 * two; if formatting throws, it logs and returns the plain double text.
 */
package app.util;

import com.evnevex.tools.Logger;

import java.text.DecimalFormat;

public class NumberFormatter {

    public static String formatWholeNumber(double number){
        try{
            DecimalFormat format = new DecimalFormat("#,###");
            return format.format(number);
        }catch (Exception e){
            Logger.error("解析错误");
        }
        return number+"";
    }

    public static String formatTwoDecimals(double number){
        try{
            // The 0 and .00 pattern digits force a leading zero and two decimals, so 0.5 becomes
            // "0.50".
            DecimalFormat format = new DecimalFormat("###,##0.00");
            return format.format(number);
        }catch (Exception e){
            Logger.error("解析错误");
        }
        return number+"";
    }
}
