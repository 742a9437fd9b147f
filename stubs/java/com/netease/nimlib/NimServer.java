/*
 * Stand-in for the NetEase NIM cloud (not served), for the NIM SDK stand-in: the IM server kept in
 * memory on this machine. It holds the accounts with their tokens, names and avatars, the teams and
 * their members, each account's messages per session and its recent-session list with unread
 * counts. It starts from the seed file nim/nim.json on the class path each time the SDK is
 * initialised (that is, for each start of the app's process). A message sent is stored in the
 * session of every account it reaches, moves that session to the top of their recent lists and
 * raises the receivers' unread counts; the SDK client is told through its listener.
 */
package com.netease.nimlib;

import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NimServer {

    public static final String SEED = "nim/nim.json";

    /** Told of each message that reaches an account (incoming = not sent by that account). */
    public interface Listener {
        void onMessage(String account, IMMessage message, RecentContact recent, boolean incoming);
    }

    static class User implements UserInfo {
        final String account;
        final String token;
        final String name;
        final String avatar;

        User(String account, String token, String name, String avatar) {
            this.account = account;
            this.token = token;
            this.name = name;
            this.avatar = avatar;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }
    }

    private static final NimServer INSTANCE = new NimServer();

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Team> teams = new HashMap<>();
    private final Map<String, Map<String, List<IMMessage>>> sessions = new HashMap<>();
    private final Map<String, Map<String, RecentContact>> recents = new HashMap<>();
    private MsgAttachmentParser parser;
    private Listener listener;
    private long lastTime;

    public static NimServer get() {
        return INSTANCE;
    }

    /** Empties the server and loads the seed file. */
    public synchronized void load() {
        users.clear();
        teams.clear();
        sessions.clear();
        recents.clear();
        lastTime = 0;
        InputStream in = NimServer.class.getClassLoader().getResourceAsStream(SEED);
        if (in == null) {
            return;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONObject seed = new JSONObject(out.toString("UTF-8"));
            JSONArray accounts = seed.optJSONArray("accounts");
            for (int i = 0; accounts != null && i < accounts.length(); i++) {
                JSONObject a = accounts.getJSONObject(i);
                addUser(a.getString("account"), a.getString("token"), a.optString("name"), a.optString("avatar"));
            }
            JSONArray teamList = seed.optJSONArray("teams");
            for (int i = 0; teamList != null && i < teamList.length(); i++) {
                JSONObject t = teamList.getJSONObject(i);
                Team team = new Team(t.getString("id"), t.optString("name"), t.optString("icon"));
                JSONArray members = t.getJSONArray("members");
                for (int j = 0; j < members.length(); j++) {
                    team.getMembers().add(members.getString(j));
                }
                teams.put(team.getId(), team);
            }
            JSONArray messages = seed.optJSONArray("messages");
            for (int i = 0; messages != null && i < messages.length(); i++) {
                JSONObject m = messages.getJSONObject(i);
                boolean custom = m.has("attach");
                IMMessage message = new IMMessage(m.getString("from"), m.getString("to"),
                        SessionTypeEnum.valueOf(m.optString("type", "P2P")), custom ? MsgTypeEnum.custom : MsgTypeEnum.text);
                message.setContent(m.optString("text"));
                if (custom) {
                    message.setAttachJson(m.getJSONObject("attach").toString());
                }
                message.setTime(m.getLong("time"));
                message.setStatus(MsgStatusEnum.success);
                send(message);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("bad " + SEED, e);
        }
    }

    public synchronized void addUser(String account, String token, String name, String avatar) {
        users.put(account, new User(account, token, name, avatar));
    }

    public synchronized void setListener(Listener listener) {
        this.listener = listener;
    }

    public synchronized void setParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    public synchronized MsgAttachment parseAttachment(String json) {
        return parser != null ? parser.parse(json) : null;
    }

    /** 200 when the token is the account's, 302 otherwise. */
    public synchronized int checkLogin(String account, String token) {
        User user = users.get(account);
        return user != null && user.token.equals(token) ? ResponseCode.RES_SUCCESS : ResponseCode.RES_EUIDPASS;
    }

    public synchronized UserInfo getUser(String account) {
        return account == null ? null : users.get(account);
    }

    public synchronized Team getTeam(String tid) {
        return tid == null ? null : teams.get(tid);
    }

    /** The membership of an account in a team; null when the team doesn't exist. */
    public synchronized TeamMember getMember(String tid, String account) {
        Team team = getTeam(tid);
        return team == null ? null : new TeamMember(tid, account, team.getMembers().contains(account));
    }

    /** Sends a message from its sender: 200, 404 for an unknown receiver, 802 when the sender isn't in the team. */
    public synchronized int send(IMMessage message) {
        String from = message.getFromAccount();
        List<String> receivers = new ArrayList<>();
        if (message.getSessionType() == SessionTypeEnum.Team) {
            Team team = teams.get(message.getTarget());
            if (team == null) {
                return ResponseCode.RES_ENONEXIST;
            }
            if (!team.getMembers().contains(from)) {
                return ResponseCode.RES_ETEAM_ENACCESS;
            }
            receivers.addAll(team.getMembers());
        } else {
            if (!users.containsKey(message.getTarget())) {
                return ResponseCode.RES_ENONEXIST;
            }
            receivers.add(from);
            if (!from.equals(message.getTarget())) {
                receivers.add(message.getTarget());
            }
        }
        if (message.getTime() <= lastTime || message.getStatus() == MsgStatusEnum.sending) {
            message.setTime(Math.max(lastTime + 1, System.currentTimeMillis()));
        }
        lastTime = Math.max(lastTime, message.getTime());
        message.setStatus(MsgStatusEnum.success);
        for (String account : receivers) {
            store(account, message, !account.equals(from));
        }
        return ResponseCode.RES_SUCCESS;
    }

    /** The server's own send on behalf of an account (a customer writing to the guide, say). */
    public int sendText(String from, String to, SessionTypeEnum type, String text) {
        IMMessage message = new IMMessage(from, to, type, MsgTypeEnum.text);
        message.setContent(text);
        return send(message);
    }

    /** Keeps a message in the account's own session only; nobody else gets it. */
    public synchronized void saveLocal(String account, IMMessage message, boolean notify) {
        String key = key(account, message);
        sessions(account, key).add(message);
        sortByTime(sessions(account, key));
        if (notify) {
            RecentContact recent = recent(account, message);
            if (message.getTime() >= recent.getTime()) {
                recent.update(message, false);
            }
            if (listener != null) {
                listener.onMessage(account, message, recent, false);
            }
        }
    }

    private void store(String account, IMMessage message, boolean incoming) {
        sessions(account, key(account, message)).add(message);
        RecentContact recent = recent(account, message);
        recent.update(message, incoming && message.countsUnread());
        if (listener != null) {
            listener.onMessage(account, message, recent, incoming);
        }
    }

    /** An account's messages of one session, oldest first. */
    public synchronized List<IMMessage> history(String account, String sessionId, SessionTypeEnum type) {
        return new ArrayList<>(sessions(account, type + ":" + sessionId));
    }

    /** An account's recent sessions, the latest first. */
    public synchronized List<RecentContact> recents(String account) {
        List<RecentContact> list = new ArrayList<>(recentMap(account).values());
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return list;
    }

    public synchronized RecentContact findRecent(String account, String sessionId, SessionTypeEnum type) {
        return recentMap(account).get(type + ":" + sessionId);
    }

    public synchronized void deleteRecent(String account, String sessionId, SessionTypeEnum type) {
        recentMap(account).remove(type + ":" + sessionId);
    }

    public synchronized void deleteMessage(String account, IMMessage message) {
        sessions(account, key(account, message)).remove(message);
    }

    private String key(String account, IMMessage message) {
        if (message.getSessionType() == SessionTypeEnum.Team) {
            return SessionTypeEnum.Team + ":" + message.getTarget();
        }
        String other = account.equals(message.getFromAccount()) ? message.getTarget() : message.getFromAccount();
        return SessionTypeEnum.P2P + ":" + other;
    }

    private List<IMMessage> sessions(String account, String key) {
        Map<String, List<IMMessage>> map = sessions.get(account);
        if (map == null) {
            map = new HashMap<>();
            sessions.put(account, map);
        }
        List<IMMessage> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        return list;
    }

    private Map<String, RecentContact> recentMap(String account) {
        Map<String, RecentContact> map = recents.get(account);
        if (map == null) {
            map = new LinkedHashMap<>();
            recents.put(account, map);
        }
        return map;
    }

    private RecentContact recent(String account, IMMessage message) {
        String key = key(account, message);
        Map<String, RecentContact> map = recentMap(account);
        RecentContact recent = map.get(key);
        if (recent == null) {
            recent = new RecentContact(key.substring(key.indexOf(':') + 1), message.getSessionType());
            map.put(key, recent);
        }
        return recent;
    }

    private static void sortByTime(List<IMMessage> list) {
        Collections.sort(list, new Comparator<IMMessage>() {
            @Override
            public int compare(IMMessage a, IMMessage b) {
                return Long.compare(a.getTime(), b.getTime());
            }
        });
    }
}
