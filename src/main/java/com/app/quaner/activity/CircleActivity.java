/*
 * Shows a paged feed of circle posts under a profile header, with an input bar and emoji panel for
 * commenting on a post or replying to a comment, plus post deletion, publishing and a replaceable
 * header background. Each server call is sent through pushEventNoProgress or pushEventBlock with
 * an EventCode, and its reply arrives in onEventRunEnd, which branches on that code.
 * Pull-to-refresh and scroll-to-end loading share the page counter and the isRefreshing, isLoading
 * and isOver flags, so only one list request runs at a time. A "refresh" or "load" tag is sent
 * with each list request and read back through the response's getInvoker, which decides whether
 * rows replace or extend the list. Scrolling past a threshold fades in the title bar, using item
 * heights recorded during scrolling.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.app.quaner.adapter.CircleAdapter;
import com.app.quaner.im.EaseDefaultEmojiconDatas;
import com.app.quaner.im.ui.emojicon.EaseEmojicon;
import com.app.quaner.im.ui.emojicon.EaseEmojiconGroupEntity;
import com.app.quaner.im.ui.emojicon.EaseEmojiconMenu;
import com.app.quaner.im.ui.emojicon.EaseEmojiconMenuBase;
import com.app.quaner.im.utils.PictureUtils;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.CircleIdInfoBean;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.request.EvaluateFriendCircleInfoBean;
import com.app.quaner.net.request.RevertEvaluateFriendCircleInfoBean;
import com.app.quaner.net.request.UpdateBgInfoBean;
import com.app.quaner.net.response.CircleBean;
import com.app.quaner.net.response.CircleBeanResponseParams;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.net.response.UploadResponseParams;
import com.app.quaner.utils.Base64;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.GlideUtils;
import com.app.quaner.utils.ImageLoaderUtil;
import com.app.quaner.utils.PreManager;
import com.app.quaner.view.ChangeHeadDialog;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CircleActivity extends BaseActivity {

	@ViewInject(R.id.lv_circle)
	private ListView lvCircle;

	@ViewInject(R.id.btn_send)
	private Button btnSend;

	@ViewInject(R.id.et_sendmessage)
	private EditText edtSendMsg;

	@ViewInject(R.id.emojicon)
	protected EaseEmojiconMenuBase emojiconMenu;

	@ViewInject(R.id.ll_circle_extend)
	private LinearLayout llExtend;

	@ViewInject(R.id.rl_face)
	private RelativeLayout rlFace;

	@ViewInject(R.id.srl_quanerlist)
	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Footer row shared by the "loading" text and the "no more" text, and also used as the
	 * empty-list marker by showEmpty.
	 */
	private View listViewFooterView;
	/**
	 * True while a "load" request is out; refresh() will not start while it is set.
	 */
	private boolean isLoading = false;
	/**
	 * Set once a reply returns fewer than pageSize rows, so load() stops asking for pages;
	 * refresh() clears it.
	 */
	private boolean isOver = false;
	private boolean isRefreshing = false;
	private TextView noMoreText;
	private TextView loadingText;
	private int pageSize = 10;
	/**
	 * Next page to request: refreshData sets it to 1 and each successful list reply adds one, so
	 * after the first page the next load asks for page 2.
	 */
	private int page = 1;
	private CircleAdapter adapter;
	private List<CircleBean> circleList = new ArrayList<CircleBean>();
	private List<EaseEmojiconGroupEntity> emojiconGroupList = new ArrayList<EaseEmojiconGroupEntity>();
	private StringBuffer sb = new StringBuffer();
	private View headerView;
	private ImageView ivBg;
	private ImageView ivHead;
	private ChangeHeadDialog picDialog;
	/**
	 * Chooses what the send button does: TYPE_PINGLUN posts a comment, TYPE_HUIFU posts a reply,
	 * and the empty start value sends nothing.
	 */
	private String type = "";
	private int screenWidth;
	private int headHeight;
	private TextView tvName;
	private TextView tvSign;
	/**
	 * Reused for every comment; the circle id is set by the adapter's pingLun callback and the
	 * encoded text by the send button.
	 */
	private EvaluateFriendCircleInfoBean efInfoBean = new EvaluateFriendCircleInfoBean();
	/**
	 * Reused for every reply; the circle id and target id come from the adapter's huifu callback.
	 */
	private RevertEvaluateFriendCircleInfoBean refInfoBean = new RevertEvaluateFriendCircleInfoBean();
	/**
	 * Height and top of list rows keyed by adapter position (the header counts as position 0),
	 * filled in onScroll and read by getScrollY.
	 */
	private SparseArray recordSp = new SparseArray(0);
	private int mCurrentFirstVisibleItem = 0;
	/**
	 * Cached login user, read in onCreate; may be null, in which case the header keeps its layout
	 * defaults.
	 */
	private LoginOrRegisterResponseInfoBean loginBean;
	public static final String TYPE_PINGLUN = "pinglun";
	public static final String TYPE_HUIFU = "huifu";

	/*
	 * 获取当前ListView在竖直方向滚动的距离
	 */
	private int getScrollY() {
		// Pixels scrolled: add the recorded heights of all rows above the first visible one, then
		// subtract that row's top, which is zero or negative. With rows 0 and 1 at 600 and 300 px
		// and row 2 first visible at top -120, the result is 900 - (-120) = 1020. Rows never
		// recorded add nothing.
		int height = 0;
		for (int i = 0; i < mCurrentFirstVisibleItem; i++) {
			ItemRecord itemRecord = (ItemRecord) recordSp.get(i);
			if (itemRecord != null) {
				height += itemRecord.height;
			}
		}
		ItemRecord itemRecord = (ItemRecord) recordSp
				.get(mCurrentFirstVisibleItem);
		// A first visible row without a record yet counts with top 0, so nothing is subtracted.
		if (itemRecord == null) {
			itemRecord = new ItemRecord();
		}
		return height - itemRecord.top;
	}

	/**
	 * 定义一个内部类，此类用于记录ListView每一个item项的Y偏移量和高度
	 */
	class ItemRecord {
		int height = 0;
		int top = 0;
	}

	private static final int REQUESTCODE_NEWCIRCLE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place while the base class's
		// creation step runs.
		this.fullWindow = true;
		super.onCreate(savedInstanceState);

		screenWidth = CommonUtils.getScreenWidth(this);

		// 获取登录用户信息
		loginBean = PreManager.get(
				getApplicationContext(),
				"LOGIN_USER_KEY",
				LoginOrRegisterResponseInfoBean.class);
		aspectX = 9998;
		aspectY = 9999;
		// 刷新数据
		refreshData();
		initView();

	}

	private void initView() {
		addBack(R.id.rl_back);
		setTitle("亲亲日志");
		// 添加列表头部
		LayoutInflater inflater = LayoutInflater.from(this);
		headerView = inflater.inflate(R.layout.mode_circle, null);

		ivBg = headerView.findViewById(R.id.iv_bg);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBg
				.getLayoutParams();
		// The background is a square as wide as the screen, shifted up by a fifth of that width;
		// on a 1080 px screen it is 1080 by 1080 with a top margin of -216.
		params.height = screenWidth;
		params.width = screenWidth;
		params.topMargin = (int) -(screenWidth * 0.2);
		ivBg.setLayoutParams(params);

		ivHead = headerView.findViewById(R.id.iv_head);
		tvName = headerView.findViewById(R.id.tv_name);
		tvSign = headerView.findViewById(R.id.tv_sign);
		lvCircle.addHeaderView(headerView);

		if (loginBean != null) {
			tvName.setText(loginBean.getNickName());
			tvSign.setText(loginBean.getAutograph());
			if (!CommonUtils.isEmpty(loginBean.getPortraitUrl())) {
				GlideUtils.glideRound3(
						this,
						CommonUtils
								.dealUrl(loginBean.getPortraitUrl()),
						ivHead);
			}
			if (!CommonUtils.isEmpty(loginBean.getBg())) {
				Glide.with(this)
						.load(CommonUtils.dealUrl(loginBean.getBg()))
						.into(ivBg);
			} else {
				Glide.with(this).load(R.drawable.circle_bg).into(ivBg);
			}
		}


		RelativeLayout headerBg = findViewById(R.id.header_bg);
		RelativeLayout.LayoutParams headerBgParams = (RelativeLayout.LayoutParams) headerBg
				.getLayoutParams();
		// The window is full-screen, so the title bar is pushed down by the status bar height to
		// sit below it.
		headerBgParams.topMargin = CommonUtils.getStatusBarHeight(this);
		headerBg.setLayoutParams(headerBgParams);

		setRightResource(R.drawable.icon_fabiao);
		setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CircleActivity.this,
						NewCircleActivity.class);
				// A RESULT_OK from the new-post screen comes back to onActivityResult and triggers
				// refresh().
				startActivityForResult(intent, REQUESTCODE_NEWCIRCLE);
			}
		});
		adapter = new CircleAdapter(this, circleList);
		adapter.setListener(new CircleAdapter.UpdateListener() {

			@Override
			public void pingLun(String circleId) {
				CircleActivity.this.type = TYPE_PINGLUN;
				efInfoBean.setCircleId(circleId);
				llExtend.setVisibility(View.VISIBLE);
				edtSendMsg.setText("");
				edtSendMsg.setHint("评论");
			}

			@Override
			public void huifu(String circleId, String targetId) {
				CircleActivity.this.type = TYPE_HUIFU;
				refInfoBean.setCircleId(circleId);
				refInfoBean.setTargetId(targetId);
				llExtend.setVisibility(View.VISIBLE);
				edtSendMsg.setText("");
				edtSendMsg.setHint("回复");
			}

			@Override
			public void refreshUI() {
				refresh();
			}

			@Override
			public void delete(String circleId) {
				CircleIdInfoBean bean = new CircleIdInfoBean();
				bean.setCircleId(circleId);
				pushEventNoProgress(EventCode.HTTP_REMOVEMYFRIENDCIRCLE,
						CommonUtils.getParams(bean, ActionType.REMOVEMYFRIENDCIRCLE));
			}
		});
		lvCircle.setAdapter(adapter);

		lvCircle.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the list closes the input bar and the keyboard; returning false
				// leaves the touch to the list so scrolling and clicks still work.
				llExtend.setVisibility(View.GONE);

				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (getCurrentFocus() != null)
						((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(getCurrentFocus()
												.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});
		listViewFooterView = inflater.inflate(R.layout.mode_more, null);
		noMoreText = listViewFooterView.findViewById(R.id.no_more);
		loadingText = listViewFooterView
				.findViewById(R.id.load_more);
		lvCircle.addFooterView(listViewFooterView);
		// Hidden until a load starts or the last page is reached.
		listViewFooterView.setVisibility(View.GONE);
		// Title and header start fully transparent and are faded in by the scroll listener.
		setTitleTextColor(Color.parseColor("#00000000"));
		setHeaderBg(Color.parseColor("#00ffffff"));
		swipeRefreshLayout.setColorSchemeResources(R.color.color_main,
				R.color.color_main, R.color.color_main, R.color.color_main);
		lvCircle.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 运行在IDLE的状态下
					if (lvCircle.getLastVisiblePosition() == (lvCircle
							.getCount() - 1)) {// 如果它的位置等于总的数量
						// An empty list means the first page has not arrived yet, so no page is
						// loaded.
						if (circleList.size() != 0) {
							load();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// Records the first visible row's size and offset on every scroll callback so
				// getScrollY can sum the rows above it.
				mCurrentFirstVisibleItem = firstVisibleItem;
				View firstVisibleItemView = view.getChildAt(0);
				if (firstVisibleItemView != null) {
					ItemRecord itemRecord = (ItemRecord) recordSp
							.get(firstVisibleItem);
					if (itemRecord == null) {
						itemRecord = new ItemRecord();
					}
					itemRecord.height = firstVisibleItemView.getHeight();
					itemRecord.top = firstVisibleItemView.getTop();
					recordSp.append(firstVisibleItem, itemRecord);
					int scrollHeight = getScrollY();
					// The first 500 px of scrolling leave the bar transparent; the next 500 px map
					// onto 21 steps, capped at index 20. At 750 px scrolled, 250 / 500 * 21 =
					// 10.5, which truncates to 10; at 1000 px or more the index is 20.
					float fadeScroll = scrollHeight - 500;

					if (fadeScroll < 0) {
						fadeScroll = 0;
					}

					int transparent = (int) (fadeScroll / 500 * 21);
					if (transparent > 20) {
						transparent = 20;
					}
					// The chosen entry of AppContext.transparentCode is put in front of the colour
					// as its alpha pair, white for the bar and black for the title.
					setHeaderBg(Color.parseColor("#"
							+ AppContext.transparentCode[transparent]
							+ "ffffff"));
					setTitleTextColor(Color.parseColor("#"
							+ AppContext.transparentCode[transparent]
							+ "000000"));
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
				// Rebuilds from the current text and adds the emoji at the end, not at the cursor.
				sb = new StringBuffer(edtSendMsg.getText().toString());
				sb.append(emojicon.getEmojiText());
				edtSendMsg.setText(sb.toString());
			}

			@Override
			public void onDeleteImageClicked() {
				if (!TextUtils.isEmpty(edtSendMsg.getText())) {
					// A soft-keyboard DEL press, so the input handles it as a single backspace.
					KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
							KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
							KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
					// Uses the field's own delete handling, so a multi-character emoji token is
					// removed the way the field removes it.
					edtSendMsg.dispatchKeyEvent(event);
				}
			}
		});

		rlFace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (getCurrentFocus() != null)
						((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(getCurrentFocus()
												.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Toggles the panel; clearing focus when it opens keeps the focus listener below
				// from hiding it again.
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
			public void onFocusChange(View v, boolean hasFocus) {
				// Focusing the text field closes the emoji panel so the panel and keyboard do not
				// show together.
				if (hasFocus) {
					if (emojiconMenu.getVisibility() == View.VISIBLE) {
						emojiconMenu.setVisibility(View.GONE);
					}
				}
			}
		});
		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = edtSendMsg.getText().toString();
				if (CommonUtils.isEmpty(content)) {
					CommonUtils.showToast("请输入内容");
					return;
				}
				if (TYPE_HUIFU.equals(type)) {
					// A reply needs both the post id and the target id that the huifu callback
					// stored.
					if (CommonUtils.isEmpty(refInfoBean.getCircleId())
							|| CommonUtils.isEmpty(refInfoBean.getTargetId())) {
						CommonUtils.showToast("数据有误");
						return;
					}
					// The text goes over as Base64 of its bytes in the platform default charset,
					// which is UTF-8 on Android.
					refInfoBean.setContent(Base64.encode(content.getBytes()));
					pushEventNoProgress(EventCode.HTTP_REVERTEVALUATEFRIENDCIRCLE, CommonUtils.getParams(refInfoBean,
							ActionType.REVERTEVALUATEFRIENDCIRCLE));
				} else if (TYPE_PINGLUN.equals(type)) {
					if (CommonUtils.isEmpty(efInfoBean.getCircleId())) {
						CommonUtils.showToast("数据有误");
						return;
					}
					efInfoBean.setContent(Base64.encode(content.getBytes()));
					pushEventNoProgress(EventCode.HTTP_EVALUATEFRIENDCIRCLE,
							CommonUtils.getParams(efInfoBean, ActionType.EVALUATEFRIENDCIRCLE));
				}
				// The input is cleared and closed right after sending, without waiting for the
				// reply; a successful reply clears it again and refreshes.
				edtSendMsg.setText("");
				emojiconMenu.setVisibility(View.GONE);
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (getCurrentFocus() != null)
						((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(getCurrentFocus()
												.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
				}
				llExtend.setVisibility(View.GONE);
			}
		});
		ivBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is created once and reused; its listener is set again on every click.
				if (picDialog == null) {
					picDialog = new ChangeHeadDialog(
							CircleActivity.this);
				}
				picDialog
						.setListener(new ChangeHeadDialog.ChangeHeadDialogListener() {
							@Override
							public void pic() {
								selectPicFromLocal(true, ivBg);
							}

							@Override
							public void capture() {
								selectPicFromCamera(true, ivBg);
							}
						});
				picDialog.show();
			}
		});
	}

	@Override
	protected void returnPicpath(int requestCode, String picPath) {
		// The picked image is compressed and uploaded; the upload reply leads to the HTTP_UPDATEBG
		// request in onEventRunEnd.
		super.returnPicpath(requestCode, picPath);
		pushEventBlock(EventCode.HTTP_UPLOAD,
				PictureUtils.instance().compressFileToFile(
						picPath));
	}

	private void refresh() {
		// Skipped while a refresh or load is out; clearing isOver lets loading resume after the
		// list was at its end.
		if (!isLoading && !isRefreshing) {
			listViewFooterView.setVisibility(View.GONE);
			isRefreshing = true;
			isOver = false;
			refreshData();
		}
	}

	// 刷新列表
	private void refreshData() {
		emojiconGroupList.add(new EaseEmojiconGroupEntity(R.drawable.ee_1, Arrays
				.asList(EaseDefaultEmojiconDatas.getData())));
		// Restarts at page 1; the reply moves page on to 2.
		page = 1;
		EmptyInfoBean bean = new EmptyInfoBean();
		pushEventNoProgress(EventCode.HTTP_LISTALLFRIENDCIRCLE,
				CommonUtils.getParams(bean,
						ActionType.LISTALLFRIENDCIRCLE, "refresh",
						page, pageSize));
	}

	// 加载动作
	private void load() {
		// Only one list request at a time, and none after the last page.
		if (!isRefreshing && !isLoading) {
			if (!isOver) {
				isLoading = true;
				listViewFooterView.setVisibility(View.VISIBLE);
				loadingText.setVisibility(View.VISIBLE);
				noMoreText.setVisibility(View.GONE);
				isOver = false;
				// 在这里执行加载动作
				getData();
			}
		}
	}

	private void getData() {
		EmptyInfoBean bean = new EmptyInfoBean();
		// Sends the current page; the reply tagged "load" moves page on by one.
		pushEventNoProgress(EventCode.HTTP_LISTALLFRIENDCIRCLE,
				CommonUtils.getParams(bean,
						ActionType.LISTALLFRIENDCIRCLE, "load",
						page, pageSize));
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.getEventCode() == EventCode.HTTP_LISTALLFRIENDCIRCLE) {
			if (event.isSuccess()) {
				CircleBeanResponseParams result = (CircleBeanResponseParams) event
						.getReturnParamAtIndex(0);
				if (result != null && result.getInfo() != null) {
					if ("refresh".equals(result.getInvoker())) {
						// Refresh reply: page moves on, the old rows are cleared and replaced with
						// this first page.
						page++;
						circleList.clear();
						adapter.updateData(result.getInfo());
						// Fewer rows than pageSize marks the last page; with pageSize 10, a reply
						// of 7 rows sets isOver and shows "no more".
						if (result.getInfo().size() < pageSize) {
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
						// Load reply: rows are appended; a full page hides the footer so the next
						// scroll to the end loads again.
						page++;

						adapter.addAll(result.getInfo());

						if (result.getInfo().size() < pageSize) {
							isOver = true;
							listViewFooterView.setVisibility(View.VISIBLE);
							noMoreText.setVisibility(View.VISIBLE);
							loadingText.setVisibility(View.GONE);
						} else {
							listViewFooterView.setVisibility(View.GONE);
						}
					}
					// This local list shadows the field; the first post's id is saved under
					// AppContext.KEY_CIRCLE_ID.
					List<CircleBean> circleList = adapter.getData();
					if (circleList != null && circleList.size() > 0) {
						PreManager.putString(
								this,
								AppContext.KEY_CIRCLE_ID,
								circleList.get(0).getId());
					}
				} else {
					// No usable data: the footer's "no more" text acts as the empty marker when
					// the field list holds no rows.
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
				// A deleted post disappears by reloading from the first page.
				refresh();
			} else {
				CommonUtils.showToast(event.getFailMessage());
			}
		} else if (event.getEventCode() == EventCode.HTTP_REVERTEVALUATEFRIENDCIRCLE ||
				event.getEventCode() == EventCode.HTTP_EVALUATEFRIENDCIRCLE) {
			if (event.isSuccess()) {
				edtSendMsg.setText("");
				emojiconMenu.setVisibility(View.GONE);
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (getCurrentFocus() != null)
						((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(getCurrentFocus()
												.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
				}
				llExtend.setVisibility(View.GONE);
				// Reloads from the first page so the new comment or reply shows.
				refresh();
			} else {
				CommonUtils.showToast(event.getFailMessage());
			}
		} else if (event.getEventCode() == EventCode.HTTP_UPLOAD) {
			if (event.isSuccess()) {
				UploadResponseParams result = (UploadResponseParams) event
						.getReturnParamAtIndex(0);
				// Only the first uploaded file's URL is used as the new background.
				if (result != null
						&& !CommonUtils.isEmpty(result.getInfo().get(0)
						.getUrl())) {
					// Kept in bgUrl until the HTTP_UPDATEBG reply arrives, since that reply does
					// not carry the URL.
					bgUrl = result.getInfo().get(0)
							.getUrl();
					UpdateBgInfoBean bean = new UpdateBgInfoBean();
					bean.setBg(result.getInfo().get(0).getUrl());
					pushEventBlock(EventCode.HTTP_UPDATEBG,
							CommonUtils.getParams(bean, ActionType.UPDATEBG));
				}
			} else {
				CommonUtils.showToast(event.getFailMessage());
			}
		} else if (event.getEventCode() == EventCode.HTTP_UPDATEBG) {
			if (event.isSuccess()) {
				// On success the image is shown and stored in the cached login user, which
				// initView reads for the header background.
				if (!CommonUtils.isEmpty(bgUrl)) {
					ImageLoaderUtil.display(CommonUtils.dealUrl(bgUrl), ivBg);
					loginBean.setBg(bgUrl);
					PreManager.put(getApplicationContext(),
							"LOGIN_USER_KEY", loginBean);
				}
			} else {
				// Cleared on failure so a later success cannot show an old URL.
				bgUrl = "";
				CommonUtils.showToast(event.getFailMessage());
			}
		}
	}

	/**
	 * Carries the uploaded background URL from the upload reply to the update reply.
	 */
	private String bgUrl;

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
									final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK from the new-post screen reloads the feed; a cancel leaves it as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUESTCODE_NEWCIRCLE :
					refresh();
					break;
			}
		}
	}

	private void showEmpty(boolean isShow) {
		// Reuses the footer's "no more" text to mark an empty feed; hiding the footer removes the
		// marker.
		if (isShow) {
			listViewFooterView.setVisibility(View.VISIBLE);
			noMoreText.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.GONE);
		} else {
			listViewFooterView.setVisibility(View.GONE);
		}
	}
}
