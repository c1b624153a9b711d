/*
 * A plain holder whose only logic is toString, which turns the whole object into fastjson text
 * through its getters. Passing the model where a string is needed, as in logging or concatenation,
 * therefore yields its JSON form.
 */
package co.vallerel.common.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * A message sent over the push websocket, e.g. {"command":"JoinGroup","action":"FBScore","ids":[..]};
 * data carries its payload as a JSON string.
 */
public class WebSocketSendModel {

    private String command;
    private String action;
    private List<String> ids;
    /**
     * The payload is a String, so an object has to be turned into JSON text first, and it then
     * appears as an escaped string inside the outer JSON.
     */
    private String data;
    private String serverTime;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public String toString() {
        // By default fastjson leaves out null fields, so a model with only command and action set
        // writes just those two keys.
        return JSON.toJSONString(this);
    }
}
