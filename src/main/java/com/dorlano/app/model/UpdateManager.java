package com.dorlano.app.model;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.AppInfoResultBean;
import com.dorlano.app.utils.AppDownloadTaskTwo;
import com.dorlano.app.utils.CommonUtils;
import com.dorlano.app.utils.UIUtils;
import com.dorlano.app.view.custview.CustomDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigInteger;

public class UpdateManager {
    public static String TAG = "UpdateService";
    private Notification notification;
    public static int NOTIFI_ID = 12345;
    private NotificationManager notificationManager;
    private static File DOWNLOAD_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

    /**
     * 获取最新版本
     */
    public void getNewVersion(final Activity context, final int type) {

        RetrofitFactory.getInstence(0).API().getVersionInfo("3", "zh_CN").subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppInfoResultBean>() {

                    /**
                     * Provides the Observer with a means of cancelling (disposing) the
                     * connection (if any) with the Observable.
                     * <p>
                     * Subsequent calls to {@code onNext()}, {@code onError()} and {@code onComplete()}
                     * must be ignored by the Observable and the upstream should be disposed.
                     * <p>
                     * If the {@code Disposable} called {@code dispose()} before the {@code onSubscribe()} is
                     * function has even returned, the upstream's {@code Subscription} must be cancelled
                     * and further calls to the {@code Subscription} methods on the upstream must be avoided
                     * (although not enforced).
                     *
                     * @param d the {@code Disposable} instance whose {@code dispose()} can
                     *          be called anytime to cancel the connection
                     */
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    /**
                     * Provides the Observer with a new item to observe.
                     * <p>
                     * The {@link Observable} may call this method 0 or more times.
                     * <p>
                     * The {@code Observable} will not call this method again after it calls either {@link #onComplete} or
                     * {@link #onError}.
                     *
                     * @param appInfo the item emitted by the Observable
                     */
                    @Override
                    public void onNext(AppInfoResultBean appInfo) {
                        // 可以尝试提示用户更新
                        String newVersion = appInfo.getData().getVersion();
                        String downloadUrl = appInfo.getData().getDownloadUrl();
                        String msg = appInfo.getData().getDescription();
                        String version = CommonUtils.getVersionName(context);
                        // 检查是否有新版本
                        if (!TextUtils.isEmpty(newVersion)
                                && !TextUtils.isEmpty(version)
                                && !TextUtils.isEmpty(downloadUrl)) {

                            if (compareVersion(newVersion, version) > 0) {
                                showDialog(context, appInfo);
                            }

                        }
                    }

                    /**
                     * Notifies the Observer that the {@link Observable} has experienced an error condition.
                     * <p>
                     * If the {@link Observable} calls this method, it will not thereafter call {@link #onNext} or
                     * {@link #onComplete}.
                     *
                     * @param e the exception encountered by the Observable
                     */
                    @Override
                    public void onError(Throwable e) {

                    }

                    /**
                     * Notifies the Observer that the {@link Observable} has finished sending push-based notifications.
                     * <p>
                     * The {@link Observable} will not call this method if it calls {@link #onError}.
                     */
                    @Override
                    public void onComplete() {

                    }
                });
    }

        private void showDialog(final Activity context, final AppInfoResultBean response) {

            UIUtils.postTaskSafely(new Runnable() {
                @Override
                public void run() {
                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    if (!AccountManager.getInstance().getLocaleCode().contains("zh")) {
                        builder.setVertical(true);
                    }
                    builder.setTitle(context.getString(R.string.app_update_found_version) +  response.getData().getVersion());
                    builder.setMessage(response.getData().getDescription());
                    builder.setPositiveButton(context.getString(R.string.app_update_now),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    startTask(context,response.getData().getDownloadUrl());

                                    dialog.dismiss();
                                }
                            });

                    builder.setNegativeButton(context.getString(R.string.app_update_ignore),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setMsgTextColor(context.getResources().getColor(R.color.gray_666)).setFromHtml(true)
                            .setMsgPColor(context.getResources().getColor(R.color.color_00acba))
                            .setMsgNColor(context.getResources().getColor(R.color.gray_999));

                    CustomDialog dlg = builder.create();
                    dlg.setCancelable(false);
                    dlg.show();


                }
            });
        }

    /**
     * Compares dotted versions part by part, as numbers where both parts are digits, so 1.10.0 is
     * newer than 1.9.0. A missing part counts as 0.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            int c = p.matches("\\d+") && q.matches("\\d+") ? new BigInteger(p).compareTo(new BigInteger(q)) : p.compareTo(q);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private void startTask(final Context context,String downloadUrl){

         createNotification(context); // 创建通知栏

         final AppDownloadTaskTwo task = new  AppDownloadTaskTwo(downloadUrl,notificationManager,notification);
         new Thread(new Runnable() {
             @Override
             public void run() {
                 task.downloadApk(context, DOWNLOAD_DIR);
             }
         }).start();

    }

    private void startTask2(final Context context, String downloadUrl) {
        String filePath = getFileName(downloadUrl);
        // 回调函数
        IDownloadListener listener = new IDownloadListener() {
            @Override
            public void onDownloadStarted() {
                createNotification(context); // 创建通知栏
            }

            @Override
            public void onDownloadFinished(DownloadResult result) {
                Log.d(TAG, "Start download finshed ");
                notificationManager.cancel(NOTIFI_ID); // 当下载完成时，取消通知
                CommonUtils.install(UIUtils.getContext(), Uri.fromFile(new File(result.path)));
            }

            @Override
            public void onProgressUpdate(Float... values) {
                int progress = Math.round(values[0] / values[1] * 100);
                notification.contentView.setProgressBar(R.id.pb_update, 100, progress, false);
                notification.contentView.setTextViewText(R.id.tv_progress, progress + "%");

                notificationManager.notify(NOTIFI_ID, notification);
            }
        };

        // 开始下载
        new DownloadTask(context, downloadUrl, filePath, listener).execute();

    }

    private String getFileName(String downloadUrl) {

        String fileName = "";
        if (!TextUtils.isEmpty(downloadUrl)) {
            String[] parts = downloadUrl.split("/");
            if (parts.length > 0)
                fileName = parts[parts.length - 1];
        }

        if (!fileName.contains(".apk")) {
            fileName = fileName + ".apk";
        }
        return DOWNLOAD_DIR + File.separator + fileName;
    }

    /**
     * Method showing notification progress
     * @param context
     */
    public void createNotification(Context context) {
        // Get the notification manager
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = R.mipmap.icon;
        notification.tickerText = "开始下载";

        // Show the notification
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_item);
        contentView.setProgressBar(R.id.pb_update, 100, 0, false);
        contentView.setTextViewText(R.id.tv_progress, "0");
        notification.contentView = contentView;

        // pending intent for activity
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notification.contentIntent = PendingIntent.getActivity(context, 0, intent, 0); // 点击进入应用时

        notificationManager.notify(NOTIFI_ID, notification);
    }

}
