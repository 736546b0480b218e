/*
 * Moves an app-download ad through its click states. A click starts an xUtils download of apk_url
 * into the app's external Downloads folder. While it runs, progress rewrites the state with a
 * percentage; success records the file and opens the installer, and an error or a cancel resets
 * the state for another try. Later clicks install from the saved file while it still exists, and
 * clicks during a download are ignored. Download and install steps are reported as events.
 */
package com.torrino.sjmdsp.adCore.assist.adApp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.torrino.sjmdsp.adCore.assist.SjmDspAdHandler;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.report.SjmDspReport;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * An app-download ad: a click downloads apk_url to apk_file_name, its state following the
 * download, and then hands the file to the package installer.
 */
public class SjmDspAdAppHandler extends SjmDspAdHandler {
    /**
     * The downloading label gets a percentage appended while the total size is known.
     */
    public static final String STATE_IDLE = "立即下载";
    public static final String STATE_DOWNLOADING = "下载中";
    public static final String STATE_FAILED = "重新下载";
    public static final String STATE_INSTALL = "立即安装";

    /**
     * Set only by a successful download, so until then every click downloads.
     */
    private File apkFile;
    /**
     * True from the start of a download until success, error or cancel, so a second download can't
     * start meanwhile.
     */
    private boolean downloading;

    public SjmDspAdAppHandler(SjmDspAdItemData adItemData) {
        super(adItemData);
        state = STATE_IDLE;
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public void clickAction(Activity activity) {
        if (downloading) {
            return;
        }
        // The file is also checked on disk, because it may have been deleted since; if it is gone,
        // the click downloads again.
        if (apkFile != null && apkFile.exists()) {
            install(activity);
            return;
        }
        download(activity);
    }

    private void download(final Activity activity) {
        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String name = adItemData.adAction.apk_file_name;
        // A null or empty file name falls back to download.apk in the same folder.
        final File target = new File(folder, name == null || name.isEmpty() ? "download.apk" : name);
        RequestParams params = new RequestParams(adItemData.adAction.apk_url);
        params.setSaveFilePath(target.getAbsolutePath());
        params.setAutoRename(false);
        // Set before the request goes out, so a second click that arrives before any callback is
        // ignored.
        downloading = true;
        SjmDspReport.eventReport(adItemData, "EVENT_DOWNLOAD_START");
        setState(STATE_DOWNLOADING);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // With an unknown total the plain label stays; e.g. 3,000,000 of 12,000,000 bytes
                // gives 25%, computed in long so large files don't overflow.
                if (total > 0) {
                    setState(STATE_DOWNLOADING + " " + (current * 100 / total) + "%");
                }
            }

            @Override
            public void onSuccess(File result) {
                downloading = false;
                apkFile = result;
                SjmDspReport.eventReport(adItemData, "EVENT_DOWNLOAD_SUCCESS");
                setState(STATE_INSTALL);
                // The install uses the activity captured when the download began.
                install(activity);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                downloading = false;
                setState(STATE_FAILED);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                downloading = false;
                setState(STATE_IDLE);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void install(Activity activity) {
        SjmDspReport.eventReport(adItemData, "EVENT_INSTALL_START");
        // The authority is the host package name plus .sjmdsp.fileprovider and must match a
        // FileProvider declared in the manifest, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".sjmdsp.fileprovider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK starts it in its own
        // task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
