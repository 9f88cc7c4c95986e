/*
 * Hosts four tab fragments under one radio group. On creation it builds the fragments, reusing any
 * that the fragment manager restored under the tags "0" to "3". It maps each checked tab to an
 * index from 0 to 3 and asks for external-storage write permission. Each resume fetches account
 * info, and the first successful reply picks the starting tab, which fires the listener and then
 * switchFrag. switchFrag posts a runnable that adds the chosen fragment under its index tag, shows
 * it and hides the others. Event-bus messages can also jump to the mission or welfare tab.
 */
package com.dorlano.app;

import android.Manifest;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.AccountInfoResultBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.model.UserManager;
import com.dorlano.app.utils.LogUtils;
import com.dorlano.app.view.custview.NoteRadioGroup;
import com.dorlano.app.view.fragment.HomeFragment;
import com.dorlano.app.view.fragment.MeFragment;
import com.dorlano.app.view.fragment.MissionFragment;
import com.dorlano.app.view.fragment.WelfareFragment;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    /**
     * Child button ids of this group map to fragment indexes 0 to 3 in initListener.
     */
    public NoteRadioGroup mRbgHomeFragment;
    private FragmentManager mFragmentManager;
    /**
     * The list position is also the tab index and, as a string, the fragment's tag in the manager.
     */
    private List<Fragment> mFragmentLists;
    /**
     * The posted switch runnable reads this field when it runs, so the last value written before
     * then decides which tab is shown.
     */
    private int mFrragmentIndex = 0;
    /**
     * True from posting a switch runnable until that runnable commits. Calls made in that window
     * only update mFrragmentIndex.
     */
    private boolean isInSwithch = false;
    /**
     * Static, so it is bound to the looper of the thread that first loads this class and is shared
     * by every MainActivity instance.
     */
    static Handler handler = new Handler();
    /**
     * Lets only the first successful account reply choose the starting tab, so later resumes keep
     * the tab the user picked.
     */
    private boolean isFirstInit = true;
    private boolean isGoHomeRb;
    /**
     * The generated permission proxy switches on this same value.
     */
    private static final int REQUEST_PERM = 1000001;
    public RadioButton rb_ezone;

    @Override
    public View setInitView() {
        // Inflated without a parent; BaseActivity.onCreate passes the returned view to
        // setContentView before it calls initView.
        View view = View.inflate(this, R.layout.activity_main, null);
        rb_ezone = (RadioButton)view.findViewById(R.id.rb_ezone);
        mRbgHomeFragment = (NoteRadioGroup) view.findViewById(R.id.rbg_home_fragment);
        return view;
    }

    @Override
    public void initView() {
        // The fragments must exist before any check reaches switchFrag, and setInitView has
        // already found the radio group when this runs.
        initData();
        initListener();
        // The answer returns through onRequestPermissionsResult and the generated proxy to the two
        // handlers below.
        MPermissions.requestPermissions(MainActivity.this, REQUEST_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    /**
     * Both handlers are empty, so the screen carries on the same way whether the permission is
     * granted or denied.
     */
    @PermissionGrant(REQUEST_PERM)
    public void requestContactSuccess() {
    }

    @PermissionDenied(REQUEST_PERM)
    public void requestContactFailed() {
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. The request runs on the io scheduler and the callbacks run on the
        // main thread, so they can touch views.
        RetrofitFactory.getInstence(0).API()
                .getAccountInfo(AccountManager.getInstance().mUin, "CNY", "zh_CN")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AccountInfoResultBean>() {
                    @Override
                    protected void onSuccess(AccountInfoResultBean accountInfoResultBean) throws Exception {
                        LogUtils.e(accountInfoResultBean.getFlag());
                        // The constant comes first, so a null flag counts as "not yes". For
                        // example, "yes" shows the ezone tab and, the first time, checks it (index
                        // 0). Any other value, null included, leaves that tab's visibility as it
                        // is and, the first time, checks welfare (index 1).
                        if("yes".equals(accountInfoResultBean.getData().getMiningFlag())){
                            rb_ezone.setVisibility(View.VISIBLE);
                            isGoHomeRb=true;
                            if(isFirstInit){
                                // check() makes the group's listener call switchFrag with index 0.
                                mRbgHomeFragment.check(R.id.rb_ezone);
                                isFirstInit=false;
                            }
                        }
                        else{
                                if(isFirstInit){
                                    mRbgHomeFragment.check(R.id.rb_welfare);
                                    isFirstInit=false;
                                }
                        }
                    }
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        // A failure is only logged. No tab is checked and isFirstInit stays true,
                        // so the next resume tries to pick the starting tab again.
                        LogUtils.e(e.getMessage());
                    }
                });
    }

    private void initData() {
        mFragmentLists = new ArrayList<>();
        mFragmentLists.add(new HomeFragment());
        mFragmentLists.add(new WelfareFragment());
        mFragmentLists.add(new MissionFragment());
        mFragmentLists.add(new MeFragment());
        // 重建后复用管理器已恢复的同标签碎片
        for (int i = 0; i < mFragmentLists.size(); i++) {
            // After the activity is recreated, the manager already holds fragments under tags "0"
            // to "3". Putting them in the list makes switchFrag's show/hide loop act on the
            // instances that are attached.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(i + "");
            if (restored != null) {
                mFragmentLists.set(i, restored);
            }
        }
    }

    private void initListener() {
        mRbgHomeFragment.setOnCheckedChangeListener(new NoteRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NoteRadioGroup rbGroupMy, int checkId) {
                // An id not listed here leaves the index unchanged, so switchFrag shows the
                // current tab again.
                switch (checkId) {
                    case R.id.rb_ezone:
                        mFrragmentIndex = 0;
                        break;
                    case R.id.rb_welfare:
                        mFrragmentIndex = 1;
                        break;
                    case R.id.rb_mission:
                        mFrragmentIndex = 2;
                        break;
                    case R.id.rb_me:
                        mFrragmentIndex = 3;
                        break;
                }
                switchFrag(mFrragmentIndex);
            }
        });
    }

    /**
     * The index is stored before the busy check, so a call made while a switch is pending still
     * steers it. For example, switchFrag(1) and then switchFrag(3) before the runnable runs leads
     * to one commit that shows tab 3.
     */
    public synchronized void switchFrag(int indext) {
        // Red-point counts are requested on every call, including calls that are merged into a
        // pending switch.
        UserManager.getInstance().getAllRedPointNum();
        mFrragmentIndex = indext;
        if (isInSwithch) {
            return;
        }
        isInSwithch = true;
        // Even with a delay of 0 the switch runs on a later message-loop turn, not inside the
        // caller.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Fragment frg;
                mFragmentManager = getSupportFragmentManager();
                // The instance already registered under the index tag is used first, and the list
                // is the fallback.
                frg = mFragmentManager.findFragmentByTag(mFrragmentIndex + "");
                // 没有缓存的就添加一个
                if (frg == null) {
                    frg = mFragmentLists.get(mFrragmentIndex);
                }

                FragmentTransaction ft = mFragmentManager.beginTransaction();
                // Only a fragment that is not yet attached gets added under its index tag. Both
                // branches then show index mFrragmentIndex and hide the other three.
                if (!frg.isAdded()) {
                    ft.add(R.id.container, frg, mFrragmentIndex + "");
                    for (int i = 0; i < mFragmentLists.size(); i++) {
                        if (i == mFrragmentIndex) {
                            ft.show(mFragmentLists.get(i));
                        } else {
                            ft.hide(mFragmentLists.get(i));
                        }
                    }
                } else {
                    for (int i = 0; i < mFragmentLists.size(); i++) {
                        if (i == mFrragmentIndex) {
                            ft.show(mFragmentLists.get(i));
                        } else {
                            ft.hide(mFragmentLists.get(i));
                        }
                    }
                }
                // Unlike commit(), this does not throw when the activity's state has already been
                // saved, but then the change can be lost on restore.
                ft.commitAllowingStateLoss();

                // Cleared only after the commit, so the next call posts a fresh runnable.
                isInSwithch = false;
            }
        }, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions dispatches the result through the generated proxy to the annotated grant or
        // denied handler.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onEventMainThread(BusEvent busEvent) {
        // The base handler runs first. Its finish checks all exclude MainActivity, so this screen
        // stays open for these events.
        super.onEventMainThread(busEvent);
        switch (busEvent.getType()) {
            // switch to the mission tab
            case BusEvent.GO_MISSION_FG:
                mFrragmentIndex = 2;
                switchFrag(2);
                // Checking the button after the switch keeps the tab bar in step with the fragment
                // being shown.
                RadioButton targetRb = (RadioButton) mRbgHomeFragment.findViewById(R.id.rb_mission);
                targetRb.setChecked(true);
                break;
            // switch to the welfare tab
            case BusEvent.GO_WELFRAGMENT:
                mFrragmentIndex = 1;
                switchFrag(1);
                RadioButton welfare = (RadioButton) mRbgHomeFragment.findViewById(R.id.rb_welfare);
                welfare.setChecked(true);
                break;

        }
    }

}
