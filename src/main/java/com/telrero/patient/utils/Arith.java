/*
 * Divides v1 by v2 through BigDecimals built from each double's decimal text, rounded half up to
 * 10 places; for example, div(1, 3) gives 0.3333333333.
 */
package com.telrero.patient.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的浮点数运算
 */
public class Arith {

    private static final int DEF_DIV_SCALE = 10;

    public static double div(double v1, double v2) {
        return new BigDecimal(Double.toString(v1))
                .divide(new BigDecimal(Double.toString(v2)), DEF_DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }
}
