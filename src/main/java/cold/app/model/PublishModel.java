/*
 * Publish response made of Model's status plus a boolean msg flag.
 */
package cold.app.model;

public class PublishModel extends Model {

    private boolean msg;

    public boolean isMsg() {
        return msg;
    }
}
