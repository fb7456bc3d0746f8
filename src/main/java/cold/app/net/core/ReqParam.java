/*
 * Request builder for xUtils whose put overloads add body parameters as text, as a file, or as a
 * value with a content type and an optional file name.
 */
package cold.app.net.core;

import java.io.File;

import javax.net.ssl.HttpsURLConnection;

import org.xutils.http.RequestParams;

public class ReqParam extends RequestParams {
    public ReqParam(String url) {
        super(url);
        // the platform checks the server's certificate; xUtils alone would trust any
        setSslSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
    }

    /**
     * All four overloads delegate to addBodyParameter, so the values end up in getBodyParams,
     * which AbsHttp logs.
     */
    public void put(String name, String value) {
        super.addBodyParameter(name,value);
    }

    public void put(String name, File value) {
        super.addBodyParameter(name,value);
    }
    public void put(String name, Object value, String contentType){
        super.addBodyParameter(name, value, contentType);
    }
    public void put(String name, Object value, String contentType, String fileName){
        super.addBodyParameter(name, value, contentType, fileName);
    }
}
