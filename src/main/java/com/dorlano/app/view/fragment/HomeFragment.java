/*
 * Runs the home screen: a scrolling announcement strip, coin statistics, and up to five floating
 * coin bubbles that the user taps to claim. initData loads the announcements and, only when that
 * succeeds, calls initCoinData. Its result goes through showData into the text fields and into the
 * parallel lists ezCoinLogList and coinsTotals. Coins are shown in batches of five, and a
 * successful drawRequest plays a sound, fades the bubble and raises the animated total; the fifth
 * or last draw of a batch loads the next batch through initCoinView. Pull-to-refresh resets the
 * lists and counters and restarts this chain.
 */
package com.dorlano.app.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.base.BaseFragment;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.AnnouncementResultBean;
import com.dorlano.app.bean.DrawMyCoinResultBean;
import com.dorlano.app.bean.EzIndexResultBean;
import com.dorlano.app.conf.Constants;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.utils.RandomUtils;
import com.dorlano.app.utils.UIUtils;
import com.dorlano.app.view.activity.EZInfoActivity;
import com.dorlano.app.view.activity.EZWebActivity;
import com.dorlano.app.view.activity.EzRecordActivity;
import com.dorlano.app.view.custview.CustomToast;
import com.dorlano.app.view.custview.NumAnim;
import com.dorlano.app.view.custview.TextSwitchView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends BaseFragment<MainActivity> {

    private TextView tv_home_eztotal, tv_home_total_ez, tv_home_total_desc, tv_home_yesterday_ez, tv_my_yesterday_total;
    private TextView tv_yesterday_desc, tv_home_am_coin_01, tv_home_am_coin_02, tv_home_am_coin_03, tv_home_am_coin_04, tv_home_am_coin_05;

    private TextSwitchView home_sw_anname;
    /**
     * The announcement click handler uses the clicked view's tag as an index into this list, so
     * the list must keep the same order as the titles passed to setResources.
     */
    private List<AnnouncementResultBean.DataBean.AnnouncementBean.ArticlesBean> articles;//公告文章列表

    private SwipeRefreshLayout swf_home;

    /**
     * Created on the first successful draw and released in onStop, so the next draw after onStop
     * builds it again.
     */
    private MediaPlayer mediaPlayer;
    /**
     * "是否正在产生"标志位, 为yes并且无币需要领取时, 中间块轮播"产生中"文字
     */
    private String isMaking;

    /**
     * Coin amounts parsed from ezCoinLogList, kept at the same indices. A coin view's
     * home_coin_Index tag therefore selects both its amount here and its log id in ezCoinLogList.
     */
    private List<Double> coinsTotals = new ArrayList<>();
    private List<EzIndexResultBean.DataBean.EzCoinLogListBean> ezCoinLogList;
    /**
     * The five coin slots in fixed order 01 to 05. initCoinView picks a slot by the indices 0 to 4
     * taken from the random array.
     */
    private List<TextView> coinViewes = new ArrayList<>();
    /**
     * Number of coins drawn since the last load or refresh. startDrawCoinAnim compares it with
     * coinsTotals.size() to decide when the next batch of five is shown.
     */
    private int clickCoinToal = 0;
    /**
     * Running total shown in tv_home_eztotal. showData resets it to the server figure, and each
     * successful draw adds the coin amount to it.
     */
    private Double mTotal = 0D;
    private String[] makingTexts = {"产生中.", "产生中..", "产生中..."};
    
    /**
     * Position in makingTexts for the "making" text. It cycles 0, 1, 2.
     */
    private int makingIndex = 0;
    /**
     * At most one timer exists, because initCoinView and onDestroyView cancel the old one before
     * it is dropped.
     */
    private Timer makingTimer;

    private boolean isInitSwitchText;//第一次为滚动公告初始化

    @Override
    public View initView() {
        View root = View.inflate(mContext, R.layout.home_fragment_layout, null);

        //公告
        home_sw_anname = root.findViewById(R.id.home_sw_anname);
        //eztotal
        tv_home_eztotal = root.findViewById(R.id.tv_home_eztotal);
        //tv_yesterday_desc
        tv_yesterday_desc = root.findViewById(R.id.tv_yesterday_desc);
        //tv_home_total_desc
        tv_home_total_desc = root.findViewById(R.id.tv_home_total_desc);
        //SwipeRefreshLayout
        swf_home = root.findViewById(R.id.swf_home);
        //tv_home_total_ez
        tv_home_total_ez = root.findViewById(R.id.tv_home_total_ez);
        //tv_my_yesterday_total
        tv_my_yesterday_total = root.findViewById(R.id.tv_my_yesterday_total);
        //tv_home_yesterday_ez
        tv_home_yesterday_ez = root.findViewById(R.id.tv_home_yesterday_ez);
        //iv_yes_arrow
        root.findViewById(R.id.iv_yes_arrow).setOnClickListener(this);
        //iv_total_arrow
        root.findViewById(R.id.iv_total_arrow).setOnClickListener(this);
        //tv_home_eztotal
        tv_home_eztotal.setOnClickListener(this);
        //tv_home_ez
        root.findViewById(R.id.tv_home_ez).setOnClickListener(this);
        //rl_ez_record
        root.findViewById(R.id.rl_ez_record).setOnClickListener(this);
        //tv_home_am_coin_0X
        tv_home_am_coin_01 = root.findViewById(R.id.tv_home_am_coin_01);
        tv_home_am_coin_02 = root.findViewById(R.id.tv_home_am_coin_02);
        tv_home_am_coin_03 = root.findViewById(R.id.tv_home_am_coin_03);
        tv_home_am_coin_04 = root.findViewById(R.id.tv_home_am_coin_04);
        tv_home_am_coin_05 = root.findViewById(R.id.tv_home_am_coin_05);
        tv_home_am_coin_01.setOnClickListener(this);
        tv_home_am_coin_02.setOnClickListener(this);
        tv_home_am_coin_03.setOnClickListener(this);
        tv_home_am_coin_04.setOnClickListener(this);
        tv_home_am_coin_05.setOnClickListener(this);

        // home_coin_id starts as false on every slot; floatAnim sets it to true once a slot starts
        // floating.
        tv_home_am_coin_01.setTag(R.string.home_coin_id, false);//tag的id,是否有币
        tv_home_am_coin_02.setTag(R.string.home_coin_id, false);//tag的id,是否有币
        tv_home_am_coin_03.setTag(R.string.home_coin_id, false);//tag的id,是否有币
        tv_home_am_coin_04.setTag(R.string.home_coin_id, false);//tag的id,是否有币
        tv_home_am_coin_05.setTag(R.string.home_coin_id, false);//tag的id,是否有币

        coinViewes.add(tv_home_am_coin_01);
        coinViewes.add(tv_home_am_coin_02);
        coinViewes.add(tv_home_am_coin_03);
        coinViewes.add(tv_home_am_coin_04);
        coinViewes.add(tv_home_am_coin_05);

        // A refresh clears both lists and the drawn count and hides every coin view before
        // reloading. Without this, showData would append the new server list to the old one and
        // show duplicate coins, and the batches would not start from the first coin.
        swf_home.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Before the first initData the list is still null and nothing has been shown, so
                // nothing needs clearing.
                if (HomeFragment.this.ezCoinLogList != null) {
                    HomeFragment.this.ezCoinLogList.clear();
                    if (HomeFragment.this.coinsTotals != null) {
                        HomeFragment.this.coinsTotals.clear();
                    }
                    for (Iterator iterator = HomeFragment.this.coinViewes.iterator(); iterator.hasNext(); ) {
                        TextView value = (TextView) iterator.next();
                        value.setVisibility(View.GONE);
                    }
                    clickCoinToal = 0;
                }
                //次页面获取数据
                initData();
            }
        });

        return root;
    }

    @Override
    public void initData() {
        // Created only once; a refresh clears it instead of replacing it, so showData can always
        // call addAll on it.
        if (ezCoinLogList == null) {
            ezCoinLogList = new ArrayList<>();
        }
        // The announcement request always uses "zh_CN", while the coin request in initCoinData
        // sends the account's locale code.
        RetrofitFactory.getInstence(0).API().announcement("zh_CN")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AnnouncementResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AnnouncementResultBean announcementResultBean) {
                        String flag = announcementResultBean.getFlag();
                        if ("success".equals(flag)) {
                            AnnouncementResultBean.DataBean data = announcementResultBean.getData();
                            // Only the first announcement group in the response is used.
                            AnnouncementResultBean.DataBean.AnnouncementBean announcement = data.getAnnouncement().get(0);

                            articles = announcement.getArticles();
                            List<String> contents = new ArrayList<>();
                            for (AnnouncementResultBean.DataBean.AnnouncementBean.ArticlesBean noti : articles) {
                                // Each title is wrapped in a white font tag, because the switch
                                // view is put into HTML mode below.
                                contents.add(" <font color=\"#ffffff\">" + noti.getTitle() + "</font>");
                            }
                            //设置要滚动的内容
                            home_sw_anname.setResources(contents);
                            // The text style is set only on the first successful load; later
                            // refreshes only replace the content.
                            if (!isInitSwitchText) {
                                //设置文字样式
                                home_sw_anname.setText(13, 10);
                                home_sw_anname.setHtmlType(true);//html text
                                home_sw_anname.setTextStillTime(2000);
                                isInitSwitchText = true;
                            }
                            home_sw_anname.setmClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int position = (int) v.getTag();
                                    if (articles != null) {
                                        Intent intent = new Intent(getActivity(), EZWebActivity.class);
                                        intent.putExtra("EZWEB_URL", articles.get(position).getHtml_url());
                                        intent.putExtra("EZWEB_TITLE", articles.get(position).getTitle());
                                        intent.putExtra("EZWEB_BG", R.color.title_bar_black);
                                        getActivity().startActivity(intent);
                                    }
                                }
                            });
                            //再加载块,公告和块之间存在加载问题
                            initCoinData();
                        } else {
                            // A failed flag ends the refresh spinner here, because initCoinData is
                            // not called on this path.
                            CustomToast.makeText(getActivity(), announcementResultBean.getMessage(), Toast.LENGTH_SHORT).show();
                            if (swf_home.isRefreshing()) {
                                swf_home.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (swf_home.isRefreshing()) {
                            swf_home.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Retrofit's observable completes right after onNext, so the spinner may
                        // stop here before the coin request has answered; showData stops it again
                        // if needed.
                        if (swf_home.isRefreshing()) {
                            swf_home.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * 根据箭头是否为向上箭头使其对调
     */
    private void switchArrow(ImageView iv) {
        // A missing tag counts as true, so the first call shows the up arrow and stores false.
        // Each later call flips between the two images.
        Object flag = iv.getTag();
        flag = flag == null ? true : flag;
        boolean isUp = (Boolean) flag;
        iv.setImageResource(isUp ? R.mipmap.home_arrow_up : R.mipmap.home_arrow_down);
        iv.setTag(!isUp);
    }

    /**
     * 块信息请求
     */
    private void initCoinData() {
        // Failures are only shown as a toast, and errors are ignored, so the coin area keeps its
        // previous state when this request fails.
        RetrofitFactory.getInstence(0).API().ezIndex(AccountManager.getInstance().mUin, AccountManager.getInstance().getLocaleCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EzIndexResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EzIndexResultBean ezIndexResultBean) {
                        if (Constants.S_FLAG.equals(ezIndexResultBean.getFlag())) {
                            showData(ezIndexResultBean);
                        } else {
                            CustomToast.makeText(getActivity(), ezIndexResultBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 填充返回值到界面
     */
    private void showData(EzIndexResultBean value) {
        //昨日EZ
        String ezOutput = value.getData().getEzOutput();
        tv_yesterday_desc.setText(ezOutput);
        //昨日处理量
        String ezTurnover = value.getData().getEzTurnover();
        tv_home_total_desc.setText(ezTurnover);

        String ezCoinTotal = value.getData().getEzCoinTotal();
        tv_home_total_ez.setText(getString(R.string.str_six_ez, ezCoinTotal));

        //EZ总量
        String myCoinTotal = value.getData().getMyCoinTotal();
        // Replacing mTotal here makes the next draw animation start from the server's total, not
        // from a value left over from the previous load.
        mTotal = Double.parseDouble(myCoinTotal);//设置成最新的总数
        tv_home_eztotal.setText(getString(R.string.str_six_ez, myCoinTotal));

        //昨日挖矿总量
        String coinTotalYestoday = value.getData().getCoinTotalYestoday();
        tv_home_yesterday_ez.setText(getString(R.string.str_six_ez, coinTotalYestoday));
        //我的昨日EZ
        String myCoinTotalYestoday = value.getData().getMyCoinTotalYestoday();
        tv_my_yesterday_total.setText(getString(R.string.str_six_ez, myCoinTotalYestoday));
        //是否正在产生
        isMaking = value.getData().getIsMaking();
        //EZ
        List<EzIndexResultBean.DataBean.EzCoinLogListBean> ezCoinLogList_server = value.getData().getEzCoinLogList();
        //每页5个块
        if (ezCoinLogList_server != null) {
            ezCoinLogList.addAll(ezCoinLogList_server);
            // The loop runs over the whole accumulated list, not only the new server items. This
            // keeps coinsTotals aligned with ezCoinLogList because a refresh empties both lists
            // first.
            for (EzIndexResultBean.DataBean.EzCoinLogListBean coins : ezCoinLogList) {
                double coinNumb = Double.parseDouble(coins.getCoin());
                coinsTotals.add(coinNumb);
            }
            // Shows the first batch: a full five if there are at least five coins, otherwise all
            // of them. For example, 12 coins give quntity 2 and show indices 0 to 4; 3 coins give
            // beyond 3 and show 0 to 2; 0 coins reach initCoinView(0, 0) and show the placeholder.
            int quntity = coinsTotals.size() / 5;
            int beyond = coinsTotals.size() % 5;
            if (quntity > 0) {
                initCoinView(0, 5, true);
            } else {
                initCoinView(0, beyond, true);
            }
        }

        if (swf_home.isRefreshing()) {
            swf_home.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_yes_arrow: {
                int descVisibility = tv_yesterday_desc.getVisibility();
                // Each arrow toggles its description between GONE and VISIBLE and flips its own
                // image to match.
                tv_yesterday_desc.setVisibility(View.GONE == descVisibility ? View.VISIBLE : View.GONE);
                switchArrow((ImageView) v);
            }
            break;
            case R.id.iv_total_arrow: {
                int descVisibility = tv_home_total_desc.getVisibility();
                tv_home_total_desc.setVisibility(View.GONE == descVisibility ? View.VISIBLE : View.GONE);
                switchArrow((ImageView) v);
            }
            break;
            case R.id.tv_home_eztotal: {
                getActivity().startActivity(new Intent(getActivity(), EzRecordActivity.class));
            }
            break;
            case R.id.tv_home_ez: {
                getActivity().startActivity(new Intent(getActivity(), EZInfoActivity.class));
            }
            break;
            case R.id.rl_ez_record: {
                getActivity().startActivity(new Intent(getActivity(), EzRecordActivity.class));
            }
            break;
            case R.id.tv_home_am_coin_01:
                drawRequest(tv_home_am_coin_01);
                break;
            case R.id.tv_home_am_coin_02:
                drawRequest(tv_home_am_coin_02);
                break;
            case R.id.tv_home_am_coin_03:
                drawRequest(tv_home_am_coin_03);
                break;
            case R.id.tv_home_am_coin_04:
                drawRequest(tv_home_am_coin_04);
                break;
            case R.id.tv_home_am_coin_05:
                drawRequest(tv_home_am_coin_05);
                break;
        }
    }

    /**
     * 请求领币
     */
    public void drawRequest(View view) {
        // Slots that were never filled, and the placeholder slot, have no index tag, so tapping
        // them sends no request.
        Object tag = view.getTag(R.string.home_coin_Index);
        if (tag == null) {
            return;
        }
        int index = (int) tag;
        // The index comes from initCoinView, where it was set as the position in coinsTotals,
        // which matches this list.
        String ezCoinLogId = ezCoinLogList.get(index).getEzCoinLogId();
        RetrofitFactory.getInstence(0).API().drawMyCoin("zh_CN", AccountManager.getInstance().mUin, ezCoinLogId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DrawMyCoinResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DrawMyCoinResultBean value) {
                        String flag = value.getFlag();
                        if ("success".equals(flag)) {
                            //请求成功,则启动领币动画
                            startDrawCoinAnim(view);
                        } else {
                            // The toast shows the flag and the server message joined together.
                            CustomToast.makeText(mContext, flag + value.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CustomToast.makeText(mContext, "err", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void startDrawCoinAnim(View view) {
        try {
            // The sound asset is opened and prepared only once per player instance; later draws
            // just restart playback.
            if (mediaPlayer == null) {
                AssetFileDescriptor afd = mContext.getAssets().openFd("coin_music.mp3");
                // 实例化MediaPlayer
                  mediaPlayer = new MediaPlayer();
                  //设置音乐资源，在assets路径下,
                  mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                  //关闭音乐资源
                  afd.close();
                  //准备并播放
                  mediaPlayer.prepare();
            }
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }


        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.out_animation_short);
        view.setAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Disabling the bubble stops it from receiving taps while it fades out; it is
                // enabled again after it is hidden.
                view.setEnabled(false);
                // The amount was stored as a Double by initCoinView and is unboxed here.
                double coinNum = (double) view.getTag(R.string.home_coin_Num);
                //总量加
                textViewScrollAnim(coinNum);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //消失
                view.setVisibility(View.GONE);
                view.setEnabled(true);
                //每领完5个, 加载下一批
                clickCoinToal++;
                if (clickCoinToal % 5 == 0 || clickCoinToal == coinsTotals.size()) {
                    if (clickCoinToal < coinsTotals.size()) {
                        if (clickCoinToal + 5 <= coinsTotals.size()) {
                            initCoinView(clickCoinToal, clickCoinToal + 5, false);
                        } else {
                            // This branch is reached only when clickCoinToal is a multiple of
                            // five, so adding size % 5 lands exactly on the end of the list.
                            int remainderCoinCount = coinsTotals.size() % 5;
                            initCoinView(clickCoinToal, clickCoinToal + remainderCoinCount, false);
                        }
                    } else {
                        /*
                          List加载完毕,加载虚块
                         */
                        initCoinView(0, 0, false);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(anim);
    }

    private void textViewScrollAnim(double add) {
        // Java evaluates arguments left to right, so the old mTotal is passed first and then the
        // updated total. For example, with mTotal 10.5 and add 2, the values passed are 10.5 and
        // 12.5, and the field is left at 12.5.
        NumAnim.startAnimSuffixDou(tv_home_eztotal, mTotal, (mTotal += add), 800, " EZ");
    }

    private void initCoinView(int startIndex, int endIndex, boolean isFirstBatch) {
        // Any running "making" timer is stopped first, so the placeholder text stops changing once
        // real coins are shown and two timers never write to the same view.
        if (makingTimer != null) {
            makingTimer.cancel();
            makingTimer = null;
        }

        if (endIndex == 0) {
            //开启虚块到3
            floatAnim(tv_home_am_coin_03, 1800);
            // Clearing the index tag makes drawRequest ignore taps on the placeholder, even if an
            // amount tag remains from an earlier coin.
            tv_home_am_coin_03.setTag(R.string.home_coin_Index, null);
            //这里如果正在产生块,则延迟1ms启动,每1.2s更换一次文字
            if ("yes".equals(isMaking)) {
                //需要计时器,1.2s更换文字
                makingTimer = new Timer();
                makingTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the Timer's own thread, so the text change is
                        // handed to UIUtils.postTaskSafely rather than made directly here.
                        UIUtils.postTaskSafely(new Runnable() {
                            @Override
                            public void run() {
                                tv_home_am_coin_03.setText(makingTexts[makingIndex]);
                                makingIndex++;
                                // Wraps after the third string so the index stays inside makingTexts.
                                if (makingIndex == 3) {
                                    makingIndex = 0;
                                }
                            }
                        });
                    }
                }, 1, 1200);
            } else {
                tv_home_am_coin_03.setText("");
            }
            return;
        }
        // An empty range leaves every slot as it is.
        if (startIndex == endIndex) {
            return;
        }
        int[] random = RandomUtils.randomArray(0, 4, 5);
        for (int i = startIndex; i < endIndex; i++) {
            double coinNum = coinsTotals.get(i);
            //首批直接按下标取随机位置, 后续批次按 i % 5 取
            int index = isFirstBatch ? random[i] : random[i % 5];
            TextView v = coinViewes.get(index);
            // The amount is printed with Java's default double formatting, followed by " EZ".
            v.setText(coinNum + " EZ");
            v.setTag(R.string.home_coin_Num, coinNum);
            v.setTag(R.string.home_coin_Index, i);
            if (isFirstBatch) {
                floatAnim(v, 2000);
            } else {
                // Later batches only make the slot visible again; the slot was hidden by the fade
                // at the end of its draw.
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    private void floatAnim(View tv, int startDelay) {
        if (View.GONE == tv.getVisibility()) {
            tv.setVisibility(View.VISIBLE);
        }

        List<Animator> anims = new ArrayList<>();

        // Moves the view between -15 and 15 pixels on the Y axis, reversing direction on each
        // repeat, without end.
        ObjectAnimator oa = ObjectAnimator.ofFloat(tv, "translationY",
                -15, 15, -15);
        oa.setDuration(1800);
        oa.setRepeatCount(ObjectAnimator.INFINITE);
        oa.setRepeatMode(ObjectAnimator.REVERSE);
        oa.start();
        anims.add(oa);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(anims);
        // The set is started with the caller's delay: 2000 ms for a first batch and 1800 ms for
        // the placeholder.
        animSet.setStartDelay(startDelay);
        animSet.start();
        tv.setTag(R.string.home_coin_id, true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releasing the player here means startDrawCoinAnim must build a new one the next time a
        // coin is drawn.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The "making" timer drives a view of this screen, so it ends with the view.
        if (makingTimer != null) {
            makingTimer.cancel();
            makingTimer = null;
        }
    }

    @Override
    protected void initTitleBar() {

    }
}
