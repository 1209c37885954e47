/*
 * Part of the backend stand-in: the friend circle. Posts with pictures, a video, a place and who
 * may see them; likes, comments and replies; the feed of a user's friends and own posts, a
 * friend's circle, the newest post for the look tab, and the circle's background picture.
 * A friend is a user each side has in their contacts (ContactModule).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CircleModule {

    /** Who sees a post (CircleSetActivity): all friends, only the author, only the listed, all but the listed. */
    static final String SEE_ALL = "0", SEE_SELF = "1", SEE_LISTED = "2", SEE_UNLISTED = "3";
    /** EvalType values. */
    static final String EVALUATE = "0", REVERT = "1";

    static class Post {
        final String id;
        final String userId;
        final String createDate;
        String description;
        List<String> resources;
        String videos;
        String lat;
        String lng;
        String address;
        String status;
        /** The mobiles of the users the status names. */
        List<String> settings;
        final List<String> likes = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();

        Post(String id, String userId, String createDate) {
            this.id = id;
            this.userId = userId;
            this.createDate = createDate;
        }
    }

    /** A comment, or a reply of userId to targetId. */
    static class Comment {
        final String type;
        final String userId;
        final String targetId;
        final String content;

        Comment(String type, String userId, String targetId, String content) {
            this.type = type;
            this.userId = userId;
            this.targetId = targetId;
            this.content = content;
        }
    }

    private final Backend backend;
    /** Newest first. */
    private final List<Post> posts = new ArrayList<>();
    private int nextId = 1;

    CircleModule(Backend backend) {
        this.backend = backend;
        backend.module(this);
        backend.action("PUBLISHMYFRIENDCIRCLE", this::publish);
        backend.action("LISTALLFRIENDCIRCLE", call -> {
            AccountModule.User user = call.user();
            List<Object> feed = new ArrayList<>();
            for (Post post : call.page(feed(user))) {
                feed.add(json(post));
            }
            return feed;
        });
        backend.action("LISTMYFRIENDCIRCLE", call -> circleOf(call, call.user(), call.user()));
        backend.action("LISTHISFRIENDCIRCLE", call -> {
            AccountModule.User viewer = call.user();
            AccountModule.User owner = backend.accounts().byId(call.need("targetId"));
            if (owner == null) {
                throw new Refusal("用户不存在");
            }
            String refusal = refusal(viewer.id, owner.id);
            if (refusal != null) {
                throw new Refusal(refusal);
            }
            return circleOf(call, viewer, owner);
        });
        backend.action("GETNEARLYCIRCLE", call -> {
            List<Post> feed = feed(call.user());
            if (feed.isEmpty()) {
                return null;
            }
            AccountModule.User author = backend.accounts().byId(feed.get(0).userId);
            return Backend.map("id", feed.get(0).id, "portraitUrl", author == null ? "" : author.portraitUrl);
        });
        backend.action("REMOVEMYFRIENDCIRCLE", call -> {
            AccountModule.User user = call.user();
            Post post = visiblePost(call, user);
            if (!post.userId.equals(user.id)) {
                throw new Refusal("只能删除自己的动态");
            }
            synchronized (this) {
                posts.remove(post);
            }
            return null;
        });
        backend.action("COMMENDFRIENDCIRCLE", call -> {
            AccountModule.User user = call.user();
            Post post = visiblePost(call, user);
            synchronized (this) {
                if (!post.likes.remove(user.id)) {
                    post.likes.add(user.id);
                }
            }
            return null;
        });
        backend.action("EVALUATEFRIENDCIRCLE", call -> {
            AccountModule.User user = call.user();
            Post post = visiblePost(call, user);
            comment(post, new Comment(EVALUATE, user.id, null, call.need("content")));
            return null;
        });
        backend.action("REVERTEVALUATEFRIENDCIRCLE", call -> {
            AccountModule.User user = call.user();
            Post post = visiblePost(call, user);
            if (backend.accounts().byId(call.need("targetId")) == null) {
                throw new Refusal("用户不存在");
            }
            comment(post, new Comment(REVERT, user.id, call.str("targetId"), call.need("content")));
            return null;
        });
        backend.action("UPDATEBG", call -> {
            call.user().extra.put("bg", call.need("bg"));
            return null;
        });
    }

    private Object publish(Call call) throws Refusal {
        AccountModule.User user = call.user();
        List<String> resources = strings(call, "resources");
        String videos = call.str("videos");
        String description = call.str("description");
        if (resources.isEmpty() && isEmpty(videos) && isEmpty(description)) {
            throw new Refusal("发表内容不能为空!");
        }
        synchronized (this) {
            Post post = new Post(String.valueOf(nextId++), user.id, backend.now());
            post.description = description == null ? "" : description;
            post.resources = resources;
            post.videos = isEmpty(videos) ? null : videos;
            post.lat = call.str("lat");
            post.lng = call.str("lng");
            post.address = call.str("address");
            post.status = isEmpty(call.str("status")) ? SEE_ALL : call.str("status");
            post.settings = strings(call, "settings");
            posts.add(0, post);
        }
        return null;
    }

    /** Why the viewer may not see the owner's circle, or null when they may. */
    private String refusal(String viewerId, String ownerId) {
        if (viewerId.equals(ownerId)) {
            return null;
        }
        ContactModule contacts = backend.module(ContactModule.class);
        if (!contacts.inContacts(viewerId, ownerId)) {
            return "他不在你的通讯录中,不能查看";
        }
        if (!contacts.inContacts(ownerId, viewerId)) {
            return "你不在对方通讯录中";
        }
        return null;
    }

    private boolean visibleTo(Post post, AccountModule.User viewer) {
        if (post.userId.equals(viewer.id)) {
            return true;
        }
        if (refusal(viewer.id, post.userId) != null) {
            return false;
        }
        switch (post.status) {
            case SEE_SELF: return false;
            case SEE_LISTED: return post.settings.contains(viewer.mobile);
            case SEE_UNLISTED: return !post.settings.contains(viewer.mobile);
            default: return true;
        }
    }

    /** The posts of the user and of the user's friends that the user may see, newest first. */
    private synchronized List<Post> feed(AccountModule.User user) {
        List<Post> feed = new ArrayList<>();
        for (Post post : posts) {
            if (visibleTo(post, user)) {
                feed.add(post);
            }
        }
        return feed;
    }

    /** The requested page of the owner's posts that the viewer may see. */
    private List<Object> circleOf(Call call, AccountModule.User viewer, AccountModule.User owner) {
        List<Post> own = new ArrayList<>();
        for (Post post : feed(viewer)) {
            if (post.userId.equals(owner.id)) {
                own.add(post);
            }
        }
        List<Object> page = new ArrayList<>();
        for (Post post : call.page(own)) {
            page.add(json(post));
        }
        return page;
    }

    /** The post named by the request's circleId, refused when the user may not see it. */
    private synchronized Post visiblePost(Call call, AccountModule.User user) throws Refusal {
        String id = call.need("circleId");
        for (Post post : posts) {
            if (post.id.equals(id) && visibleTo(post, user)) {
                return post;
            }
        }
        throw new Refusal("该动态已删除");
    }

    private synchronized void comment(Post post, Comment comment) {
        post.comments.add(comment);
    }

    private synchronized Map<String, Object> json(Post post) {
        AccountModule.User author = backend.accounts().byId(post.userId);
        List<Object> evaluates = new ArrayList<>();
        for (Comment comment : post.comments) {
            String writer = nickName(comment.userId);
            boolean reply = REVERT.equals(comment.type);
            // A reply reads "revertNickName 回复 evalNickName"; evalUserId is who wrote the row.
            evaluates.add(Backend.map(
                    "evalType", comment.type,
                    "evalUserId", comment.userId,
                    "evalNickName", reply ? nickName(comment.targetId) : writer,
                    "revertNickName", reply ? writer : null,
                    "evalContent", comment.content));
        }
        List<Object> commends = new ArrayList<>();
        for (String userId : post.likes) {
            commends.add(Backend.map("comenNickName", nickName(userId), "comenCommendName", null));
        }
        return Backend.map(
                "id", post.id,
                "userId", post.userId,
                "portraitUrl", author == null ? "" : author.portraitUrl,
                "nickName", author == null ? "" : author.nickName,
                "description", post.description,
                "createDate", post.createDate,
                "videos", post.videos,
                "resources", post.resources.isEmpty() ? "" : backend.gson.toJson(post.resources),
                "address", post.address,
                "lat", post.lat,
                "lng", post.lng,
                "evaluates", evaluates,
                "commends", commends,
                "commendCount", String.valueOf(post.likes.size()));
    }

    private String nickName(String userId) {
        AccountModule.User user = backend.accounts().byId(userId);
        return user == null ? "" : user.nickName;
    }

    /** A list field of the request bean as texts (empty when absent). */
    static List<String> strings(Call call, String key) {
        List<String> values = new ArrayList<>();
        JsonElement field = call.info != null && call.info.isJsonObject() ? call.info.getAsJsonObject().get(key) : null;
        if (field != null && field.isJsonArray()) {
            JsonArray array = field.getAsJsonArray();
            for (JsonElement value : array) {
                values.add(value.getAsString());
            }
        }
        return values;
    }

    static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
