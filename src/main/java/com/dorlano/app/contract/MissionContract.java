/*
 * Pairs a view interface with a presenter interface for the mission screen. The presenter loads
 * data, handles the item jump and performs sign-in. It pushes results to the view as a task list,
 * income, bonus total, announcement and exchange text, and the sign button state. MissionView
 * extends BaseViewGeneric typed on MissionPresenter, so each view is bound to this presenter type.
 */
package com.dorlano.app.contract;

import com.dorlano.app.base.BasePresenterRx;
import com.dorlano.app.base.BaseViewGeneric;
import com.dorlano.app.bean.TaskListResultBean;

public interface MissionContract {

    interface MissionView extends BaseViewGeneric<MissionPresenter> {
        void showMissionList(TaskListResultBean.DataBean.TaskListBean taskListBean);

        void showIncome(String income);

        void showBonusTotal(String bonus);

        void showAnnounceInfo(String announceInfo);

        void showExchangeInfo(String exchangeInfo);

        void changeSignBtnState(boolean isSign);
    }

    interface MissionPresenter extends BasePresenterRx {
        void initPresenterData();

        void jumpToItemByH5();

        //返回是否已签到
        boolean getIsSigned();

        //签到
        void signTask();
    }
}
