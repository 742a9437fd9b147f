// Stand-in for the app's server (which can't be had): the chat and message endpoints.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Chat: the guide's account on the chat (NIM) server. Its seed (chat.json) holds "imAccounts" rows
 * {guideId, account, token}, the same accounts and tokens the NIM stand-in's server
 * (stubs/resources/nim/nim.json) accepts.
 */
public class ChatApi implements Backend.Part {

    @Override
    public void register(Backend backend) {
        backend.seed("chat.json");
        Backend.Store store = backend.store();

        backend.on("communication/v3.0/g/im/token", req -> {
            Map<String, Object> guide = backend.guide(req);
            Map<String, Object> account = store.first("imAccounts", "guideId", guide.get("guideId"));
            if (account == null) {
                throw new Backend.ApiError(30105, "聊天账号不存在");
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("account", account.get("account"));
            answer.put("token", account.get("token"));
            return answer;
        });
    }
}
