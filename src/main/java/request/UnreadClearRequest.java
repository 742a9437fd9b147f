package request;

/**
 * Marks the guide's IM messages with one customer read; an orderNo of null means all of them.
 */
public class UnreadClearRequest extends FormRequest {

    public UnreadClearRequest(String orderNo, String userId, String targetType) {
        super("im/unread/clear", null);
        put(new String[]{"orderNo", "userId", "targetType"}, orderNo, userId, targetType);
    }
}
