package core.common.ui.base

import android.app.Activity

/**
 * Base of the app's setting screens.
 */
open class BaseActivity : Activity()
