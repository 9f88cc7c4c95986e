package com.dorlano.app.settings;

import static com.dorlano.app.BackendSupport.waitFor;
import static com.dorlano.app.settings.Screens.clickForToast;
import static com.dorlano.app.settings.Screens.text;
import static com.dorlano.app.settings.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.R;
import com.dorlano.app.view.activity.AccountSettingActivity;
import com.dorlano.app.view.activity.TImePickerActivity;
import com.dorlano.app.view.activity.UserDetailInfoActivity;

import backend.Account;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Personal info from the account settings: shown, edited with the country/region lists, saved and read back. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {
    private final Screens screens = new Screens();

    @After
    public void close() {
        screens.closeAll();
    }

    /** Picks the named entry of the list dialog that the screen shows. */
    private static void pick(String name) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    private UserDetailInfoActivity open(AccountSettingActivity settings, String nickname) {
        UserDetailInfoActivity info = screens.click(settings, R.id.baseInfoLayout, UserDetailInfoActivity.class);
        waitFor(() -> text(info, R.id.ed_nickname).equals(nickname));
        return info;
    }

    @Test
    public void editedProfileIsSavedAndShownOnReopening() {
        Account a = BackendSupport.newAccount("DL0001");
        a.countryCode = "CN";
        a.regionId = "11";
        a.provinceAndCity = "广东 深圳";
        a.sex = "1";
        BackendSupport.login(a);
        AccountSettingActivity settings = screens.click(screens.meTab(), R.id.iv_setting, AccountSettingActivity.class);
        UserDetailInfoActivity info = open(settings, a.nickname);
        assertEquals("中国", text(info, R.id.tv_country));
        assertEquals("广东 深圳", text(info, R.id.tv_region));
        assertEquals(R.id.rb_male, ((RadioGroup) info.findViewById(R.id.rg_gender)).getCheckedRadioButtonId());

        type(info, R.id.ed_nickname, "阿明");
        info.findViewById(R.id.rb_female).performClick();
        type(info, R.id.ed_intro, "hello");
        info.findViewById(R.id.tv_birthday).performClick();
        ShadowActivity.IntentForResult dob = shadowOf(info).getNextStartedActivityForResult();
        TImePickerActivity picker = screens.start(TImePickerActivity.class, dob.intent);
        ((NumberPicker) picker.findViewById(R.id.np_year)).setValue(1995);
        ((NumberPicker) picker.findViewById(R.id.np_month)).setValue(3);
        ((NumberPicker) picker.findViewById(R.id.np_day)).setValue(7);
        picker.findViewById(R.id.btn_time_confirm).performClick();
        shadowOf(info).receiveResult(dob.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        info.findViewById(R.id.tv_country).performClick();
        pick("美国");
        info.findViewById(R.id.tv_region).performClick();
        pick("加利福尼亚");
        pick("旧金山");
        assertEquals("加利福尼亚 旧金山", text(info, R.id.tv_region));
        clickForToast(info.findViewById(R.id.btn_save_info), "保存成功");
        assertEquals("阿明", a.nickname);
        assertEquals("US", a.countryCode);
        assertEquals("112", a.regionId);

        UserDetailInfoActivity again = open(settings, "阿明");
        assertEquals("1995-03-07", text(again, R.id.tv_birthday));
        assertEquals("hello", text(again, R.id.ed_intro));
        assertEquals("美国", text(again, R.id.tv_country));
        assertEquals("加利福尼亚 旧金山", text(again, R.id.tv_region));
        assertEquals(R.id.rb_female, ((RadioGroup) again.findViewById(R.id.rg_gender)).getCheckedRadioButtonId());
    }
}
