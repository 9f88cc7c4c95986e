/*
 * Lets the user pick a gender before first-time setup. Tapping the male or female row records the
 * choice and updates both check icons. The next-step button stores the choice in AccountManager
 * and opens FirstUserInitActivity. Until a row is tapped, gender_int stays -1 and the next step is
 * refused with a toast.
 */
package com.dorlano.app.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.model.AccountManager;

public class FirstGenderActivity extends BaseActivity {

    @BindView(R.id.iv_male_select)
    ImageView ivMaleSelect;
    @BindView(R.id.gender_male)
    RelativeLayout genderMale;
    @BindView(R.id.iv_female_select)
    ImageView ivFemaleSelect;
    @BindView(R.id.gender_female)
    RelativeLayout genderFemale;
    @BindView(R.id.btn_next_step)
    Button btnNextStep;

    private View rootView;
    private boolean isMale = false;
    private boolean isFeMale = false;
    /**
     * 0 means the female row was tapped last, 1 the male row, and -1 means neither yet.
     */
    private int gender_int = -1;

    @Override
    public View setInitView() {
        rootView = View.inflate(this , R.layout.activity_first_gender, null);
        return rootView;
    }

    @Override
    public void initView() {
        initData();
    }

    private void initData() {

    }

    /**
     * Each flag is set back to false at the end of every call, so the toggle always starts from
     * false and selected comes out true. The tapped row therefore always shows the select icon and
     * the other row the unselect icon. Example: tapping female twice leaves gender_int at 0 with
     * the female icon selected both times.
     */
    private void setGenderState(int gender) {
        gender_int = gender;
        // toggled state decides the icon, the flag itself is reset below
        boolean selected;
        if (gender == 0) {
            selected = !isFeMale;
            isFeMale = selected;
        } else {
            selected = !isMale;
            isMale = selected;
        }
        ImageView selectedIv = gender == 0 ? ivFemaleSelect : ivMaleSelect;
        ImageView unselectedIv = gender == 0 ? ivMaleSelect : ivFemaleSelect;
        unselectedIv.setImageResource(R.mipmap.unselet);
        if (gender == 0) {
            isFeMale = false;
        } else {
            isMale = false;
        }
        selectedIv.setImageResource(selected ? R.mipmap.select : R.mipmap.unselet);
    }

    @OnClick({R.id.gender_male, R.id.gender_female, R.id.btn_next_step})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gender_male:
                setGenderState(1);
                break;
            case R.id.gender_female:
                setGenderState(0);
                break;
            case R.id.btn_next_step:
                if (gender_int ==-1) {
                    showCustomerToastSafly("请选择一个性别");
                    return;
                }
                // Only the last tapped row's value is kept. FirstUserInitActivity later sends it
                // as a string.
                AccountManager.getInstance().mGender = gender_int;
                toActivity(FirstUserInitActivity.class);
                break;
        }
    }
}
