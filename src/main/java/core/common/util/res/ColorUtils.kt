package core.common.util.res

import android.content.Context

object ColorUtils {
    /**
     * The value of the colour resource colorRes.
     */
    fun getColor(context: Context, colorRes: Int): Int = context.getColor(colorRes)
}
