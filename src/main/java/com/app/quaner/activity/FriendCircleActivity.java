/*
 * Shows one user's circle posts in a scrolling list with a large profile header, pull-to-refresh,
 * bottom paging and an input bar for comments and replies. onCreate takes one of two paths. Given
 * a contact bean, it builds the screen at once. Given a user, it first asks the server whether
 * that user's circle may be viewed, then fetches the contact record, and onEventRunEnd builds the
 * screen when that record arrives. List requests carry an invoker tag, "refresh" or "load", which
 * onEventRunEnd uses to replace or append results, sharing the page counter and the isLoading,
 * isRefreshing and isOver flags with refresh and load.
 */
package com.app.quaner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.quaner.AppContext;
import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.MyCircleAdapter;
import com.app.quaner.im.EaseDefaultEmojiconDatas;
import com.app.quaner.im.ui.emojicon.EaseEmojicon;
import com.app.quaner.im.ui.emojicon.EaseEmojiconGroupEntity;
import com.app.quaner.im.ui.emojicon.EaseEmojiconMenu;
import com.app.quaner.im.ui.emojicon.EaseEmojiconMenuBase;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.AndroidEventManager;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.EventManager;
import com.app.quaner.net.request.CircleIdInfoBean;
import com.app.quaner.net.request.EvaluateFriendCircleInfoBean;
import com.app.quaner.net.request.GetUserInfoBean;
import com.app.quaner.net.request.MobileInfoBean;
import com.app.quaner.net.request.RevertEvaluateFriendCircleInfoBean;
import com.app.quaner.net.request.TargetIdInfoBean;
import com.app.quaner.net.response.CircleBean;
import com.app.quaner.net.response.CircleBeanResponseParams;
import com.app.quaner.net.response.ContactBean;
import com.app.quaner.net.response.GetAddressListSingleResponseBean;
import com.app.quaner.net.response.GetAddressListSingleResponseParam;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.net.response.LoginRegisterResponseParams;
import com.app.quaner.utils.Base64;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.ImageLoaderUtil;
import com.app.quaner.utils.PreManager;
import com.app.quaner.view.AddFriendAlertDialog;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 朋友圈详情
 */
public class FriendCircleActivity extends BaseActivity {

    /**
     * Intent extra holding a GetAddressListSingleResponseBean; onCreate reads it only when the
     * FRIEND_INFO extra is absent.
     */
    public static final String KEY_DATA = "key_FriendCircleActivity_data";
    /**
     * Intent extra holding a LoginOrRegisterResponseInfoBean; when present, the screen is built
     * only after the friend check and contact lookup succeed.
     */
    public static final String FRIEND_INFO = "key_FriendCircleActivity_friend_info";
    /**
     * Stored in type by the reply callback; the send button compares against it to pick the reply
     * request.
     */
    public static final String TYPE_HUIFU = "huifu";
    /**
     * Stored in type by the comment callback; the send button compares against it to pick the
     * comment request.
     */
    public static final String TYPE_PINGLUN = "pinglun";
    /**
     * onActivityResult refreshes the list when a RESULT_OK answer arrives with this request code.
     */
    private static final int REQUESTCODE_NEWCIRCLE = 2;
    @ViewInject(R.id.lv_circle)
    private ListView lvCircle;
    @ViewInject(R.id.btn_send)
    private Button btnSend;
    @ViewInject(R.id.rl_face)
    private RelativeLayout rlFace;
    @ViewInject(R.id.emojicon)
    protected EaseEmojiconMenuBase emojiconMenu;
    @ViewInject(R.id.et_sendmessage)
    private EditText edtSendMsg;
    /**
     * Input bar holding the text field, emoji toggle and send button; shown by the reply and
     * comment callbacks, hidden on list touch and after sending.
     */
    @ViewInject(R.id.ll_circle_extend)
    private LinearLayout llExtend;
    private MyCircleAdapter adapter;
    private ImageView ivBg;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvSign;
    private int headHeight;
    private View listViewFooterView; // listView底部显示布局
    private TextView noMoreText;
    private TextView loadingText;
    /**
     * Used as both width and height of the header background image.
     */
    private int screenWidth;

    private boolean isLoading = false;// 标记是否加载中
    private boolean isOver = false;// 标记是否已经没有数据
    private boolean isRefreshing = false; //标记是否刷新中

    /**
     * Also the threshold for the last page: a response with fewer items than this sets isOver.
     */
    private int pageSize = 10;// 每页显示的条数
    /**
     * Next page to request. refreshData resets it to 1 and each successful list response adds one:
     * refresh asks for page 1 and leaves it at 2, so the next load asks for page 2.
     */
    private int page = 1; // 读取页码
    /**
     * Passed to MyCircleAdapter; this class clears it before a refresh page is handed to
     * updateData and reads its size to choose the empty footer.
     */
    private List<CircleBean> circleList = new ArrayList<CircleBean>();
    /**
     * Filled by refreshData and passed to the emoji menu in initView, so refreshData must run
     * first.
     */
    private List<EaseEmojiconGroupEntity> emojiconGroupList = new ArrayList<EaseEmojiconGroupEntity>();

    @ViewInject(R.id.srl_quanerlist)
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Profile of the circle's owner. Every list request and isMine use its id; while it is null,
     * getBg, refreshData and getData send nothing.
     */
    private GetAddressListSingleResponseBean dataBean;
    private LoginOrRegisterResponseInfoBean friendInfo;

    /**
     * Rebuilt from the current text on each emoji click.
     */
    private StringBuffer sb = new StringBuffer();

    private String type = "";//记录是回复or评论
    /**
     * Reused across sends: the comment callback sets the circle id and the send button sets the
     * content.
     */
    private EvaluateFriendCircleInfoBean efInfoBean = new EvaluateFriendCircleInfoBean();
    /**
     * Reused across sends: the reply callback sets circle and target ids and the send button sets
     * the content.
     */
    private RevertEvaluateFriendCircleInfoBean refInfoBean = new RevertEvaluateFriendCircleInfoBean();

    /**
     * Maps list position to the last measured ItemRecord of that row; getScrollY sums these to
     * estimate scroll distance.
     */
    private SparseArray recordSp = new SparseArray(0);
    /**
     * Created once on the first access failure and reused afterwards.
     */
    private AddFriendAlertDialog addFriednDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate, so the flag already holds while the base class sets up.
        fullWindow = true;

        super.onCreate(savedInstanceState);

        LoginOrRegisterResponseInfoBean simpleInfo = (LoginOrRegisterResponseInfoBean) getIntent().getSerializableExtra(FRIEND_INFO);
        Log.e("TAG","friend_id"+simpleInfo);
        screenWidth = CommonUtils.getScreenWidth(this);

        // Without a user extra, the contact bean from KEY_DATA is used directly: the background
        // and first page are requested before the views are built.
        if (simpleInfo == null) {
            dataBean = (GetAddressListSingleResponseBean) getIntent().getSerializableExtra(
                    KEY_DATA);
            getBg();
            refreshData();
            initView();
        } else {
            // With a user extra, nothing is built here; onEventRunEnd builds the screen once
            // HTTP_GETADDRESSLISTSINGLE returns a contact.
            friendInfo = simpleInfo;
            checkFriend(simpleInfo);
        }
    }

    /**
     * 通过用户id来判断
     *
     * @param userInfo
     */
    private void checkFriend(final LoginOrRegisterResponseInfoBean userInfo) {
        // The circle list request is sent only to learn whether access is allowed; its returned
        // posts are not read here.
        TargetIdInfoBean bean = new TargetIdInfoBean();
        bean.setTargetId(userInfo.getId());

        AndroidEventManager.getInstance().pushEventEx(
                EventCode.HTTP_LISTHISFRIENDCIRCLE, new EventManager.OnEventListener() {
                    @Override
                    public void onEventRunEnd(Event event) {
                        if (!event.isSuccess()) {
                            Exception e = event.getFailException();
                            // Only these two exact failure messages open the add-friend dialog;
                            // any other failure is shown as a toast.
                            if (e != null && (e.getMessage().equals("你不在对方通讯录中") || e.getMessage().equals("他不在你的通讯录中,不能查看"))) {

                                if (addFriednDialog == null) {
                                    addFriednDialog = new AddFriendAlertDialog(FriendCircleActivity.this);
                                    // The listener is bound once, so it keeps the userInfo from
                                    // the first call even if the dialog is reused.
                                    addFriednDialog.setListener(new AddFriendAlertDialog.Listener() {
                                        public void cancel() {
                                            // Declining closes the screen, since nothing can be
                                            // shown.
                                            finish();
                                        }

                                        public void add() {
                                            // Adding looks up the contact record by mobile; its
                                            // answer reaches onEventRunEnd like the success path
                                            // below.
                                            MobileInfoBean bean = new MobileInfoBean();
                                            bean.setMobile(userInfo.getMobile());
                                            pushEventNoProgress(EventCode.HTTP_GETADDRESSLISTSINGLE, CommonUtils
                                                    .getParams(bean, ActionType.GETADDRESSLISTSINGLE));
                                        }
                                    });
                                }

                                addFriednDialog.setFriednInfo(userInfo);
                                addFriednDialog.show();


                            } else if (e != null) {
                                CommonUtils.showToast(e.getMessage());
                            }
                        } else {
                            // Access is allowed: fetch the contact record by mobile, which leads
                            // to building the screen.
                            if (event.getEventCode() == EventCode.HTTP_LISTHISFRIENDCIRCLE) {
                                MobileInfoBean bean = new MobileInfoBean();
                                bean.setMobile(userInfo.getMobile());
                                pushEventNoProgress(EventCode.HTTP_GETADDRESSLISTSINGLE, CommonUtils
                                        .getParams(bean, ActionType.GETADDRESSLISTSINGLE));
                            }
                        }
                    }
                }, CommonUtils.getParams(bean, ActionType.LISTHISFRIENDCIRCLE));
    }

    /**
     * Looks up the owner's profile by its hx username and shows its background image. ivBg is read
     * when the answer arrives, not when the request is sent.
     */
    private void getBg() {

        if (dataBean != null) {
            GetUserInfoBean bean = new GetUserInfoBean();
            bean.setHxId(dataBean.getHxUsername());

            AndroidEventManager.getInstance().pushEventEx(
                    EventCode.HTTP_GETUSERBYID, new EventManager.OnEventListener() {
                        @Override
                        public void onEventRunEnd(Event event) {
                            if (!event.isSuccess()) {
                                Exception e = event.getFailException();
                                if (e != null) {
                                    CommonUtils.showToast(e.getMessage());
                                }
                            } else if (event.getEventCode() == EventCode.HTTP_GETUSERBYID) {
                                LoginRegisterResponseParams result = (LoginRegisterResponseParams) event.getReturnParamAtIndex(0);
                                // The image is shown only when the first info entry exists and has
                                // a non-empty bg; otherwise the layout's default stays.
                                if (result != null && result.getInfo() != null && result.getInfo().size() > 0 && (result.getInfo().get(0) != null)
                                        && !CommonUtils.isEmpty(result.getInfo().get(0).getBg())) {
                                    ImageLoaderUtil.display(CommonUtils.dealUrl(result.getInfo().get(0).getBg()), ivBg);
                                }
                            }
                        }
                    }, CommonUtils.getParams(bean, ActionType.GETUSERBYID));

        }

    }

    /**
     * 初始化
     */
    private void initView() {
        addBack(R.id.rl_back);

        // Inflated header added to the list, so it scrolls away with the posts.
        View header = LayoutInflater.from(this).inflate(R.layout.mode_mycircle, null);
        ivBg = header.findViewById(R.id.iv_bg);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
        params.height = screenWidth;
        params.width = screenWidth;
        // Square image as wide as the screen, pulled up by a fifth of it: on a 1080 px screen it
        // is 1080 by 1080 with a top margin of -216.
        params.topMargin = (int) -(screenWidth * 0.2);
        ivBg.setLayoutParams(params);

        ivHead = header.findViewById(R.id.iv_head);
        tvName = header.findViewById(R.id.tv_name);
        tvSign = header.findViewById(R.id.tv_sign);
        lvCircle.addHeaderView(header);

        // Without a contact bean the name, title, signature and portrait keep their layout
        // defaults.
        if (dataBean != null) {
            tvName.setText(dataBean.getNickName());
            setTitle(dataBean.getName() + "的空间");
            tvSign.setText(dataBean.getAutograph());
            if (!CommonUtils.isEmpty(dataBean.getPortraitUrl())) {
                ImageLoaderUtil.display(CommonUtils.dealUrl(dataBean.getPortraitUrl()), ivHead);
            }
        }

        ivHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The detail screen receives a ContactBean carrying only the owner's mobile.
                ContactBean cb = new ContactBean();
                cb.setMobile(dataBean.getMobile());
                Intent intent = new Intent(FriendCircleActivity.this, ContactDetailActivity.class);
                intent.putExtra("key_ContactDetailActivity_data", cb);
                startActivity(intent);
            }
        });

        adapter = new MyCircleAdapter(this, circleList);
        adapter.setListener(new MyCircleAdapter.UpdateListener() {

            @Override
            public void huifu(String circleId, String targetId) {
                // Reply mode: remembers which comment is answered and opens an empty input bar.
                type = TYPE_HUIFU;
                refInfoBean.setCircleId(circleId);
                refInfoBean.setTargetId(targetId);
                llExtend.setVisibility(View.VISIBLE);
                edtSendMsg.setText("");
                edtSendMsg.setHint("回复");
            }

            @Override
            public void delete(String circleId) {
                CircleIdInfoBean bean = new CircleIdInfoBean();
                bean.setCircleId(circleId);
                // Removal answers reach onEventRunEnd, which refreshes on success.
                pushEventNoProgress(EventCode.HTTP_REMOVEMYFRIENDCIRCLE,
                        CommonUtils.getParams(bean, ActionType.REMOVEMYFRIENDCIRCLE));
            }

            @Override
            public void refreshUI() {
                refresh();
            }

            @Override
            public void pingLun(String circleId) {
                // Comment mode: remembers the circle and opens an empty input bar.
                type = TYPE_PINGLUN;
                efInfoBean.setCircleId(circleId);
                llExtend.setVisibility(View.VISIBLE);
                edtSendMsg.setText("");
                edtSendMsg.setHint("评论");
            }
        });

        lvCircle.setAdapter(adapter);
        lvCircle.setOnTouchListener(new View.OnTouchListener() {//设置点击列表的监听器来隐藏软键盘

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Any touch on the list closes the input bar and hides the keyboard.
                llExtend.setVisibility(View.GONE);
                if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        && getCurrentFocus() != null)
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                // Returning false leaves the touch to the list, so scrolling and item clicks still
                // work.
                return false;
            }
        });
        listViewFooterView = LayoutInflater.from(this).inflate(R.layout.mode_more, null);
        noMoreText = listViewFooterView.findViewById(R.id.no_more);
        loadingText = listViewFooterView.findViewById(R.id.load_more);
        lvCircle.addFooterView(listViewFooterView);
        // Footer stays hidden until a load starts or the last page is reached.
        listViewFooterView.setVisibility(View.GONE);

        // Title and header bar start fully transparent; the scroll listener raises their alpha.
        setTitleTextColor(0x00000000);
        setHeaderBg(0x00ffffff);

        swipeRefreshLayout.setColorSchemeResources(R.color.color_main, R.color.color_main,
                R.color.color_main, R.color.color_main);
        lvCircle.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page when scrolling stops with the last row visible; getCount
                // includes the header and footer views.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lvCircle.getLastVisiblePosition() == lvCircle.getCount() - 1) {
                    // 当滚到最后一行且停止滚动时，执行加载
                    if (circleList.size() != 0) {
                        load();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Records height and top of the current first row so getScrollY can add up the
                // rows above it.
                mCurrentFirstVisibleItem = firstVisibleItem;
                View firstView = view.getChildAt(0);

                if (null != firstView) {
                    ItemRecord itemRecord = (ItemRecord) recordSp.get(firstVisibleItem);
                    if (null == itemRecord) {
                        itemRecord = new ItemRecord();
                    }
                    itemRecord.height = firstView.getHeight();
                    itemRecord.top = firstView.getTop();
                    recordSp.append(firstVisibleItem, itemRecord);
                    int height = getScrollY();

                    // The first 500 px of scroll keep the bar transparent; the next 500 map to
                    // indices 0 to 21, capped at 20. At a scroll of 750: 250 / 500 * 21 = 10.5,
                    // cast to 10.
                    height = height - 500;
                    if (height < 0)
                        height = 0;
                    int alphaIndex = (int) (height / 500f * 21);
                    if (alphaIndex > 20)
                        alphaIndex = 20;
                    // Each transparentCode entry is used as the alpha pair of an #AARRGGBB string,
                    // so the array needs entries 0 to 20.
                    setHeaderBg(Color.parseColor("#" + AppContext.transparentCode[alphaIndex] + "ffffff"));
                    setTitleTextColor(Color.parseColor("#" + AppContext.transparentCode[alphaIndex] + "000000"));
                }

            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refresh();
            }
        });

        ((EaseEmojiconMenu) emojiconMenu).init(emojiconGroupList);
        emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {

            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                // The emoji text is appended at the end of the current text, not at the cursor.
                sb = new StringBuffer(edtSendMsg.getText().toString());
                sb.append(emojicon.getEmojiText());
                edtSendMsg.setText(sb.toString());
            }

            @Override
            public void onDeleteImageClicked() {
                if (!TextUtils.isEmpty(edtSendMsg.getText())) {
                    // A synthetic backspace lets the field delete the way a keyboard would;
                    // nothing is sent when the text is empty.
                    KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                            KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    edtSendMsg.dispatchKeyEvent(event);
                }
            }
        });

        rlFace.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        && getCurrentFocus() != null)
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);

                // Showing the panel clears focus from the text field; the focus listener below
                // hides the panel again when the field regains focus.
                if (emojiconMenu.getVisibility() == View.VISIBLE) {
                    emojiconMenu.setVisibility(View.GONE);
                } else {
                    emojiconMenu.setVisibility(View.VISIBLE);
                    edtSendMsg.clearFocus();
                }

            }
        });

        edtSendMsg.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && emojiconMenu.getVisibility() == View.VISIBLE) {
                    emojiconMenu.setVisibility(View.GONE);
                }

            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String sendMsg = edtSendMsg.getText().toString();
                // Empty input is rejected before either request bean is touched.
                if (CommonUtils.isEmpty(sendMsg)) {
                    CommonUtils.showToast("请输入内容");
                    return;
                }
                if (TYPE_HUIFU.equals(type)) {//是回复
                    // A reply needs both the circle id and the id of the comment being answered.
                    if (CommonUtils.isEmpty(refInfoBean.getCircleId()) || CommonUtils.isEmpty(refInfoBean.getTargetId())) {
                        CommonUtils.showToast("数据有误");
                        return;
                    }
                    // Content is sent as Base64 of the text's bytes in the platform's default
                    // charset.
                    refInfoBean.setContent(Base64.encode(sendMsg.getBytes()));
                    pushEventNoProgress(EventCode.HTTP_REVERTEVALUATEFRIENDCIRCLE,
                            CommonUtils.getParams(refInfoBean, ActionType.REVERTEVALUATEFRIENDCIRCLE));
                } else if (TYPE_PINGLUN.equals(type)) {
                    if (CommonUtils.isEmpty(efInfoBean.getCircleId())) {
                        CommonUtils.showToast("数据有误");
                        return;
                    }
                    efInfoBean.setContent(Base64.encode(sendMsg.getBytes()));
                    pushEventNoProgress(EventCode.HTTP_EVALUATEFRIENDCIRCLE,
                            CommonUtils.getParams(efInfoBean, ActionType.EVALUATEFRIENDCIRCLE));
                }

                // The bar closes right away; if type is still empty, no request was sent but this
                // still runs.
                edtSendMsg.setText("");
                emojiconMenu.setVisibility(View.GONE);
                if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        && getCurrentFocus() != null)
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                llExtend.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Position of the first visible row, updated in onScroll and read by getScrollY.
     */
    private int mCurrentFirstVisibleItem = 0;

    /**
     * Estimates how far the list has scrolled: the recorded heights of all rows above the first
     * visible one, minus that row's top. With rows 0 and 1 at 600 and 300 px and row 2 first with
     * top -50, the result is 900 + 50 = 950. Rows never measured count as 0.
     */
    private int getScrollY() {
        int height = 0;
        for (int i = 0; i < mCurrentFirstVisibleItem; i++) {
            ItemRecord itemRecord = (ItemRecord) recordSp.get(i);
            if (null != itemRecord) {
                height += itemRecord.height;
            }
        }
        ItemRecord itemRecord = (ItemRecord) recordSp.get(mCurrentFirstVisibleItem);
        if (null == itemRecord) {
            itemRecord = new ItemRecord();
        }
        return height - itemRecord.top;
    }

    /**
     * Last measured height and top of a row, stored per position in recordSp.
     */
    class ItemRecord {
        int height = 0;
        int top = 0;

    }

    private void refresh() { //刷新
        // A refresh is ignored while a load or another refresh is running.
        if (!isLoading && !isRefreshing) {
            listViewFooterView.setVisibility(View.GONE);
            isRefreshing = true;
            // Clearing isOver lets paging resume after a refresh.
            isOver = false;
            refreshData();
        }
    }

    private void refreshData() {
        // Runs before initView on both startup paths, so the emoji menu receives this group.
        emojiconGroupList.add(new EaseEmojiconGroupEntity(R.drawable.ee_1, Arrays.asList(EaseDefaultEmojiconDatas.getData())));
        page = 1;
        if (dataBean != null) {
            TargetIdInfoBean bean = new TargetIdInfoBean();
            bean.setTargetId(dataBean.getId());
            // The "refresh" tag makes onEventRunEnd replace the list with page 1.
            pushEventNoProgress(isMine() ? EventCode.HTTP_LISTMYFRIENDCIRCLE : EventCode.HTTP_LISTHISFRIENDCIRCLE,
                    CommonUtils.getParams(bean, isMine() ? ActionType.LISTMYFRIENDCIRCLE : ActionType.LISTHISFRIENDCIRCLE, "refresh", page,
                            pageSize));
        }
    }

    private void load() {
        // Loads only when no request is running and the last page has not been reached.
        if (!isRefreshing && !isLoading && !isOver) {
            isLoading = true;
            listViewFooterView.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            noMoreText.setVisibility(View.GONE);
            isOver = false;
            getData();
        }
    }

    private void getData() {
        if (dataBean != null) {
            TargetIdInfoBean bean = new TargetIdInfoBean();
            bean.setTargetId(dataBean.getId());
            // Requests the current page tagged "load", so onEventRunEnd appends it.
            pushEventNoProgress(isMine() ? EventCode.HTTP_LISTMYFRIENDCIRCLE : EventCode.HTTP_LISTHISFRIENDCIRCLE,
                    CommonUtils.getParams(bean, isMine() ? ActionType.LISTMYFRIENDCIRCLE : ActionType.LISTHISFRIENDCIRCLE, "load", page,
                            pageSize));
        }

    }

    /** The logged-in user's own circle is listed by LISTMYFRIENDCIRCLE, another user's by LISTHISFRIENDCIRCLE. */
    private boolean isMine() {
        // Compares the owner's id with the logged-in user stored under LOGIN_USER_KEY.
        return dataBean.getId().equals(PreManager.get(this, "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class).getId());
    }

    @Override
    public void onEventRunEnd(Event event) {
        // The base class handles the event first.
        super.onEventRunEnd(event);
        if (event.getEventCode() == EventCode.HTTP_LISTHISFRIENDCIRCLE || event.getEventCode() == EventCode.HTTP_LISTMYFRIENDCIRCLE) {
            if (event.isSuccess()) {
                CircleBeanResponseParams result = (CircleBeanResponseParams) event.getReturnParamAtIndex(0);
                if (result != null && result.getInfo() != null) {
                    // 取出数据
                    if ("refresh".equals(result.getInvoker())) {
                        // After a refresh of page 1 this leaves page at 2 for the next load.
                        page = page + 1;
                        circleList.clear();
                        adapter.updateData(result.getInfo());
                        // Fewer items than a full page means the end: 7 items with pageSize 10
                        // sets isOver and shows the no-more footer.
                        if (result.getInfo().size() < pageSize) {// 没数据了
                            isOver = true;
                            listViewFooterView.setVisibility(View.VISIBLE);
                            noMoreText.setVisibility(View.VISIBLE);
                            loadingText.setVisibility(View.GONE);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.notifyDataSetChanged();
                        isRefreshing = false;
                    } else if ("load".equals(result.getInvoker())) {
                        isLoading = false;
                        page = page + 1;
                        // New items are appended to those already shown.
                        adapter.addAll(result.getInfo());
                        if (result.getInfo().size() < pageSize) {// 没数据了
                            isOver = true;
                            listViewFooterView.setVisibility(View.VISIBLE);
                            noMoreText.setVisibility(View.VISIBLE);
                            loadingText.setVisibility(View.GONE);
                        } else {// 底部显示一行加载更多，每次添加注意讲其删除
                            listViewFooterView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A success without data shows the empty footer only when nothing is listed
                    // yet.
                    if (circleList.size() <= 0) {
                        showEmpty(true);
                    } else {
                        showEmpty(false);
                    }
                }
            } else {
                CommonUtils.showToast(event.getFailMessage());
            }
            // Whatever the answer, the request is over: the spinner stops and the next refresh or
            // load may run.
            swipeRefreshLayout.setRefreshing(false);
            isRefreshing = false;
            isLoading = false;
        } else if (event.getEventCode() == EventCode.HTTP_REMOVEMYFRIENDCIRCLE) {
            if (event.isSuccess()) {
                // After a post is removed the list is reloaded from page 1.
                refresh();
            } else {
                CommonUtils.showToast(event.getFailMessage());
            }
        } else if (event.getEventCode() == EventCode.HTTP_REVERTEVALUATEFRIENDCIRCLE || event.getEventCode() == EventCode.HTTP_EVALUATEFRIENDCIRCLE) {
            if (event.isSuccess()) {
                // Closes the input bar again and reloads so the new comment or reply appears.
                edtSendMsg.setText("");
                emojiconMenu.setVisibility(View.GONE);
                if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        && getCurrentFocus() != null)
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                llExtend.setVisibility(View.GONE);
                refresh();
            } else {
                CommonUtils.showToast(event.getFailMessage());
            }
        }


        /**
         * 朋友圈详情获取
         */
        if (event.getEventCode() == EventCode.HTTP_GETADDRESSLISTSINGLE) {

            Exception e = event.getFailException();
            // This message is compared exactly: the screen closes. Any other failure falls through
            // to the null check on result below.
            if (e != null && e.getMessage().equals("你不在对方的通讯录中")) {
                finish();
                return;
            }

            GetAddressListSingleResponseParam result = (GetAddressListSingleResponseParam) event
                    .getReturnParamAtIndex(0);
            // The first contact entry becomes the owner, and only now are the background, first
            // page and views set up.
            if (result != null && result.getInfo() != null && result.getInfo().size() > 0 && (result.getInfo().get(0) != null)) {
                dataBean = result.getInfo().get(0);
                getBg();
                refreshData();
                initView();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are acted on; other codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_NEWCIRCLE:
                    refresh();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * True shows the footer with its no-more text; false hides the whole footer.
     */
    private void showEmpty(boolean isEmpty) {
        if (isEmpty) {
            listViewFooterView.setVisibility(View.VISIBLE);
            noMoreText.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
        } else {
            listViewFooterView.setVisibility(View.GONE);
        }
    }
}
