/*
 * Formats numbers for display: prices held in hundredths become short decimal strings, and sales
 * volumes of 10000 or more are shown in units of ten thousand (万).
 */
package com.renridex.wealth.utils;

import java.util.Formatter;

public class StrUtils {

    public static String formatPrice(double number){
        // Fractional hundredths are cut off first, then trailing zeros and a bare point are
        // stripped: 12300 → "123.00" → "123", 12350 → "123.5", 12345.9 → "123.45".
        double retNumber = Math.floor(number);
        Formatter fmt = new Formatter();
        String priceStr = fmt.format("%.2f", retNumber / 100).toString();
        if (priceStr.indexOf(".") > 0) {
            priceStr = priceStr.replaceAll("0+?$", "");//去掉后面无用的零
            priceStr = priceStr.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        return priceStr;
    }

    public static String formatSaleVol(long volume) {
        // 保留1位小数
        if (volume < 10000) {
            return String.valueOf(volume);
        }
        Formatter fmt = new Formatter();
        // One decimal place, rounded: 12345 → "1.2万", while 9999 is returned as "9999".
        return fmt.format("%.1f", volume / 10000.0).toString() + "万";
    }
}
