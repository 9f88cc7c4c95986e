package com.dorlano.app.me;

import static com.dorlano.app.me.MeSupport.text;
import static org.junit.Assert.assertEquals;

import backend.Account;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.MainActivity;
import com.dorlano.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Test
    public void profileSummary() {
        Account up = BackendSupport.newAccount(null);
        up.wechatId = "up_wx";
        Account me = BackendSupport.newAccount(up.inviteKey);
        BackendSupport.newAccount(me.inviteKey);
        MainActivity main = MeSupport.meTab(me).get();
        System.out.println("nick=" + text(main, R.id.nick_name) + " friends=" + text(main, R.id.tv_friend_number)
                + " wx=" + text(main, R.id.tv_wechat_number) + " inc=" + text(main, R.id.tv_income_number)
                + " wd=" + text(main, R.id.tv_withdraw_total) + " notice=" + text(main, R.id.tv_notice_number)
                + " " + MeSupport.visible(main, R.id.tv_notice_number) + " member=" + text(main, R.id.tv_me_member_yellow));
        assertEquals(me.nickname, text(main, R.id.nick_name));
    }
}
