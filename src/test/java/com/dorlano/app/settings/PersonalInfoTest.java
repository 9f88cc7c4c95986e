/*
 * Tests the personal-info screen reached from account settings. One test seeds the account's
 * country, region and sex and checks what the screen shows. It then edits the fields, taking the
 * birthday from a picker activity wired back by hand and the country and region from list dialogs,
 * and saves. It checks the account and a reopened screen against the edits. The other test calls
 * UserManager.getUserSimpleInfo directly with beans built from JSON. An EventBus subscriber
 * captures the posted address so the test can check how the region code shape decides the parsing.
 */
package com.dorlano.app.settings;

import static com.dorlano.app.BackendSupport.text;
import static com.dorlano.app.BackendSupport.type;
import static com.dorlano.app.BackendSupport.waitFor;
import static com.dorlano.app.settings.Screens.clickForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.R;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.bean.AddressBundleBean;
import com.dorlano.app.bean.CustomerInfoRespBean;
import com.dorlano.app.model.UserManager;
import com.dorlano.app.view.activity.AccountSettingActivity;
import com.dorlano.app.view.activity.TImePickerActivity;
import com.dorlano.app.view.activity.UserDetailInfoActivity;

import backend.Account;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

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
        // Waits until the newest dialog is a showing AlertDialog, so it does not read the previous
        // list after a second pick.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compares each item's String.valueOf with the name and clicks the first match; the id
            // passed to performItemClick is the position.
            if (name.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                waitFor(() -> true);
                return;
            }
        }
        // An absent entry fails the test here instead of leaving the dialog open.
        throw new AssertionError(name + " not offered");
    }

    private UserDetailInfoActivity open(AccountSettingActivity settings, String nickname) {
        UserDetailInfoActivity info = screens.click(settings, R.id.baseInfoLayout, UserDetailInfoActivity.class);
        // The nickname appearing shows that the profile load has reached the screen.
        waitFor(() -> text(info, R.id.ed_nickname).equals(nickname));
        return info;
    }

    @Test
    public void editedProfileIsSavedAndShownOnReopening() {
        Account a = BackendSupport.newAccount("DL0001");
        // Set before login, so the screen's first load returns these values; sex "1" is what makes
        // the male button checked.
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
        // Robolectric does not run started activities. The test builds the picker from the
        // captured intent and feeds its result back below.
        ShadowActivity.IntentForResult dob = shadowOf(info).getNextStartedActivityForResult();
        TImePickerActivity picker = screens.start(TImePickerActivity.class, dob.intent);
        ((NumberPicker) picker.findViewById(R.id.np_year)).setValue(1995);
        ((NumberPicker) picker.findViewById(R.id.np_month)).setValue(3);
        ((NumberPicker) picker.findViewById(R.id.np_day)).setValue(7);
        picker.findViewById(R.id.btn_time_confirm).performClick();
        shadowOf(info).receiveResult(dob.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        info.findViewById(R.id.tv_country).performClick();
        pick("美国");
        // A region takes two picks, a province list and then a city list; the field shows them as
        // "province city".
        info.findViewById(R.id.tv_region).performClick();
        pick("加利福尼亚");
        pick("旧金山");
        assertEquals("加利福尼亚 旧金山", text(info, R.id.tv_region));
        clickForToast(info.findViewById(R.id.btn_save_info), "保存成功");
        assertEquals("阿明", a.nickname);
        assertEquals("US", a.countryCode);
        assertEquals("112", a.regionId);

        // Opened again from the same settings screen, so the values must come from the saved
        // profile.
        UserDetailInfoActivity again = open(settings, "阿明");
        assertEquals("1995-03-07", text(again, R.id.tv_birthday));
        assertEquals("hello", text(again, R.id.ed_intro));
        assertEquals("美国", text(again, R.id.tv_country));
        assertEquals("加利福尼亚 旧金山", text(again, R.id.tv_region));
        assertEquals(R.id.rb_female, ((RadioGroup) again.findViewById(R.id.rg_gender)).getCheckedRadioButtonId());
    }

    /** Event 112's address, as getUserSimpleInfo posts it. */
    public static class Address {
        /**
         * Overwritten by each matching event, so it holds only the latest address.
         */
        AddressBundleBean last;

        public void onEvent(BusEvent e) {
            if (e.getType() == BusEvent.GET_SIMPLE_USER_INFO_COMPETE) {
                last = (AddressBundleBean) e.getParam();
            }
        }
    }

    private static CustomerInfoRespBean info(String code, String provinceAndCity) {
        // Gson reads this unquoted, single-quoted JSON leniently. The code and provinceAndCity are
        // concatenated raw, so they must contain no single quote.
        return new Gson().fromJson("{data:{directoryCountryName:'中国',parentRegionId:'1',directoryCountryRegionCode:'"
                + code + "',provinceAndCity:'" + provinceAndCity + "'}}", CustomerInfoRespBean.class);
    }

    /** "A_B_C" splits province and city, "A_B" keeps the whole name, a code without "_" keeps the last region. */
    @Test
    public void regionCodeDecidesHowTheAddressIsParsed() {
        Address got = new Address();
        EventBus.getDefault().register(got);
        UserManager um = UserManager.getInstance();
        // The leading space in the input does not appear in the parsed province or in
        // mFullRegionName. parentRegionId becomes the default province id.
        um.getUserSimpleInfo(info("CN_GD_SZ", " 广东 深圳"));
        assertEquals("广东", got.last.getProvinceString());
        assertEquals("深圳", got.last.getCityString());
        assertEquals("1", got.last.getDefaultProvinceId());
        assertEquals("广东 深圳,中国", um.mFullRegionName);
        // With a two-part code, the whole name is the province and the city stays null.
        um.getUserSimpleInfo(info("CN_BJ", "北京"));
        assertEquals("北京", got.last.getProvinceString());
        assertNull(got.last.getCityString());
        assertEquals("北京,中国", um.mFullRegionName);
        // This event arrives before the unregister below, so got.last is the address from this
        // call.
        um.getUserSimpleInfo(info("", ""));
        EventBus.getDefault().unregister(got);
        assertNull(got.last.getSelectedString());
        // An empty code keeps mCurrentRegionStr from the previous call.
        assertEquals("北京", um.mCurrentRegionStr);
    }
}
