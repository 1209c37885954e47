/*
 * Part of the backend stand-in: one request as an action sees it.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Call {

    public final Backend backend;
    public final String action;
    public final String invoker;
    /** Page number from 1; 0 when the request asks for everything. */
    public final int page;
    public final int pageSize;
    /** The request bean; a JSON list for requests made with getParamsByList. */
    public final JsonElement info;
    final String session;

    Call(Backend backend, JsonObject request, String session) {
        this.backend = backend;
        this.action = text(request, "action");
        this.invoker = text(request, "invoker");
        this.page = request.has("page") ? request.get("page").getAsInt() : 0;
        this.pageSize = request.has("pageSize") ? request.get("pageSize").getAsInt() : 0;
        this.info = request.get("info");
        this.session = session;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** A field of the request bean as text, or null. */
    public String str(String key) {
        return info != null && info.isJsonObject() ? text(info.getAsJsonObject(), key) : null;
    }

    /** A field that must be filled in. */
    public String need(String key) throws Refusal {
        String value = str(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Refusal("请输入完整");
        }
        return value.trim();
    }

    /** The logged-in user of the request's session. */
    public AccountModule.User user() throws Refusal {
        AccountModule.User user = backend.accounts().byId(backend.sessionUser(session));
        if (user == null) {
            throw new Refusal("请先登录", "401");
        }
        return user;
    }

    /** The requested page of the list (all of it when no page was asked for). */
    public <T> List<T> page(List<T> all) {
        if (page <= 0 || pageSize <= 0) {
            return all;
        }
        int from = Math.min((page - 1) * pageSize, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + pageSize, all.size())));
    }
}
