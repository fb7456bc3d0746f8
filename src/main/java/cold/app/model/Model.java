/*
 * Base response status; isOk holds only for 1, so the default 0 fails.
 */
package cold.app.model;

public class Model {
    private int status = 0;

    public int getStatus() {
        return status;
    }
    public boolean isOk() {
        return status == 1;
    }

}
