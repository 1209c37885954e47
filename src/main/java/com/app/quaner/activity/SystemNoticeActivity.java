package com.app.quaner.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.app.quaner.AppContext;
import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.SystemNoticeAdapter;
import com.app.quaner.bean.NoticeBean;
import com.app.quaner.im.dao.MyDatabaseOperator;
import com.app.quaner.im.dao.MySQLiteOpenHelper;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.response.ListNoticeResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * The system notices, newest first (LISTNOTICE, one page: the server counts a listed page as
 * read). What is shown is marked read here too: the notices are stored again as the server now
 * gives them (status "1"), which hides the groups tab's banner, and the newest id is kept under
 * KEY_SYSTEM_NOTIC_ID, which hides the contacts tab's badge.
 */
public class SystemNoticeActivity extends BaseActivity {

    private static final int PAGE_SIZE = 50;

    @ViewInject(R.id.lv_notice)
    private ListView lvNotice;

    private final List<NoticeBean> dataList = new ArrayList<>();
    private SystemNoticeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("系统通知");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        adapter = new SystemNoticeAdapter(this, dataList);
        lvNotice.setAdapter(adapter);
        pushEvent(EventCode.HTTP_LISTNOTICE, CommonUtils.getParams(new EmptyInfoBean(), ActionType.LISTNOTICE, null, 1, PAGE_SIZE));
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.getEventCode() == EventCode.HTTP_LISTNOTICE) {
            if (event.isSuccess()) {
                List<NoticeBean> notices = ((ListNoticeResponseParams) event.getReturnParamAtIndex(0)).getInfo();
                adapter.updateData(notices);
                if (!notices.isEmpty()) {
                    MyDatabaseOperator database = new MyDatabaseOperator(this);
                    database.clearTable(MySQLiteOpenHelper.TAB_NAME_NOTICE);
                    for (NoticeBean notice : notices) {
                        database.saveNotice(notice);
                    }
                    PreManager.putString(this, AppContext.KEY_SYSTEM_NOTIC_ID, notices.get(0).getId());
                }
            } else {
                CommonUtils.showToast(event.getFailMessage());
            }
        }
    }
}
