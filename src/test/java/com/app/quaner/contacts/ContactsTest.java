/*
 * Checks the main screen's contacts tab and the screens it opens: letter-sorted rows, pull to
 * refresh, the letter bar, search, the notice and group rows, contact details with remark, circle,
 * chat and report, adding a friend by phone, deleting on long press, and the notice badge. Most
 * tests start from contactsTab(), which fills the fields and list used by row() and name(). The
 * adapter's position 0 is a header, so three contacts give four rows, and row(n) reads adapter
 * position n + 1. Backend state is checked through the app's own requests or the backend's contact
 * module.
 */
package com.app.quaner.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.quaner.AppContext;
import com.app.quaner.R;
import com.app.quaner.Users;
import com.app.quaner.activity.AddFriendActivity;
import com.app.quaner.activity.ContactDetailActivity;
import com.app.quaner.activity.ContactFragment;
import com.app.quaner.activity.FriendCircleActivity;
import com.app.quaner.activity.MainActivity;
import com.app.quaner.activity.QuanListActivity;
import com.app.quaner.activity.QuanerFragment;
import com.app.quaner.activity.RemarkActivity;
import com.app.quaner.activity.ReportActivity;
import com.app.quaner.activity.SystemNoticeActivity;
import com.app.quaner.im.dao.MyDatabaseOperator;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.response.ContactResponseParams;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import standin.backend.ContactModule;

/** E1–E6 and C6: the contacts tab and the screens it opens. */
public class ContactsTest extends AreaTest {

    /**
     * Set by contactsTab() or by the test itself; JUnit builds a new instance for each test, so
     * nothing carries over between tests.
     */
    private LoginOrRegisterResponseInfoBean li, zhang, numbered, wang, me;
    private ListView list;

    /** Me with three contacts: "Li Lei", 张三 (a remark) and one who is only a phone number; Wang is no contact. */
    private MainActivity contactsTab() {
        // Each user() call leaves the app logged in as that user, so "我" is registered last and
        // becomes the owner of the address list uploaded next. Wang is registered but only added
        // later, by the refresh test.
        wang = user("Wang");
        li = user("Li Lei");
        zhang = user("zhang");
        numbered = Users.loggedIn(Users.newPhone());
        me = user("我");
        // Li and the numbered user get no name (null), so their rows show Li's nickname and the
        // bare phone number; zhang is listed under the name "张三".
        contacts(li, null, zhang, "张三", numbered, null);
        MainActivity main = main();
        main.findViewById(R.id.contact_icon).performClick();
        list = fragment(main, ContactFragment.class).getView().findViewById(R.id.contact_list);
        // Four rows are the header plus the three contacts.
        waitForRows(list, 4);
        return main;
    }

    private View row(int position) {
        // Adds 1 to skip the header row; e.g. row(0) is adapter position 1.
        return list.getAdapter().getView(position + 1, null, list);
    }

    private String name(int position) {
        return ((TextView) row(position).findViewById(R.id.tv_alias)).getText().toString();
    }

    @Test
    public void theListIsSortedByLetterWithPhoneNumbersLastRefreshesAndJumpsByLetter() throws Exception {
        MainActivity main = contactsTab();
        assertEquals("Li Lei", name(0));
        assertEquals("张三", name(1));
        assertEquals(numbered.getMobile(), name(2));
        assertEquals("L", ((TextView) row(0).findViewById(R.id.tv_alpha)).getText().toString());
        // Row 1 shows its letter section because its letter (Z) differs from the row before it
        // (L).
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.ll_alpha).getVisibility());
        assertEquals("Z", ((TextView) row(1).findViewById(R.id.tv_alpha)).getText().toString());
        // A contact known only by phone number is filed under "#", after the letters.
        assertEquals("#", ((TextView) row(2).findViewById(R.id.tv_alpha)).getText().toString());

        // A friend added elsewhere shows after a pull to refresh.
        contacts(wang, null);
        SwipeRefreshLayout refresh = main.findViewById(R.id.srl_contactlist);
        // SwipeRefreshLayout keeps its refresh callback in the private mListener; calling it
        // directly does what a pull would do, without simulating the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Five rows are the header plus four contacts.
        waitForRows(list, 5);
        // "Wang" sorts between "Li Lei" (L) and "张三" (Z), so it becomes name(1).
        assertEquals("Wang", name(1));
        assertFalse(refresh.isRefreshing());

        // The letter bar's last letter, "#", selects the phone-number contact, the last row.
        View bar = main.findViewById(R.id.fast_scroller);
        // A touch-down at the bar's horizontal middle, one pixel above its bottom, lands on the
        // last letter.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN,
                bar.getWidth() / 2f, bar.getHeight() - 1f, 0));
        // Gives the list time to apply the selection before it is read.
        passTime(100);
        // Position 4 is the header (0), Li Lei (1), Wang (2), 张三 (3), then the phone-number
        // contact (4).
        assertEquals(4, list.getSelectedItemPosition());

        // Neither the loaded nor the refreshed contacts are written to the log.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Every captured log line is checked for both phone numbers, and the failure message
            // is the offending line.
            assertFalse(item.msg, item.msg.contains(li.getMobile()) || item.msg.contains(wang.getMobile()));
        }
    }

    @Test
    public void theSearchFiltersTheLoadedListAndClearingItBringsAllBack() {
        MainActivity main = contactsTab();
        EditText search = main.findViewById(R.id.edt_search);
        search.setText("张");
        // "张" matches only 张三, so two rows remain: the header and that contact.
        waitForRows(list, 2);
        assertEquals("张三", name(0));
        search.setText("nobody");
        // With no match only the header is left, and a toast says nothing was found.
        waitForRows(list, 1);
        waitForToast("未搜索到结果");
        search.setText("");
        // Clearing the text brings back the full loaded list, with the phone-number contact still
        // third.
        waitForRows(list, 4);
        assertEquals(numbered.getMobile(), name(2));
    }

    @Test
    public void theNoticeAndGroupRowsOpenTheirScreens() {
        MainActivity main = contactsTab();
        main.findViewById(R.id.rl_qunliao).performClick();
        opened(main, QuanListActivity.class);
        // rl_gonggao is looked up within the contacts tab because the groups tab uses the same id.
        inTab(main, R.id.rl_gonggao).performClick();
        opened(main, SystemNoticeActivity.class);
    }

    /** A view of the contacts tab (its list header included), where the groups tab has the same ids. */
    private static View inTab(MainActivity main, int id) {
        return fragment(main, ContactFragment.class).getView().findViewById(id);
    }

    @Test
    public void theDetailShowsTheContactSetsTheRemarkAndOpensCircleChatAndReport() {
        MainActivity main = contactsTab();
        // Adapter position 1 is the first contact after the header, Li Lei.
        list.performItemClick(row(0), 1, 1);
        ContactDetailActivity detail = opened(main, ContactDetailActivity.class);
        TextView name = detail.findViewById(R.id.tv_name);
        // The nickname arrives from a request, so the test waits for the "昵称：" line to show it.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_nick)).getText().toString().equals("昵称：Li Lei"));

        detail.findViewById(R.id.rl_remark).performClick();
        RemarkActivity remark = openedForResult(detail, RemarkActivity.class);
        EditText edit = remark.findViewById(R.id.edt_remarkname);
        // The remark editor opens with the name currently shown.
        assertEquals("Li Lei", edit.getText().toString());
        // A remark made only of a space is refused with a toast, and the editor stays open.
        edit.setText(" ");
        remark.findViewById(R.id.iv_right).performClick();
        waitForToast("输入完整");
        edit.setText("老李");
        remark.findViewById(R.id.iv_right).performClick();
        waitFor(remark::isFinishing);
        // The remark screen was started for a result, so its result is handed back to the detail
        // screen, which then shows the new name.
        returnResult(detail, remark);
        assertEquals("老李", name.getText().toString());
        ContactResponseParams saved = (ContactResponseParams) ok(EventCode.HTTP_GETADDRESSLIST,
                CommonUtils.getParams(new EmptyInfoBean(), ActionType.GETADDRESSLIST)).getReturnParamAtIndex(0);
        // The new remark must also be stored on the backend, as the name of Li's entry in my
        // address list.
        assertEquals("老李", saved.getInfo().stream().filter(c -> c.getMobile().equals(li.getMobile())).findFirst().get().getName());

        detail.findViewById(R.id.rl_circle).performClick();
        assertEquals(FriendCircleActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.btn_chat).performClick();
        // The chat is opened with Li's chat-service user name as its id extra.
        assertEquals(li.getHxUsername(), shadowOf(detail).getNextStartedActivity().getStringExtra("key_ChatActivity_id"));

        detail.findViewById(R.id.tv_report).performClick();
        ReportActivity report = opened(detail, ReportActivity.class);
        // The report screen shows the contact's nickname, not the remark just set.
        assertEquals("Li Lei", ((TextView) report.findViewById(R.id.tv_name)).getText().toString());
        ((EditText) report.findViewById(R.id.et_reason)).setText("发广告");
        report.findViewById(R.id.btn_commit).performClick();
        waitFor(report::isFinishing);
        waitForToast("收到举报，平台将对此用户进行审核！");
    }

    @Test
    public void aFriendAddedByPhoneIsInBothListsAndAnUnknownPhoneIsRefused() throws Exception {
        LoginOrRegisterResponseInfoBean friend = user("Friend");
        // Registered after the friend so the app is logged in as me, who starts with no contacts;
        // the list therefore holds only its header.
        me = user("我");
        MainActivity main = main();
        main.findViewById(R.id.contact_icon).performClick();
        list = fragment(main, ContactFragment.class).getView().findViewById(R.id.contact_list);
        waitForRows(list, 1);
        main.findViewById(R.id.rl_addfriend).performClick();
        AddFriendActivity add = openedForResult(main, AddFriendActivity.class);
        EditText phone = add.findViewById(R.id.edt_phone);
        // A five-digit number is refused as malformed before anything is sent.
        phone.setText("12345");
        add.findViewById(R.id.btn_add).performClick();
        waitForToast("请输入正确的手机号");
        phone.setText("13000000000");
        add.findViewById(R.id.btn_add).performClick();
        // A well-formed number that nobody registered with is refused by the backend, and the
        // screen stays open for another try.
        waitForToast("该手机号未注册");
        assertFalse(add.isFinishing());

        phone.setText(friend.getMobile());
        ((EditText) add.findViewById(R.id.edt_name)).setText("Buddy");
        // The friend's real number, with "Buddy" as the name the friend is saved under.
        add.findViewById(R.id.btn_add).performClick();
        waitFor(add::isFinishing);
        returnResult(main, add);
        // The reload and the upload go out together, in either order: once both are answered and
        // the contact is stored, a pull to refresh shows it.
        waitFor(() -> !dialog().isShowing() && backend.module(ContactModule.class).inContacts(me.getId(), friend.getId()));
        // Same reflection on mListener as above, to trigger a refresh by hand.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.srl_contactlist))).onRefresh();
        waitForRows(list, 2);
        // The header plus Buddy; the contact is listed under the name given when adding, not under
        // the nickname.
        assertEquals("Buddy", name(0));
        // Adding a friend also puts me in the friend's contacts.
        assertTrue(backend.module(ContactModule.class).inContacts(friend.getId(), me.getId()));
    }

    @Test
    public void aDeletedFriendIsGoneFromTheList() {
        MainActivity main = contactsTab();
        // row(1) is 张三, at adapter position 2; the long-click listener is called directly to open
        // the delete confirmation.
        list.getOnItemLongClickListener().onItemLongClick(list, row(1), 2, 2);
        TextView question = dialog().findViewById(R.id.tv_msg);
        assertTrue(question.getText().toString().contains("张三"));
        dialog().findViewById(R.id.tv_sure).performClick();
        // Three rows are the header plus the two contacts left.
        waitForRows(list, 3);
        assertEquals("Li Lei", name(0));
        assertEquals(numbered.getMobile(), name(1));
        assertFalse(backend.module(ContactModule.class).inContacts(me.getId(), zhang.getId()));
    }

    @Test
    public void readingTheNoticesClearsTheBadgeAndTheBanner() {
        // A fresh user with no contacts; the welcome notice is the only unread item.
        user("我");
        // The controller is kept so the main screen can later be stepped through its lifecycle.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The notice banner is in the groups tab's fragment, while the unread badge is in the
        // contacts tab.
        View banner = fragment(main, QuanerFragment.class).getView().findViewById(R.id.rl_gonggao);
        View badge = inTab(main, R.id.unread_msg_number);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("欢迎使用圈尔", ((TextView) fragment(main, QuanerFragment.class).getView().findViewById(R.id.msg_name)).getText().toString());

        banner.performClick();
        SystemNoticeActivity notices = opened(main, SystemNoticeActivity.class);
        ListView rows = notices.findViewById(R.id.lv_notice);
        waitForRows(rows, 1);
        assertEquals("欢迎使用圈尔", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_name)).getText().toString());
        String id = PreManager.getString(notices, AppContext.KEY_SYSTEM_NOTIC_ID);
        // Opening the notice list marks that notice as read (status "1") in the local database,
        // under the id stored in the preferences.
        assertEquals("1", new MyDatabaseOperator(notices).quryNoticeById(id).getStatus());

        // Stopping and resuming the main screen makes it read the unread state again, so the
        // banner and the badge disappear.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> banner.getVisibility() == View.GONE);
        assertEquals(View.GONE, badge.getVisibility());
    }
}
