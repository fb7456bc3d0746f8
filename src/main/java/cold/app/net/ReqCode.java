/*
 * Tags each request so one IResultHandler can tell its callbacks apart.
 */
package cold.app.net;

public enum ReqCode {
    PUBLISH_POST,
    LOGIN_POST, REGISTER_POST,
    HOME_NEW,
    AREA_GET
}
