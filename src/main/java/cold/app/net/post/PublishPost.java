/*
 * Sends a new goods listing through AbsHttp, tagged with ReqCode.PUBLISH_POST. Every setter has to
 * run before the request is built, since setParams copies the five fields as they stand next to
 * the fixed c=goodsource and m=publish_goods_source pair. A field left unset goes to put as null.
 * addFile adds nothing and returns false.
 */
package cold.app.net.post;

import cold.app.net.ReqCode;
import cold.app.net.core.AbsHttp;
import cold.app.net.core.IResultHandler;
import cold.app.net.core.ReqParam;

public class PublishPost extends AbsHttp{

    @Override
    protected ReqParam setParams(ReqParam builder) {
        builder.put("c", "goodsource");
        builder.put("m", "publish_goods_source");
        builder.put("uid", uid);
        builder.put("content", content);
        builder.put("phone", phone);
        // The tests send each address as a province and city joined by a comma, such as the pair
        // used in BrowseTest.
        builder.put("start_address", startAddress);
        builder.put("end_address", endAddress);
        return builder;
    }

    /**
     * This holds the poster's user id as text, which is the same id that CApp holds after login.
     */
    private String uid;

    private String content;

    private String phone;

    private String startAddress;

    private String endAddress;

    public PublishPost(IResultHandler httpHandler) {
        super(httpHandler, ReqCode.PUBLISH_POST);
    }

    @Override
    protected boolean addFile(ReqParam params) {
        return false;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }
}
