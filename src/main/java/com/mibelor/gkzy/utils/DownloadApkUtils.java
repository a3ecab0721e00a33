/*
 * Shows an update dialog and downloads a new APK. showLoadDialog stores the VersionInfo and an
 * injected ViewHolder in static fields and shows a dialog the user cannot cancel. The first submit
 * tap starts downApk, whose listener updates the progress bar, the size text and the percentage,
 * and on finishing hands the file to the package installer. Later taps on submit close the dialog
 * while the download goes on; cancel also stops every queued download. The listener works through
 * the static holder, versionInfo and allCount, so showLoadDialog must run before any download
 * starts.
 */
package com.mibelor.gkzy.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.configs.SDCardStoragePath;
import com.mibelor.gkzy.model.VersionInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;

import java.io.File;

public class DownloadApkUtils {
    /**
     * Replaced by each showLoadDialog call, and the download listener writes through it, so
     * progress always goes to the views of the latest dialog.
     */
    private static ViewHolder holder;
    private static VersionInfo versionInfo;

    static class ViewHolder {
        @ViewInject(R.id.dialog_tips)
        TextView tips;
        @ViewInject(R.id.dialog_cancle)
        TextView cancle;
        @ViewInject(R.id.dialog_submit)
        TextView submit;
        @ViewInject(R.id.prograssBar)
        ProgressBar pb;
        @ViewInject(R.id.dialog_progress)
        TextView progress;
        @ViewInject(R.id.dialog_progress_ll)
        LinearLayout ll;
        @ViewInject(R.id.dialog_percent)
        TextView percent;




        @OnClick(R.id.dialog_submit)
        public void submit(View view) {

            // The progress row is shown on every submit tap, before the label is checked.
            ll.setVisibility(View.VISIBLE);
            // The button label doubles as state. The first tap starts the download and relabels
            // the buttons; after that, submit only closes the dialog. After an error the label
            // 重新下载 falls through to the else branch and starts the download again.
            if (submit.getText().toString().equals("取消下载")
                    || submit.getText().toString().equals("后台下载")) {
                DialogUtils.dismissPop();


            } else {
                submit.setText("后台下载");
                cancle.setText("取消下载");
                // Passes on the context of the tapped view, which the listener later uses for the
                // toast and the installer.
                downApk(view.getContext());
            }
        }

        @OnClick(R.id.dialog_cancle)
        public void cancle(View view){
            // 取消下载 is only set together with a downApk call, so downloadQueue is non-null here;
            // cancelAll stops every request in the shared queue.
            if (cancle.getText().toString().equals("取消下载")) {
                downloadQueue.cancelAll();
            }

            DialogUtils.dismissPop();
        }
    }

    /**
     * Created lazily on the first download and reused for all later ones.
     */
    private static DownloadQueue downloadQueue = null;
    /**
     * Total size taken from onStart, kept so that onProgress can format the current/total text.
     */
    private static long allCount;

    public static void showLoadDialog(Context context, VersionInfo info) {

        // An exception here is printed and swallowed, which can leave a dialog on screen that is
        // not yet set as non-cancelable.
        try {
            versionInfo = info;
            holder = new ViewHolder();
            View v = DialogUtils.showDialog(context, R.layout.dialog_download, 0);
            ViewUtils.inject(holder, v);
            holder.tips.setText(info.appContent);
            // A maximum of 100 matches the percent value that onProgress passes to setProgress.
            holder.pb.setMax(100);

            //下载弹出框不可取消
            DialogUtils.getPop().setCancelable(false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**下载Apk操作*/
    private static void downApk(final Context context) {

        // The URL is appAddress with gkz_release.apk appended, so appAddress must end with a
        // slash.
        String url = versionInfo.appAddress  + "gkz_release.apk";

        // The file is saved under APK_FOLDER_PATH, named with the app_name string plus .apk.
        DownloadRequest request = NoHttp.createDownloadRequest(url, RequestMethod.GET,
                SDCardStoragePath.APK_FOLDER_PATH, context.getResources().getString(R.string.app_name) + ".apk", true, true);

        if (downloadQueue == null) {
            downloadQueue  = NoHttp.newDownloadQueue();
        }

        // Every request is added with what set to 0, and no listener method reads it.
        downloadQueue.add(0, request, new DownloadListener() {
            @Override
            public void onDownloadError(int what, Exception exception) {

                // The 重新下载 label lets the next submit tap restart the download through the else
                // branch.
                holder.submit.setText("重新下载");
                ToastUtil.showToast(context, "更新失败，请稍后重试！");
            }

            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                // The parameter shadows the static field, so the class name is needed to store the
                // total.
                DownloadApkUtils.allCount = allCount;

            }

            @Override
            public void onProgress(int what, int progress, long fileCount) {

                // progress is a percentage from 0 to 100: e.g. 5242880 of 10485760 bytes shows 50%
                // next to the two sizes formatted by FileUtils.convertFileSize.
                holder.pb.setProgress(progress);
                holder.percent.setText(progress+"%");

                String current = FileUtils.convertFileSize(fileCount);
                String all = FileUtils.convertFileSize(allCount);
                holder.progress.setText(current + "/" + all);
            }

            @Override
            public void onFinish(int what, String filePath) {

                // Opens the installer before closing the dialog; the context is the one from the
                // submit tap.
                DownloadApkUtils.openFile(context, new File(filePath));
                DialogUtils.dismissPop();
            }

            // Nothing to do here, because the cancel handler has already closed the dialog.
            @Override
            public void onCancel(int what) {

            }
        });
    }

    private static void openFile(Context context, File file) {

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


}
