// Stand-in for the app's push server (the WebSocket that PushUtils and LerayWebSocket talk to), for the tests:
// Java-WebSocket's server on 127.0.0.1 with an ephemeral port. A client connects with a key handed out by
// /WebSocketKey, gets {"sessionid"}, sends RegisterInfo and JoinGroup/QuitGroup (group = action + id), and the
// test pushes messages to a group's members. A session known as a chat member (/JoinChatRoom) is announced to the
// members of each chat room's online-user group it joins and leaves. Started and driven through Backend.
package localbackend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class PushServer extends WebSocketServer {

    private static class Session {
        final String sessionId = UUID.randomUUID().toString().replace("-", "");
        /** The platform RegisterInfo named ("Android"); pushes reach registered sessions only. */
        volatile String platform;
        final Set<String> groups = ConcurrentHashMap.newKeySet();
        /** The chat member (ChatOnlinePushDataBean.Data without isOnline) the session is; null until known. */
        JSONObject member;
    }

    /** The group action of a chat room's online users; its id is the chat room id. */
    private static final String ONLINE = "OnlineUser";

    private final CountDownLatch started = new CountDownLatch(1);
    /** Keys handed out and not yet used; a key opens one connection. */
    private final Set<String> keys = new HashSet<>();
    private final Map<WebSocket, Session> sessions = new ConcurrentHashMap<>();
    final List<JSONObject> received = new CopyOnWriteArrayList<>();

    PushServer() {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
    }

    void startAndWait() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("push server did not start");
        }
    }

    void stopServer() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    String issueKey() {
        String key = UUID.randomUUID().toString().replace("-", "");
        synchronized (keys) {
            keys.add(key);
        }
        return key;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    /**
     * The client's path is "/<encoded {"Action":"Android"}>/<key>". A connection whose key was not handed out, or
     * was used before, gets no session and is closed at its first message (the client's heartbeat follows its open
     * at once); Java-WebSocket 1.3.4 can neither refuse the handshake nor close inside onOpen cleanly.
     */
    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        boolean known;
        synchronized (keys) {
            known = keys.remove(path.substring(path.lastIndexOf('/') + 1));
        }
        if (!known) {
            return;
        }
        Session session = new Session();
        sessions.put(conn, session);
        JSONObject hello = new JSONObject();
        hello.put("sessionid", session.sessionId);
        conn.send(hello.toJSONString());
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Session session = sessions.get(conn);
        if (session == null) {
            conn.close(CloseFrame.POLICY_VALIDATION, "unknown key");
            return;
        }
        // An empty frame is the client's heartbeat.
        if (message.trim().isEmpty()) {
            return;
        }
        JSONObject msg = JSON.parseObject(message);
        String action = msg.getString("action");
        JSONArray ids = msg.getJSONArray("ids");
        List<String> groupIds = new ArrayList<>();
        if (ids == null) {
            groupIds.add("");
        } else {
            for (int i = 0; i < ids.size(); i++) {
                groupIds.add(ids.getString(i));
            }
        }
        switch (String.valueOf(msg.getString("command"))) {
            case "RegisterInfo":
                session.platform = action;
                break;
            case "JoinGroup":
                for (String id : groupIds) {
                    synchronized (session) {
                        if (session.groups.add(group(action, id)) && ONLINE.equals(action)) announce(session, id, 1);
                    }
                }
                break;
            case "QuitGroup":
                for (String id : groupIds) {
                    synchronized (session) {
                        if (session.groups.remove(group(action, id)) && ONLINE.equals(action)) announce(session, id, 0);
                    }
                }
                break;
            default:
                received.add(msg);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Session session = sessions.remove(conn);
        if (session != null) {
            synchronized (session) {
                for (String g : session.groups) {
                    if (g.startsWith(ONLINE + "/")) announce(session, g.substring(ONLINE.length() + 1), 0);
                }
            }
        }
    }

    /**
     * The session is this chat member: the member is announced online in the chat rooms whose online-user group the
     * session joined before (the app joins the group before /JoinChatRoom), and in those it joins later.
     */
    void bindMember(String sessionId, JSONObject member) {
        for (Session s : sessions.values()) {
            if (!s.sessionId.equals(sessionId)) continue;
            synchronized (s) {
                boolean first = s.member == null;
                s.member = member;
                for (String g : s.groups) {
                    if (first && g.startsWith(ONLINE + "/")) announce(s, g.substring(ONLINE.length() + 1), 1);
                }
            }
        }
    }

    /** Tells the room's online members that the session's member came (isOnline 1) or left (0); none if unknown. */
    private void announce(Session session, String room, int isOnline) {
        if (session.member == null) {
            return;
        }
        JSONObject data = new JSONObject(true);
        data.putAll(session.member);
        data.put("isOnline", isOnline);
        sendToGroup(ONLINE, room, data.toJSONString());
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            ex.printStackTrace();
        }
    }

    private static String group(String action, String id) {
        return action + "/" + id;
    }

    /** [{action, serverTime, data:[{dataID, data}]}], the shape PushUtils.processMessage parses. */
    int sendToGroup(String action, String id, String dataJson) {
        JSONObject item = new JSONObject(true);
        item.put("dataID", id);
        item.put("data", JSON.parse(dataJson));
        JSONArray data = new JSONArray();
        data.add(item);
        long now = System.currentTimeMillis();
        JSONObject msg = new JSONObject(true);
        msg.put("action", action);
        msg.put("serverTime", now);
        // Some of the client's push beans read this spelling.
        msg.put("severTime", now);
        msg.put("data", data);
        JSONArray array = new JSONArray();
        array.add(msg);
        return sendRaw(action, id, array.toJSONString());
    }

    int sendRaw(String action, String id, String message) {
        int sent = 0;
        for (Map.Entry<WebSocket, Session> e : sessions.entrySet()) {
            Session s = e.getValue();
            if (s.platform != null && s.groups.contains(group(action, id)) && e.getKey().isOpen()) {
                e.getKey().send(message);
                sent++;
            }
        }
        return sent;
    }

    /** The registered connections in the group: those sendRaw reaches. */
    int memberCount(String action, String id) {
        int count = 0;
        for (Session s : sessions.values()) {
            if (s.platform != null && s.groups.contains(group(action, id))) count++;
        }
        return count;
    }
}
