// Stand-in for the stats reporting service, which is not rebuilt here: it writes each event to the app's log.
package stats.report.client;

import android.util.Log;

import app.base.common.event.StatEvent;

public class StatsManager {
    private static final StatsManager INSTANCE = new StatsManager();

    public static StatsManager getInstance() {
        return INSTANCE;
    }

    public void report(StatEvent event) {
        Log.i("StatsManager", "report " + event);
    }
}
