package widget.toast.styled

import android.content.Context
import android.widget.Toast

object StyledToast {
    /**
     * A short toast of text; show() shows it.
     */
    fun makeText(context: Context, text: CharSequence): Toast =
        Toast.makeText(context, text, Toast.LENGTH_SHORT)
}
