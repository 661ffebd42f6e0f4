package com.veltevio.sdk.util;

import java.math.BigDecimal;

public class DigitUtils {
    /**
     * The float's decimal value, rounded half up to two decimals: 6.5f gives "6.50".
     */
    public static String floatToStringTwoDecimal(float value) {
        // Going through Float.toString rounds the decimal text the float prints, not its exact
        // binary value.
        return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
