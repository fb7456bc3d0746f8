/*
 * Holds one route as a mutable pair of start and destination place texts, with no checks on either
 * value.
 */
package cold.app.model;

public class RouteItem {
    private String start;
    private String to;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
