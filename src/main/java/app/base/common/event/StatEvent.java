package app.base.common.event;

/**
 * One event for the stats report: its id and its label.
 */
public class StatEvent {
    public final String id;
    public final String label;

    public StatEvent(String id, String label) {
        this.id = id;
        this.label = label;
    }

    @Override
    public String toString() {
        return id + ":" + label;
    }
}
