/*
 * Part of the backend stand-in: the wish garden. Each user publishes wishes with a place, lists
 * them and marks them fulfilled or not.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class WishModule {

    /** The complete values of VowGardenBean: "0" = not fulfilled. */
    static final String OPEN = "0", FULFILLED = "1";

    private final Backend backend;
    /** Oldest first; a wish's times is its number among its owner's wishes. */
    private final List<Map<String, Object>> wishes = new ArrayList<>();
    private int nextId = 1;

    WishModule(Backend backend) {
        this.backend = backend;
        backend.module(this);
        backend.action("PUBLISHMYWISH", call -> {
            String userId = call.user().id;
            String content = call.need("content");
            synchronized (this) {
                wishes.add(Backend.map(
                        "id", String.valueOf(nextId++),
                        "userId", userId,
                        "content", content,
                        "place", call.need("place"),
                        "address", call.need("address"),
                        "lat", call.str("lat"),
                        "lng", call.str("lng"),
                        "complete", OPEN,
                        "times", String.valueOf(mine(userId).size() + 1),
                        "createDate", backend.now()));
            }
            return null;
        });
        backend.action("LISTMYWISH", call -> {
            List<Map<String, Object>> newestFirst = mine(call.user().id);
            Collections.reverse(newestFirst);
            return call.page(newestFirst);
        });
        backend.action("SETWISHSTATUS", call -> {
            String userId = call.user().id;
            String id = call.need("id");
            String complete = FULFILLED.equals(call.str("complete")) ? FULFILLED : OPEN;
            for (Map<String, Object> wish : mine(userId)) {
                if (wish.get("id").equals(id)) {
                    wish.put("complete", complete);
                    return null;
                }
            }
            throw new Refusal("心愿不存在");
        });
    }

    private synchronized List<Map<String, Object>> mine(String userId) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> wish : wishes) {
            if (wish.get("userId").equals(userId)) {
                mine.add(wish);
            }
        }
        return mine;
    }
}
