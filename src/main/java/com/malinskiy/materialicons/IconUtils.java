/*
 * Converts dp to pixels, rounding by adding 0.5 before truncation (3 dp at density 1.5: 4.5+0.5
 * gives 5 px), and tells whether a state set holds state_enabled.
 */
package com.malinskiy.materialicons;

import android.content.Context;

final class IconUtils {

    static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    static boolean isEnabled(int[] stateSet) {
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                return true;
            }
        }
        return false;
    }
}
