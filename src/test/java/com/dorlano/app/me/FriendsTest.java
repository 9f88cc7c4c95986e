/*
 * Robolectric tests cover the friends and invite screens reached from the me tab, plus direct
 * calls to the friend endpoints through APIFunction. Accounts are chained by invite keys:
 * newAccount(key) makes an account invited by the owner of that key, so a test builds an inviter,
 * the user, direct friends and second-level friends. UI tests open screens with MeSupport.meTab
 * and follow, then wait on the list's wrapped adapter. BackendSupport.failing runs a block while
 * the named endpoint fails. Contacts answers contact queries once it is registered under the
 * contacts authority.
 */
package com.dorlano.app.me;

import static com.dorlano.app.BackendSupport.text;
import static com.dorlano.app.BackendSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import backend.Account;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.InitMyFriendResultBean;
import com.dorlano.app.bean.MyFriendInfoBean;
import com.dorlano.app.utils.APIFunction;
import com.dorlano.app.view.activity.BindCodeActivity;
import com.dorlano.app.view.activity.ChooseUserPhoneActivity;
import com.dorlano.app.view.activity.InviteFriendActivity;
import com.dorlano.app.view.activity.MyFriendActivity;
import com.dorlano.app.view.activity.SearchFriendActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @After
    public void close() {
        // Runs after every test, whether it passed or failed.
        MeSupport.closeAll();
    }

    /** Both tabs, paging, a friend's popup, sorting by friends, the member filter, copying the inviter's WeChat, search; the bind-code link. */
    @Test
    public void friendsScreens() {
        Account up = BackendSupport.newAccount(null);
        // The inviter's WeChat id is set so the friends screen has a value to copy.
        up.wechatId = "up_wx";
        Account me = BackendSupport.newAccount(up.inviteKey);
        Account first = BackendSupport.newAccount(me.inviteKey);
        MyFriendActivity mf = friends(me, first);
        ListView list = mf.findViewById(R.id.rfl_my_friend);
        // The total counts both levels: first plus ten more direct friends is 11, and Findme,
        // first's invitee, makes 12.
        assertEquals("12", text(mf, R.id.tv_friend_total));
        assertEquals("邀请人：" + up.nickname, text(mf, R.id.tv_invite_name));
        // The list is laid out so its footer can be clicked. The footer loads page 2, taking the
        // direct friends from 10 to 11.
        MeSupport.layout(list);
        mf.findViewById(R.id.ll_refresh_footer).performClick();
        waitFor(() -> rows(list).getCount() == 11);
        BackendSupport.click(mf, R.id.tv_wechat_number);
        assertEquals("up_wx", MeSupport.clipboard());

        // Tab two lists second-level friends, and here only Findme.
        BackendSupport.click(mf, R.id.rl_two);
        waitFor(() -> rows(list).getCount() == 1);
        MeSupport.tapRow(list, 1);
        Dialog popup = ShadowDialog.getLatestDialog();
        // The popup's name is read from the dialog's content view.
        assertEquals("Findme", text(popup.findViewById(android.R.id.content), R.id.tv_fd_name));
        BackendSupport.click(mf, R.id.rl_one);
        waitFor(() -> rows(list).getCount() == 10);
        BackendSupport.click(mf, R.id.swa_total);
        // This sort puts first on top. Among the direct friends, only first has a friend of their
        // own.
        waitFor(() -> rows(list).getCount() == 10 && name(list, 0).equals(first.nickname));
        BackendSupport.click(mf, R.id.rl_filter);
        BackendSupport.click(mf, R.id.tv_show_member);
        // The member filter leaves only first.
        waitFor(() -> rows(list).getCount() == 1 && name(list, 0).equals(first.nickname));

        BackendSupport.click(mf, R.id.serach_friend);
        SearchFriendActivity search = MeSupport.follow(mf, SearchFriendActivity.class);
        EditText key = search.findViewById(R.id.serach_mf_ced);
        // The mixed-case key still finds "Findme".
        key.setText("findME");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.rfl_search_friend);
        waitFor(() -> rows(found).getCount() == 1 && name(found, 0).equals("Findme"));

        BackendSupport.login(up);
        // up has no inviter, so its friends screen, built directly after logging in as up, offers
        // binding an invite code instead of a name.
        MyFriendActivity upFriends = MeSupport.track(Robolectric.buildActivity(MyFriendActivity.class).setup()).get();
        waitFor(() -> text(upFriends, R.id.tv_invite_name).equals("邀请人：绑定邀请码"));
        BackendSupport.click(upFriends, R.id.tv_invite_name);
        MeSupport.started(upFriends, BindCodeActivity.class.getName());
    }

    /** Ten more friends of me beside first and one of first's ("Findme"); the friends screen from the me tab, its first page shown. */
    private static MyFriendActivity friends(Account me, Account first) {
        // After this loop, me has 11 direct friends, more than the first page of 10.
        for (int i = 0; i < 10; i++) BackendSupport.newAccount(me.inviteKey);
        BackendSupport.newAccount(first.inviteKey).nickname = "Findme";
        MainActivity main = MeSupport.meTab(me).get();
        BackendSupport.click(main, R.id.ll_my_friend);
        MyFriendActivity mf = MeSupport.follow(main, MyFriendActivity.class);
        ListView list = mf.findViewById(R.id.rfl_my_friend);
        // Waits for the adapter and a full first page.
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 10);
        return mf;
    }

    /** Paging: a tab switch while the next page loads shows the new tab alone; a next page that failed loads on the retry. */
    @Test
    public void friendsPagingAcrossATabSwitchAndAFailure() {
        Account me = BackendSupport.newAccount(null);
        MyFriendActivity mf = friends(me, BackendSupport.newAccount(me.inviteKey));
        ListView list = mf.findViewById(R.id.rfl_my_friend);
        MeSupport.layout(list);
        View footer = mf.findViewById(R.id.ll_refresh_footer);
        footer.performClick();
        // Switching tabs right after asking for page 2 must leave only the new tab's row.
        mf.findViewById(R.id.rl_two).performClick();
        waitFor(() -> rows(list).getCount() == 1 && name(list, 0).equals("Findme"));
        // Half a second of wall-clock time passes, and the list must still hold one row, so a late
        // page-2 reply is not added to the new tab.
        long later = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > later);
        assertEquals(1, rows(list).getCount());

        BackendSupport.click(mf, R.id.rl_one);
        waitFor(() -> rows(list).getCount() == 10);
        // While the endpoint fails, the footer only produces an error toast.
        BackendSupport.failing("api/myFriends", () -> {
            footer.performClick();
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("err"));
        });
        // Once the endpoint works again, the same footer click loads page 2.
        footer.performClick();
        waitFor(() -> rows(list).getCount() == 11);
    }

    /** Direct and second-level friends, the four sorts, the member filter, paging, and search by nickname over both levels. */
    @Test
    public void friendRules() {
        Account me = BackendSupport.newAccount(null);
        Account a = BackendSupport.newAccount(me.inviteKey), b = BackendSupport.newAccount(me.inviteKey), c = BackendSupport.newAccount(me.inviteKey);
        // me's direct friends are a, b and c; a has a1, c has c1 and c2.
        Account a1 = BackendSupport.newAccount(a.inviteKey), c1 = BackendSupport.newAccount(c.inviteKey), c2 = BackendSupport.newAccount(c.inviteKey);
        a1.nickname = "Apple pie";
        c2.nickname = "apple tart";
        BackendSupport.login(me);
        APIFunction api = RetrofitFactory.getInstence(0).API();
        String uin = String.valueOf(me.uin);
        // Each case lists level, sort, filter, then the expected names in order. For example, c
        // has two friends, a one and b none, so sort "3" expects c, a, b and sort "4" expects b,
        // a, c. Filter "1" keeps c and a; filter "2" keeps b.
        Object[][] cases = {{1, "", "", c, b, a}, {1, "1", "", c, b, a}, {1, "2", "", a, b, c}, {1, "3", "", c, a, b},
                {1, "4", "", b, a, c}, {1, "", "1", c, a}, {1, "", "2", b}, {2, "", "", c2, c1, a1}};
        for (Object[] k : cases) {
            List<MyFriendInfoBean> got = api.myFriends(uin, (Integer) k[0], (String) k[1], (String) k[2], 1, 10).blockingFirst().getData().getCustomerList();
            assertEquals(names(k, 3), names(got));
        }
        InitMyFriendResultBean.DataBean p1 = api.myFriends(uin, 1, "2", "", 1, 2).blockingFirst().getData();
        InitMyFriendResultBean.DataBean p2 = api.myFriends(uin, 1, "2", "", 2, 2).blockingFirst().getData();
        // With a page size of 2, page 1 reports more and page 2 does not. friendNum is 6, the
        // three direct plus three second-level friends.
        assertEquals("yes|no|6", p1.getMore() + "|" + p2.getMore() + "|" + p1.getCustomerMe().getFriendNum());
        assertEquals(names(new Object[]{a, b}, 0) + names(new Object[]{c}, 0), names(p1.getCustomerList()) + names(p2.getCustomerList()));
        // The search matches case-insensitively across both levels: a1 is second level under a, c2
        // under c.
        assertEquals("[Apple pie, apple tart]", names(api.searchFriends(uin, "APPLE", 1, 10).blockingFirst().getData().getCustomerList()));
        // A blank keyword returns a message instead of a list.
        assertEquals("请输入好友昵称", api.searchFriends(uin, " ", 1, 10).blockingFirst().getMessage());
    }

    /** The invite info, copying the code, an SMS to a number picked among a contact's several, and sharing to WeChat and QQ. */
    @Test
    public void inviteFriends() throws Exception {
        WeChatHost.install();
        // The contacts provider answers the contact URI returned below, so the chosen contact
        // resolves to id 7 with its two numbers.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        Account me = BackendSupport.newAccount(null);
        MainActivity main = MeSupport.meTab(me).get();
        BackendSupport.click(main, R.id.ll_invit_friend);
        InviteFriendActivity inv = MeSupport.follow(main, InviteFriendActivity.class);
        waitFor(() -> text(inv, R.id.tv_invite_code).length() > 0);
        assertEquals(me.inviteKey.toUpperCase(), text(inv, R.id.tv_invite_code));
        BackendSupport.click(inv, R.id.tv_invite_copy);
        assertEquals(me.inviteKey.toUpperCase(), MeSupport.clipboard());
        // The SMS body must end with the invite link built from the backend's base URL and the
        // key.
        String url = BackendSupport.start().url() + "h5/invite?key=" + me.inviteKey;

        BackendSupport.click(inv, R.id.rl_con);
        Intent pick = MeSupport.startedAction(inv, Intent.ACTION_PICK);
        // The pick returns contact 7's URI, as the system picker would.
        shadowOf(inv).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        ChooseUserPhoneActivity choose = MeSupport.follow(inv, ChooseUserPhoneActivity.class);
        ListView phones = choose.findViewById(R.id.lv_phone);
        assertEquals(2, phones.getAdapter().getCount());
        // The tap is repeated until a started activity appears. Row 1 is the second number, which
        // the smsto URI must hold.
        waitFor(() -> {
            MeSupport.tapRow(phones, 1);
            return shadowOf(choose).peekNextStartedActivity() != null;
        });
        Intent sms = MeSupport.startedAction(choose, Intent.ACTION_SENDTO);
        assertEquals("smsto:13900000002", sms.getDataString());
        assertEquals(true, sms.getStringExtra("sms_body").endsWith(url));

        BackendSupport.click(inv, R.id.rl_wechat);
        assertNotNull("shared to WeChat", WeChatHost.received());
        // The QQ and Qzone clicks are checked only for running without throwing.
        BackendSupport.click(inv, R.id.rl_qq);
        BackendSupport.click(inv, R.id.rl_qqzone);
    }

    /** The invite info failed to load: SMS, a contact, WeChat, Moments, QQ and Qzone do nothing. */
    @Test
    public void inviteSharesWithoutTheInviteInfo() {
        MainActivity main = MeSupport.meTab(BackendSupport.newAccount(null)).get();
        // While the invite info endpoint fails, none of the six share targets may start an
        // activity.
        BackendSupport.failing("api/inviteInfo", () -> {
            BackendSupport.click(main, R.id.ll_invit_friend);
            InviteFriendActivity inv = MeSupport.follow(main, InviteFriendActivity.class);
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("err"));
            for (int id : new int[]{R.id.rl_msg, R.id.rl_con, R.id.rl_wechat, R.id.rl_group, R.id.rl_qq, R.id.rl_qqzone}) {
                BackendSupport.click(inv, id);
            }
            assertNull(shadowOf(inv).getNextStartedActivity());
        });
    }

    /** The system's contacts: contact 7 with two numbers. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                if (selection.endsWith("= 7")) {
                    c.addRow(new Object[]{"13900000001"});
                    c.addRow(new Object[]{"13900000002"});
                }
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            c.addRow(new Object[]{uri.getLastPathSegment(), "1"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static ListAdapter rows(ListView list) {
        // The lists wrap their adapter with headers and footers. The wrapped adapter gives counts
        // and indexes over friends only.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String name(ListView list, int i) {
        // Builds a fresh view for row i, without using a convertView, and reads the nickname from
        // it.
        View row = rows(list).getView(i, null, list);
        return text(row, R.id.tv_mf_item_name);
    }

    private static String names(List<MyFriendInfoBean> list) {
        List<String> out = new ArrayList<>();
        for (MyFriendInfoBean f : list) out.add(f.getNickname());
        // Formatted as List.toString, "[x, y]", so the expected and actual lists compare as
        // strings.
        return out.toString();
    }

    private static String names(Object[] accounts, int from) {
        List<String> out = new ArrayList<>();
        // Cases pass from 3 to skip their level, sort and filter entries.
        for (int i = from; i < accounts.length; i++) out.add(((Account) accounts[i]).nickname);
        return out.toString();
    }
}
