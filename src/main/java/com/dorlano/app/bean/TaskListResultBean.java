/*
 * Typed task-list reply: data.taskList holds one TaskListBean per task, giving its id, image,
 * title and subtitle, reward, caption, numeric status with a display text, and a target page. All
 * values are read-only and come from the reply.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

/**
 * Reply of api/taskList.
 */
public class TaskListResultBean extends BaseResultStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TaskListBean> taskList;

        public List<TaskListBean> getTaskList() {
            return taskList;
        }

        /**
         * caption is HTML. toPage is a page path relative to the main API address; it may hold
         * "uin=customerId" and "ticket=ticketH5", which the app fills in.
         */
        public static class TaskListBean {
            /**
             * The task id is an int, while the reward and the other task values are strings.
             */
            private int ezTaskId;
            private String image;
            private String title;
            private String titleSub;
            /**
             * Kept as text; parse it before any arithmetic, since an empty or non-numeric value
             * would fail.
             */
            private String rewardPoint;
            private String caption;
            /**
             * status and statusStr arrive as separate fields, so the label in statusStr is not
             * derived from status; code that branches on the state should test the int.
             */
            private int status;
            private String statusStr;
            private String toPage;

            public int getEzTaskId() {
                return ezTaskId;
            }

            public String getImage() {
                return image;
            }

            public String getTitle() {
                return title;
            }

            public String getTitleSub() {
                return titleSub;
            }

            public String getRewardPoint() {
                return rewardPoint;
            }

            public String getCaption() {
                return caption;
            }

            public int getStatus() {
                return status;
            }

            public String getStatusStr() {
                return statusStr;
            }

            public String getToPage() {
                return toPage;
            }
        }
    }
}
