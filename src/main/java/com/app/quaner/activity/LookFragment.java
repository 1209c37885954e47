/*
 * Shows a square advert carousel that advances on its own, three tiles that open the circle,
 * vow-garden and welfare-ranking screens, and a red dot with a portrait for the newest nearby
 * circle. initView runs once from onActivityCreated and wires the pager, the touch pausing and the
 * clicks. Each onResume then calls getData, which fires two background requests whose results both
 * arrive in onEventRunEnd. The advert result rebuilds the dots and the page views and restarts the
 * carousel, which is a Handler chain guarded by isLoop so that repeated start and stop calls never
 * stack posts.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.quaner.AppContext;
import com.app.quaner.BaseFragment;
import com.app.quaner.MyApplication;
import com.app.quaner.R;
import com.app.quaner.bean.AdvertType;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.request.GetAdvertsBean;
import com.app.quaner.net.response.AdvertsResponseParams;
import com.app.quaner.net.response.GetNearlyCircleResponseBean;
import com.app.quaner.net.response.GetNearlyCircleResponseParam;
import com.app.quaner.net.response.GuangGaoBean;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.GlideUtils;
import com.app.quaner.utils.PreManager;
import com.app.quaner.view.GuangGaoPagerAdapter;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class LookFragment extends BaseFragment {

    private RelativeLayout rlCircle;
    private RelativeLayout rlVowgarden;

    private LoginOrRegisterResponseInfoBean bean;
    private ImageView ivCircle;
    private View redPoint;
    private TextView tvLocation;
    private ViewPager mViewPager;
    private GuangGaoPagerAdapter adapter;
    private LinearLayout dotLayout;//轮播下标
    /**
     * Handed to the adapter as its page list, so it is cleared and refilled in place, never
     * replaced.
     */
    private List<View> viewList = new ArrayList<>();
    private List<GuangGaoBean> adverts = new ArrayList<>();//轮播图片信息列表
    /**
     * Built by initDots with one indicator per advert, indexed the same way as the pager's pages.
     */
    private ImageView[] dotViews;
    private RelativeLayout welfare_ranks;
    private RelativeLayout rlNearBy;

    /**
     * The runnable increments this and wraps it by imgsize, and onPageSelected overwrites it after
     * a swipe, so auto-advance continues from the page the user left.
     */
    private int autoIndex = 0;//轮播计数

    /**
     * Advert count, the divisor that wraps autoIndex back to the first page.
     */
    private int imgsize = 0;

    /**
     * True while a tick is posted or the chain is running; it keeps a second start from posting a
     * second chain.
     */
    private boolean isLoop = false;

    /**
     * Posts the first tick 6 seconds out, and only when no chain is running and the pager exists,
     * so calling this twice still posts once.
     */
    public void startLoopViewPager() {
        if (!isLoop && mViewPager != null) {
            handler.postDelayed(runnable, 6000);
            isLoop = true;
        }
    }

    /**
     * Clearing the flag after removing the pending tick lets the next startLoopViewPager post
     * again.
     */
    public void stopLoopViewPager() {
        if (isLoop && mViewPager != null) {
            handler.removeCallbacks(runnable);
            isLoop = false;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_look);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Refetches on every resume, so coming back from the circle screen re-checks whether the red
     * dot still applies.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    private void initView() {
        rlCircle = contentView.findViewById(R.id.rl_circle);
        rlVowgarden = contentView.findViewById(R.id.rl_vowgarden);
        welfare_ranks = contentView.findViewById(R.id.welfare_ranks);
        ivCircle = contentView.findViewById(R.id.iv_circlehead);
        redPoint = contentView.findViewById(R.id.view_redpoint);
        tvLocation = contentView.findViewById(R.id.tv_location);
        rlCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CircleActivity.class);
                getActivity().startActivity(intent);
            }
        });
        rlVowgarden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VowGardenActivity.class);
                getActivity().startActivity(intent);
            }
        });
        welfare_ranks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WelfareRanksActivity.class);
                getActivity().startActivity(intent);
            }
        });
        mViewPager = contentView.findViewById(R.id.viewpager_guanggao);
        // The pager is made square at screen width and pulled up by a fifth of it; a 1080 px wide
        // screen gives 1080 by 1080 with a top margin of -216.
        int screenWidth = CommonUtils.getScreenWidth(getActivity());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        params.height = screenWidth;
        params.width = screenWidth;
        params.topMargin = (int) (-0.2 * screenWidth);
        mViewPager.setLayoutParams(params);
        dotLayout = contentView.findViewById(R.id.ly_dot);

        // The adapter starts with an empty viewList, and the pages appear once the advert result
        // fills it.
        adapter = new GuangGaoPagerAdapter(viewList);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Syncing the counter here makes the next automatic tick go to page i + 1.
                autoIndex = i;//计数选中页面
                // Exactly one dot, the one whose index matches the new page, ends up selected.
                for (int j = 0; j < dotViews.length; j++) {
                    if (j == i) {//选中下标
                        dotViews[j].setSelected(true);
                    } else {
                        dotViews[j].setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Starts the chain at once, before any advert has arrived; the runnable handles the case
        // of no pages yet.
        startLoopViewPager();
        // Auto-advance pauses while a finger is down or moving and resumes on up or cancel.
        // Returning false leaves the event to the ViewPager, so swiping still works.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://停止轮播
                    case MotionEvent.ACTION_MOVE:
                        stopLoopViewPager();
                        break;
                    case MotionEvent.ACTION_UP://轮播
                    case MotionEvent.ACTION_CANCEL:
                        startLoopViewPager();
                        break;
                }
                return false;
            }
        });
        mViewPager.setCurrentItem(0);
    }

    /**
     * Reads the saved login user, then requests the KANKAN-type adverts for platform 2 and the
     * nearby circle, neither with a progress indicator. Each answer comes back through
     * onEventRunEnd, keyed by its EventCode.
     */
    private void getData() {
        bean = PreManager.get(MyApplication.instance.getApplicationContext(), "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class);
        GetAdvertsBean param = new GetAdvertsBean();
        param.setType(AdvertType.KANKAN.getType());
        param.setPlatform(2);
        pushEventNoProgress(EventCode.HTTP_GETADVERTS, CommonUtils.getParams(param, ActionType.GETADVERTS));
        pushEventNoProgress(EventCode.HTTP_GETNEARLYCIRCLE, CommonUtils.getParams(new EmptyInfoBean(), ActionType.GETNEARLYCIRCLE));
    }

    /**
     * 初始化指示圆点
     */
    private void initDots(LinearLayout linearLayout, List<GuangGaoBean> list) {
        // An empty list leaves the existing dots and dotViews as they are.
        if (list.size() > 0) {
            // Each dot is 5 dp square, with 3 dp margins on the left, right and bottom.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUtils.dip2px(getActivity(), 5),
                    CommonUtils.dip2px(getActivity(), 5));
            lp.setMargins(CommonUtils.dip2px(getActivity(), 3), 0, CommonUtils.dip2px(getActivity(), 3),
                    CommonUtils.dip2px(getActivity(), 3));

            dotViews = new ImageView[list.size()];
            // Old dots are removed first so that a repeated advert result does not add a second
            // row.
            linearLayout.removeAllViews();
            for (int j = 0; j < list.size(); j++) {
                ImageView view = new ImageView(getActivity());
                view.setLayoutParams(lp);
                view.setImageResource(R.drawable.selector_dot);//设置drawable文件
                if (j == 0) {//设置首页面被选中
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
                dotViews[j] = view;
                linearLayout.addView(view);
            }
        }
    }

    /**
     * A Handler made with no looper argument binds to the creating thread's looper, so the ticks
     * run on that thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself only while the pager has pages; with none, this run ends the chain
            // and the adverts' arrival starts it again.
            if (mViewPager.getChildCount() > 0) {
                // Reposting before advancing keeps the 6-second rhythm. With imgsize 3 and
                // autoIndex going from 2 to 3, 3 % 3 gives 0 and the pager wraps to the first
                // page.
                handler.postDelayed(this, 6000);
                autoIndex++;
                mViewPager.setCurrentItem((autoIndex) % imgsize, true);
            } else {
                isLoop = false;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops the runnable from touching the pager after the fragment
        // is destroyed.
        if(handler != null && runnable != null ) {
            handler.removeCallbacks(runnable);
        }
    }


    /**
     * Both indicators are hidden first and shown again only when the nearby circle's id differs
     * from the one stored under KEY_CIRCLE_ID; a null circle keeps them hidden. The portrait comes
     * from the circle's URL, or from the default head drawable when that URL is empty.
     */
    private void refreshView(GetNearlyCircleResponseBean dataInfo) {
        boolean isShow = true;
        redPoint.setVisibility(View.GONE);
        ivCircle.setVisibility(View.GONE);
        if (dataInfo != null) {
            String id = PreManager.getString(getContext(), AppContext.KEY_CIRCLE_ID);
            // With no stored id, isShow stays true and the indicator appears.
            if(id != null && id.equals(dataInfo.getId())){
                isShow = false;
            }
            Log.e("isShow__", "isShow:"+id);
            if(isShow == false){
                return;
            }
            redPoint.setVisibility(View.VISIBLE);
            ivCircle.setVisibility(View.VISIBLE);
            if(!CommonUtils.isEmpty(dataInfo.getPortraitUrl())){
                GlideUtils.glideRound3(getContext(), CommonUtils.dealUrl(dataInfo.getPortraitUrl()), ivCircle);
            }else{
                GlideUtils.glideRound3(getContext(), R.drawable.icon_quaner_head, ivCircle);
            }
        }
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.isSuccess()) {
            if (event.getEventCode() == EventCode.HTTP_GETADVERTS) {
                AdvertsResponseParams dataInfo = (AdvertsResponseParams) event.getReturnParamAtIndex(0);
                // A missing or empty advert list leaves the current carousel untouched.
                if (dataInfo != null && dataInfo.getInfo() != null && dataInfo.getInfo().size() > 0) {
                    // adverts, imgsize, dots and pages are replaced together, so page count, dot
                    // count and the modulo in the runnable stay in step.
                    adverts = dataInfo.getInfo();//轮播数据
                    imgsize = adverts.size();
                    initDots(dotLayout, adverts);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    // Each advert becomes a center-cropped ImageView loaded from its picUrl, and a
                    // click on it opens the web screen with that advert's title and outUrl.
                    viewList.clear();
                    for (int i = 0; i < adverts.size(); i++) {
                        // Declared final so that each click listener captures its own advert.
                        final GuangGaoBean data = adverts.get(i);
                        ImageView view = new ImageView(getActivity());
                        view.setLayoutParams(params);
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Glide.with(getContext()).load(CommonUtils.dealUrl(data.getPicUrl())).into(view);
                        viewList.add(view);
                        //设置滑动内容的点击事件
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), UrlWebClientActivity.class);
                                intent.putExtra("key_UrlWebClientActivity_title", data.getTitle());
                                intent.putExtra("url", data.getOutUrl());
                                getActivity().startActivity(intent);
                            }
                        });
                    }
                    // The adapter is notified only after viewList is refilled, so it reads the new
                    // page count.
                    adapter.notifyDataSetChanged();
                    // Restarts a chain that ended while there were no pages; this does nothing if
                    // a chain is already running.
                    startLoopViewPager();
                }
            }

            if (event.getEventCode() == EventCode.HTTP_GETNEARLYCIRCLE) {
                GetNearlyCircleResponseParam dataInfo = (GetNearlyCircleResponseParam) event.getReturnParamAtIndex(0);
                // Only the first nearby circle is used, and an empty list reaches refreshView as
                // null, which hides the indicator.
                if (dataInfo != null && dataInfo.getInfo() != null && dataInfo.getInfo().size() > 0) {
                    refreshView(dataInfo.getInfo().get(0));
                } else {
                    refreshView(null);
                }

            }

        } else {
            CommonUtils.showToast(event.getFailMessage());
        }
    }
}
