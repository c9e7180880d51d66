package app.base.core.state;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's state, set at app start: its context and its settings.
 */
public class AppState {
    public static final String PREFS_NAME = "app_prefs";

    public static AppState state;

    private final Context context;
    private final Prefs prefs;

    public AppState(Context context) {
        this.context = context;
        this.prefs = new Prefs(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    public Context getContext() {
        return context;
    }

    public Prefs getPrefs() {
        return prefs;
    }

    /**
     * Settings kept in the app's SharedPreferences.
     */
    public static class Prefs {
        public static final String KEY_ICON_FLAG = "icon_flag";
        public static final String KEY_ICON_POSITION = "icon_position";

        private final SharedPreferences preferences;

        Prefs(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        /**
         * "0" hides the wallpaper's icon.
         */
        public String getIconFlag() {
            return preferences.getString(KEY_ICON_FLAG, "1");
        }

        /**
         * "right_top", "bottom" or another position, which counts as the normal one.
         */
        public String getIconPosition() {
            return preferences.getString(KEY_ICON_POSITION, "normal");
        }
    }
}
