/*
 * Shows one chat from the Hyphenate chat client and sends into it. refresh pulls every message of
 * the conversation into MessageAdapter. It runs on resume, when the client's listener sees a
 * message of this chat (posted to the main thread), after each send and on a jump event. Every
 * message sent from the input goes through send, which sets the group chat type when needed and
 * adds a status callback that redraws the rows. In a group, setGroupInfo asks the server for the
 * members, which fill the sender map the rows read and the "@" list. The listener and EventBus
 * registrations made in onCreate are undone in onDestroy.
 */
package com.app.quaner.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.quaner.AppContext;
import com.app.quaner.BaseFragment;
import com.app.quaner.MyApplication;
import com.app.quaner.R;
import com.app.quaner.adapter.BigImgAdapter;
import com.app.quaner.adapter.MarkUserAdapter;
import com.app.quaner.im.EaseDefaultEmojiconDatas;
import com.app.quaner.im.EaseSmileUtils;
import com.app.quaner.im.EaseUserUtils;
import com.app.quaner.im.ui.emojicon.EaseEmojicon;
import com.app.quaner.im.ui.emojicon.EaseEmojiconGroupEntity;
import com.app.quaner.im.ui.emojicon.EaseEmojiconMenu;
import com.app.quaner.im.ui.emojicon.EaseEmojiconMenuBase;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.DownLoadUtils;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.GrabRedPackInfoBean;
import com.app.quaner.net.request.GroupIdBean;
import com.app.quaner.net.response.GetGroupUsersResponseBean;
import com.app.quaner.net.response.GetGroupUsersResponseParams;
import com.app.quaner.net.response.GroupBeanInfo;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.FileStorageUtils;
import com.app.quaner.utils.GlideUtils;
import com.app.quaner.utils.PreManager;
import com.app.quaner.utils.usespermission.UsesPermission;
import com.app.quaner.view.PaisheDialog;
import com.baidu.tts.tools.SharedPreferencesUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.util.DateUtils;
import com.hyphenate.util.PathUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The messages of a chat and the input: text with emoji (EaseEmojiconMenu), stickers (the user's
 * KEY_BIG_IMG pictures, sent as files with "type"="CustomGif"), pictures (camera or gallery through
 * ChatActivity) and videos (ImageGridActivity). In a group, "@" offers the members (MarkUserAdapter).
 * A tap on a picture or video opens ChatShowActivity; received stickers are fetched with
 * DownLoadUtils; a long press on a text forwards it to a group chat the user picks
 * (SelectConversation). EventBus messages: what -1 (obj = a message id) shows that message, what
 * 111 reloads the stickers. New messages of this chat come from the chat client's listener; the
 * chat is marked read while shown.
 */
public class MyNewChatFragment extends BaseFragment {

    /**
     * Request code for picking a video in ImageGridActivity, matched in onActivityResult.
     */
    private static final int REQUEST_VIDEO = 0x301;
    /** Messages further apart than this get their time shown above them. */
    private static final long TIME_GAP = 5 * 60 * 1000;

    /** Set by the map's SetJuDianDialog when it enlarged the chat's map. */
    public boolean zoomMap;
    /** A group's live map over the messages. */
    private MeetMapPart meetMap;

    /**
     * The conversation id, read from the "id" argument; it is also the receiver of everything sent
     * from the input.
     */
    private String chatId;
    /**
     * Chooses the group or single conversation type and message chat type, and turns on sender
     * names, the "@" list and the map.
     */
    private boolean group;

    private ListView lvMessages;
    private ListView lvMark;
    private EditText etInput;
    private EaseEmojiconMenu emojiconMenu;
    private GridView gvSticker;

    /**
     * Created with the fragment; refresh replaces its message list each time.
     */
    private final MessageAdapter adapter = new MessageAdapter();
    /**
     * Sticker paths read from preferences. A grid tap at position p above 0 sends stickers.get(p -
     * 1); position 0 opens ManagerBigImgActivity.
     */
    private final ArrayList<String> stickers = new ArrayList<>();
    private BigImgAdapter stickerAdapter;
    /**
     * The list MarkUserAdapter is built with; the "@" watcher shows the list only while this list
     * is not empty.
     */
    private final List<GetGroupUsersResponseBean> memberList = new ArrayList<>();
    /**
     * Group members keyed by their chat user name, so a row can find its sender by
     * message.getFrom().
     */
    private final Map<String, GetGroupUsersResponseBean> members = new HashMap<>();
    private MarkUserAdapter markAdapter;
    /**
     * Set by a what -1 event and cleared only when refresh finds the message. A jump to a message
     * that has not loaded yet happens on a later refresh.
     */
    private String jumpToMsgId;
    /** Received stickers: url → the file DownLoadUtils fetches it to; shown once fetched. */
    private final Map<String, File> stickerFiles = new HashMap<>();
    /**
     * Sticker files whose download reported success; sticker() returns a file only once it is in
     * here.
     */
    private final Set<File> fetchedStickers = new HashSet<>();
    /** The text being forwarded while SelectConversation is open. */
    private String forwardText;
    /**
     * The message listener and the send callbacks post through this handler, so the list and
     * adapter are only touched on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only onMessageReceived acts. One refresh per batch is enough, so the loop returns at the
     * first message of this chat.
     */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                // Messages of other conversations are ignored.
                if (message.conversationId().equals(chatId)) {
                    mainHandler.post(() -> refresh());
                    return;
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    /**
     * The chat with the id, a group's or a user's. The argument "map_type" keeps how the groups list
     * opened the chat ("all" from a row's map, "chat" from its messages) for the chat's map.
     */
    public static MyNewChatFragment newInstance(String chatId, boolean group, String mapType) {
        // The arguments are read back in onCreate; create the fragment through this method, since
        // onCreate uses requireArguments, which throws when no arguments were set.
        MyNewChatFragment fragment = new MyNewChatFragment();
        Bundle args = new Bundle();
        args.putString("id", chatId);
        args.putBoolean("group", group);
        args.putString("map_type", mapType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatId = requireArguments().getString("id");
        group = requireArguments().getBoolean("group");
        setContentView(R.layout.fragment_my_new_chat);
        // These registrations can call refresh before the views exist; refresh returns early until
        // lvMessages is set.
        EventBus.getDefault().register(this);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lvMessages = contentView.findViewById(R.id.lv_messages);
        lvMark = contentView.findViewById(R.id.lv_mark);
        etInput = contentView.findViewById(R.id.et_input);
        emojiconMenu = contentView.findViewById(R.id.emojicon);
        gvSticker = contentView.findViewById(R.id.gv_sticker);
        // The views are looked up here, after setContentView in onCreate, so each method that
        // touches them must run after this point.
        lvMessages.setAdapter(adapter);
        contentView.findViewById(R.id.tv_send).setOnClickListener(v -> sendText());
        contentView.findViewById(R.id.tv_emoji).setOnClickListener(v -> togglePanel(emojiconMenu));
        contentView.findViewById(R.id.tv_sticker).setOnClickListener(v -> togglePanel(gvSticker));
        contentView.findViewById(R.id.tv_more).setOnClickListener(v -> showMore());
        // Tapping the input closes the emoji and sticker panels, so a panel and the keyboard do
        // not both show.
        etInput.setOnClickListener(v -> showPanel(null));
        initEmojicon();
        // initStickers creates stickerAdapter before loadStickers uses it, so a what 111 event
        // must not arrive before this.
        initStickers();
        initMark();
        if (group) {
            // The map part exists only for group chats and is destroyed in onDestroy.
            meetMap = new MeetMapPart(this, chatId, (ViewGroup) contentView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads messages that arrived while paused and marks them read, because refresh marks
        // them read only while resumed.
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        if (meetMap != null) {
            meetMap.destroy();
        }
    }

    /**
     * The last argument, true, lets the client create an empty conversation when none exists, so
     * callers never get null.
     */
    private EMConversation conversation() {
        return EMClient.getInstance().chatManager().getConversation(chatId,
                group ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
    }

    /** Shows the chat's messages, marked read while shown; a new message or a jump moves the list. */
    void refresh() {
        // lvMessages stays null until onActivityCreated, but the listener or an event can call
        // this earlier.
        if (lvMessages == null) {
            return;
        }
        EMConversation conversation = conversation();
        List<EMMessage> messages = conversation.getAllMessages();
        // Counts are compared before the list is swapped. For example, 30 shown and 31 now means a
        // new message, so the list scrolls to the last row. A same-count refresh, such as a status
        // change, keeps the scroll position.
        boolean grew = messages.size() != adapter.messages.size();
        adapter.messages = messages;
        adapter.notifyDataSetChanged();
        // Messages that arrive while the fragment is paused stay unread until onResume calls
        // refresh again.
        if (isResumed()) {
            conversation.markAllMessagesAsRead();
        }
        int jump = -1;
        // The loop is skipped when no jump is pending.
        for (int i = 0; jumpToMsgId != null && i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(jumpToMsgId)) {
                jump = i;
            }
        }
        // A pending jump takes precedence over scrolling to the newest message.
        if (jump >= 0) {
            lvMessages.setSelection(jump);
            jumpToMsgId = null;
        } else if (grew) {
            lvMessages.setSelection(messages.size() - 1);
        }
    }

    /** what -1: show the message with the id obj (from SearchMessageActivity); what 111: the stickers changed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        // The id must arrive as a String; other payloads and other what values are ignored.
        if (message.what == -1 && message.obj instanceof String) {
            jumpToMsgId = (String) message.obj;
            refresh();
        } else if (message.what == 111) {
            // Rereads the sticker paths from preferences after they change elsewhere.
            loadStickers();
        }
    }

    /** The group as the server gives it: its members name the senders and fill the "@" list. */
    void setGroupInfo(GroupBeanInfo info) {
        // Info without an id sends no request, and the current members stay as they are.
        if (!CommonUtils.isEmpty(info.getId())) {
            GroupIdBean bean = new GroupIdBean();
            bean.setFriendGroupId(info.getId());
            pushEventNoProgress(EventCode.HTTP_GETGROUPUSERS, CommonUtils.getParams(bean, ActionType.GETGROUPUSERS));
        }
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.getEventCode() == EventCode.HTTP_GETGROUPUSERS && event.isSuccess()) {
            GetGroupUsersResponseParams params = (GetGroupUsersResponseParams) event.getReturnParamAtIndex(0);
            if (params != null && params.getInfo() != null) {
                // The map is rebuilt each time, so members who left no longer name any rows.
                members.clear();
                for (GetGroupUsersResponseBean member : params.getInfo()) {
                    // The key is the chat user name, the same value message.getFrom() returns; if
                    // two members share a user name, the last one wins.
                    members.put(member.getHxUsername(), member);
                }
                markAdapter.updateData(params.getInfo());
                // Redraws the rows so the senders now show member names and portraits.
                adapter.notifyDataSetChanged();
            }
        } else if (event.getEventCode() == EventCode.HTTP_GRABREDPACK) {
            // Grabbed or not (already grabbed, all gone), the packet's detail shows who got what.
            if (!event.isSuccess()) {
                CommonUtils.showToast(event.getFailMessage());
            }
            // The red packet id was passed as an extra event parameter and comes back at index 1.
            // The detail opens on success and on failure alike.
            startActivity(new Intent(getActivity(), QuanerWalletDetailActivity.class)
                    .putExtra(QuanerWalletDetailActivity.KEY_ID, (String) event.getReturnParamAtIndex(1)));
        }
    }

    /** A red packet message: a tap grabs it, then shows its detail. */
    private void grabRedPack(String redId) {
        GrabRedPackInfoBean bean = new GrabRedPackInfoBean();
        bean.setRedId(redId);
        // redId goes along as an extra parameter, so onEventRunEnd can open the right packet's
        // detail.
        pushEventNoProgress(EventCode.HTTP_GRABREDPACK, CommonUtils.getParams(bean, ActionType.GRABREDPACK), redId);
    }

    // ---- sending ----

    private void sendText() {
        String text = etInput.getText().toString();
        // Nothing is sent when CommonUtils.isEmpty reports the text empty; otherwise the text is
        // sent as typed, without trimming.
        if (CommonUtils.isEmpty(text)) {
            return;
        }
        etInput.setText("");
        send(EMMessage.createTxtSendMessage(text, chatId));
    }

    void sendImage(String path) {
        // false sends the compressed picture rather than the original file.
        send(EMMessage.createImageSendMessage(path, false, chatId));
    }

    /** Sends a video (its length in ms) with a thumbnail made from it, when one can be made. */
    private void sendVideo(String path, long duration) {
        String thumbPath = null;
        // MINI_KIND asks for a small frame. When no frame can be read, thumb is null and the video
        // is still sent, without a thumbnail path.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (thumb != null) {
            // A timestamp in the name keeps successive thumbnails from overwriting each other.
            File file = new File(PathUtil.getInstance().getVideoPath(), "thumb_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // JPEG at quality 80, written to the client's video folder.
                thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
                thumbPath = file.getAbsolutePath();
            } catch (IOException e) {
                // If the thumbnail cannot be written, the video goes without one rather than
                // failing.
                thumbPath = null;
            }
        }
        // The length is turned from milliseconds into whole seconds, truncated: 12900 ms becomes
        // 12. A result without "dur" gives 0.
        send(EMMessage.createVideoSendMessage(path, thumbPath, (int) (duration / 1000), chatId));
    }

    private void sendSticker(String path) {
        EMMessage message = EMMessage.createFileSendMessage(path, chatId);
        // The attribute travels with the file, so the receiving side can tell a sticker from other
        // files.
        message.setAttribute("type", "CustomGif");
        send(message);
    }

    private void send(EMMessage message) {
        // New messages default to a single chat. Without GroupChat, a group's message would be
        // addressed as a chat with a user whose id is the group id.
        if (group) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        // Each callback redraws the rows so the failed marker (tv_fail) follows the message's
        // final status.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                mainHandler.post(() -> adapter.notifyDataSetChanged());
            }

            @Override
            public void onError(int code, String error) {
                CommonUtils.showToast("发送失败：" + error);
                mainHandler.post(() -> adapter.notifyDataSetChanged());
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        // Shows the outgoing message at once; the count grew, so the list scrolls to it.
        refresh();
    }

    // ---- the panels under the input ----

    private void initEmojicon() {
        List<EaseEmojiconGroupEntity> groups = new ArrayList<>();
        // The menu gets a single group, the default emoji set.
        groups.add(new EaseEmojiconGroupEntity(R.drawable.ee_1, Arrays.asList(EaseDefaultEmojiconDatas.getData())));
        emojiconMenu.init(groups);
        emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {
            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                // Inserts at the caret; getSelectionStart returns -1 when there is no caret, which
                // is clamped to 0.
                etInput.getText().insert(Math.max(0, etInput.getSelectionStart()), emojicon.getEmojiText());
            }

            @Override
            public void onDeleteImageClicked() {
                // Sends a delete key press, so the EditText removes the character before the
                // caret, as the keyboard's delete would.
                etInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });
    }

    private void initStickers() {
        stickerAdapter = new BigImgAdapter(getActivity(), stickers);
        gvSticker.setAdapter(stickerAdapter);
        gvSticker.setOnItemClickListener((parent, view, position, id) -> {
            // Position 0 is the entry that opens sticker management; stickers start at position 1.
            if (position == 0) {
                startActivity(new Intent(getActivity(), ManagerBigImgActivity.class));
            } else {
                sendSticker(stickers.get(position - 1));
            }
        });
        // The first load; later loads come from the what 111 event.
        loadStickers();
    }

    /** The user's stickers: the paths ManagerBigImgActivity keeps as JSON under KEY_BIG_IMG. */
    private void loadStickers() {
        // The preference holds a JSON array of path strings. A missing or empty value leaves the
        // sticker list empty.
        String json = SharedPreferencesUtils.getString(getActivity(), AppContext.KEY_BIG_IMG);
        List<String> paths = CommonUtils.isEmpty(json) ? null : new Gson().<List<String>>fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        // Clears and refills the same list, because stickerAdapter and the click listener both
        // hold this reference.
        stickers.clear();
        if (paths != null) {
            stickers.addAll(paths);
        }
        stickerAdapter.notifyDataSetChanged();
    }

    /** Typing "@" in a group offers its members; the tapped one's nickname is written after it. */
    private void initMark() {
        markAdapter = new MarkUserAdapter(getActivity(), memberList);
        lvMark.setAdapter(markAdapter);
        markAdapter.setOnItemClickListener(userNick -> {
            // Called after "@" was typed, so it adds the nickname and a space; a null nickname
            // adds only the space.
            etInput.getText().insert(Math.max(0, etInput.getSelectionStart()), (userNick == null ? "" : userNick) + " ");
            lvMark.setVisibility(View.GONE);
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count == 1 means one character came in. Typing "@" shows the list and the next
                // letter hides it. Pasting "@a" (count 2) does not show it.
                boolean at = group && count == 1 && s.charAt(start) == '@' && !memberList.isEmpty();
                lvMark.setVisibility(at ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void togglePanel(View panel) {
        // Tapping the button of the panel already shown closes every panel.
        showPanel(panel.getVisibility() == View.VISIBLE ? null : panel);
    }

    /** Shows one of the panels (null: none) and hides the keyboard while one shows. */
    private void showPanel(View panel) {
        // At most one panel is visible; null hides both.
        emojiconMenu.setVisibility(panel == emojiconMenu ? View.VISIBLE : View.GONE);
        gvSticker.setVisibility(panel == gvSticker ? View.VISIBLE : View.GONE);
        if (panel != null) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when a panel opens; closing the panels leaves the
            // keyboard alone.
            manager.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        }
    }

    /** The "+" menu: camera, gallery or a video. */
    private void showMore() {
        PaisheDialog dialog = new PaisheDialog(getActivity());
        dialog.setListener(new PaisheDialog.ClickListener() {
            @Override
            public void capture() {
                // The cast requires this fragment to be hosted in ChatActivity, which handles
                // taking or choosing the picture.
                withPermissions(new String[]{Manifest.permission.CAMERA}, () -> ((ChatActivity) getActivity()).selectPicture(true));
            }

            @Override
            public void pic() {
                withPermissions(FileStorageUtils.getStoragePermissions(), () -> ((ChatActivity) getActivity()).selectPicture(false));
            }
        });
        // ImageGridActivity returns the chosen video's "path" and "dur" to onActivityResult.
        dialog.setVideoListener(() -> withPermissions(FileStorageUtils.getStoragePermissions(),
                () -> startActivityForResult(new Intent(getActivity(), ImageGridActivity.class), REQUEST_VIDEO)));
        dialog.show();
    }

    /**
     * granted runs only from onTrue; a denial shows a toast instead.
     */
    private void withPermissions(String[] permissions, Runnable granted) {
        new UsesPermission(getActivity(), permissions) {
            @Override
            protected void onTrue(ArrayList<String> grantedList) {
                super.onTrue(grantedList);
                granted.run();
            }

            @Override
            protected void onFalse(ArrayList<String> grantedList, ArrayList<String> denialList, ArrayList<String> willDenialList) {
                super.onFalse(grantedList, denialList, willDenialList);
                CommonUtils.showToast("请允许所需的权限");
            }

            @Override
            protected String onTips(int requestCode, ArrayList<String> denialList, boolean always) {
                return null;
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A video result without "path" is ignored; one without "dur" is sent with length 0.
        if (requestCode == REQUEST_VIDEO && resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("path") != null) {
            sendVideo(data.getStringExtra("path"), data.getLongExtra("dur", 0));
        } else if (requestCode == SelectConversation.TYPE_SELECT && resultCode == Activity.RESULT_OK && data != null && forwardText != null) {
            EMMessage message = EMMessage.createTxtSendMessage(forwardText, data.getStringExtra(SelectConversation.KEY_USERNAME));
            // The forwarded copy is sent as a group chat message to the picked id. It bypasses
            // send(), so it has no status callback.
            message.setChatType(EMMessage.ChatType.GroupChat);
            EMClient.getInstance().chatManager().sendMessage(message);
            refresh();
            CommonUtils.showToast("已转发");
        }
    }

    /** Lets the user pick a recent group chat (SelectConversation); the text is sent there when picked. */
    private boolean forward(String text) {
        forwardText = text;
        startActivityForResult(new Intent(getActivity(), SelectConversation.class), SelectConversation.TYPE_SELECT);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    /** Opens the pictures and videos of this chat at the message. */
    private void showMedia(EMMessage message) {
        // ChatShowActivity reads its messages from this static field, so the field is set before
        // the activity starts.
        ChatShowActivity.allMessage = conversation().getAllMessages();
        startActivity(new Intent(getActivity(), ChatShowActivity.class).putExtra("currentId", message.getMsgId()));
    }

    // ---- the message rows ----

    /** A received row (left) or a sent row (right); both layouts have the same views. */
    private class MessageAdapter extends BaseAdapter {

        /**
         * Replaced by refresh with the client's list; it starts empty so getCount is 0 before the
         * first refresh.
         */
        List<EMMessage> messages = new ArrayList<>();

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep a recycled sent row from being reused for a received one;
            // getItemViewType must match the layout chosen in getView.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).direct() == EMMessage.Direct.SEND ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            boolean sent = message.direct() == EMMessage.Direct.SEND;
            View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                    .inflate(sent ? R.layout.row_chat_sent : R.layout.row_chat_received, parent, false);
            TextView tvTime = row.findViewById(R.id.tv_time);
            // The first row always shows its time. After a 10:00 message, one at 10:06 (6 minutes,
            // more than 5) shows its time, while one at 10:03 does not.
            boolean showTime = position == 0 || message.getMsgTime() - getItem(position - 1).getMsgTime() > TIME_GAP;
            tvTime.setVisibility(showTime ? View.VISIBLE : View.GONE);
            tvTime.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
            bindSender(message, sent, row.findViewById(R.id.iv_head), row.findViewById(R.id.tv_name));
            bindContent(message, row);
            // Shows the failure marker only for messages whose status is FAIL.
            row.findViewById(R.id.tv_fail).setVisibility(message.status() == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
            return row;
        }

        /** The sender's picture and name; a tap on a picture the server has shows it large (ImagePagerActivity). */
        private void bindSender(EMMessage message, boolean sent, ImageView ivHead, TextView tvName) {
            // Names show only for other people in a group.
            tvName.setVisibility(group && !sent ? View.VISIBLE : View.GONE);
            // Rows are recycled, so a tap handler left from another message is removed first.
            ivHead.setOnClickListener(null);
            String portrait = null;
            if (sent) {
                // The user's own portrait comes from the login user kept in preferences; if none
                // is stored, the default head shows.
                LoginOrRegisterResponseInfoBean me = PreManager.get(MyApplication.instance, "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class);
                portrait = me == null ? null : me.getPortraitUrl();
            } else if ("admin".equals(message.getFrom())) {
                GlideUtils.glideRound3(getActivity(), R.drawable.icon_notifycation, ivHead);
                tvName.setText("系统消息");
                return;
            } else if (members.containsKey(message.getFrom())) {
                GetGroupUsersResponseBean member = members.get(message.getFrom());
                portrait = member.getPortraitUrl();
                tvName.setText(member.getUserNick());
            } else {
                // Senders missing from members fall back to EaseUserUtils, with no tap to enlarge.
                EaseUserUtils.setUserAvatar(getActivity(), message.getFrom(), ivHead);
                EaseUserUtils.setUserNick(message.getFrom(), tvName);
                return;
            }
            // An empty portrait shows the default head and leaves no tap handler.
            if (CommonUtils.isEmpty(portrait)) {
                GlideUtils.glideRound3(getActivity(), R.drawable.icon_quaner_head, ivHead);
            } else {
                String url = CommonUtils.dealUrl(portrait);
                GlideUtils.glideRound3(getActivity(), url, ivHead);
                ivHead.setOnClickListener(v -> startActivity(new Intent(getActivity(), ImagePagerActivity.class)
                        .putExtra(ImagePagerActivity.EXTRA_IMAGE_URL, url)));
            }
        }

        private void bindContent(final EMMessage message, View row) {
            TextView tvText = row.findViewById(R.id.tv_text);
            View flPic = row.findViewById(R.id.fl_pic);
            // Picture rows hide the text view and show the picture frame; the video mark shows
            // only for videos.
            boolean picture = ChatShowActivity.shows(message);
            tvText.setVisibility(picture ? View.GONE : View.VISIBLE);
            flPic.setVisibility(picture ? View.VISIBLE : View.GONE);
            row.findViewById(R.id.tv_video).setVisibility(message.getType() == EMMessage.Type.VIDEO ? View.VISIBLE : View.GONE);
            // Only text messages can be long pressed to forward; other rows clear the handler left
            // on a recycled view.
            tvText.setOnLongClickListener(message.getType() != EMMessage.Type.TXT ? null
                    : v -> forward(((EMTextMessageBody) message.getBody()).getMessage()));
            if (picture) {
                Glide.with(MyNewChatFragment.this).load(pictureOf(message)).into((ImageView) row.findViewById(R.id.iv_pic));
                flPic.setOnClickListener(v -> showMedia(message));
            } else if (message.getType() == EMMessage.Type.TXT) {
                tvText.setText(EaseSmileUtils.getSmiledText(getActivity(), ((EMTextMessageBody) message.getBody()).getMessage()));
                String redId = message.getStringAttribute("redId", null);
                // A red packet needs both the "type" attribute "RedPack" and a "redId"; either one
                // alone leaves plain text.
                boolean redPack = "RedPack".equals(message.getStringAttribute("type", "")) && redId != null;
                tvText.setOnClickListener(redPack ? v -> grabRedPack(redId) : null);
                // Clickable is set both ways, so a recycled row does not stay clickable after
                // showing a red packet.
                tvText.setClickable(redPack);
            } else if (message.getType() == EMMessage.Type.LOCATION) {
                tvText.setText("[位置]" + ((EMLocationMessageBody) message.getBody()).getAddress());
            } else if (message.getType() == EMMessage.Type.FILE) {
                tvText.setText("[文件]" + ((EMFileMessageBody) message.getBody()).getFileName());
            } else {
                // Any other type, such as voice, shows only the label.
                tvText.setText("[语音]");
            }
        }

        /** The local file when it is there, else the server's picture (a video's thumbnail). */
        private Object pictureOf(EMMessage message) {
            if (message.getBody() instanceof EMVideoMessageBody) {
                EMVideoMessageBody video = (EMVideoMessageBody) message.getBody();
                // Uses the local thumbnail file when it exists, else the server's thumbnail URL.
                return new File(video.getLocalThumb()).isFile() ? new File(video.getLocalThumb()) : video.getThumbnailUrl();
            }
            EMFileMessageBody body = (EMFileMessageBody) message.getBody();
            if (new File(body.getLocalUrl()).isFile()) {
                return new File(body.getLocalUrl());
            }
            // Picture messages fall back to the server thumbnail. Other file messages, such as
            // stickers, use the downloaded file, or null while it downloads.
            return body instanceof EMImageMessageBody ? ((EMImageMessageBody) body).getThumbnailUrl() : sticker(body.getRemoteUrl());
        }

        /** A received sticker's file, fetched once with DownLoadUtils; null until it is there. */
        private File sticker(String url) {
            // The map is keyed by URL, so each sticker is downloaded once per fragment; the entry
            // is added as soon as the download starts.
            File file = stickerFiles.get(url);
            if (file == null) {
                file = new DownLoadUtils(getActivity()).displayGifImage(url, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        fetchedStickers.add(responseInfo.result);
                        // The redraw binds the rows again, and pictureOf now returns the finished
                        // file.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Removing the entry makes the next bind of that row start a new download.
                        stickerFiles.remove(url);
                    }
                });
                stickerFiles.put(url, file);
            }
            // Returns null until the download reports success.
            return fetchedStickers.contains(file) ? file : null;
        }
    }
}
