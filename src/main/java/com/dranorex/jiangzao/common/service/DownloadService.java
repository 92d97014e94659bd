/*
 * Downloads an install package from the intent's "url" extra into update.apk. Both binding and
 * starting call download, and the downloading flag lets only one transfer run at a time. A worker
 * thread streams the response to the file and reports states to the Callback a bound client sets
 * through MBinder. Whatever the outcome, it sends the end state and stops itself.
 */
package com.dranorex.jiangzao.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包。startService时在后台下载；bindService时通过Callback回传进度
 * 状态：0完成，1进度，2取消，3失败，4结束
 */
public class DownloadService extends Service {

    /**
     * Bound clients get this service from the binder and then call setCallback.
     */
    private MBinder binder = new MBinder();
    private Callback callback;
    private boolean downloading = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding also starts a download; a bind or start while one is running is ignored by the
        // flag.
        download(intent.getStringExtra("url"));
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        download(intent.getStringExtra("url"));
        // START_NOT_STICKY tells the system not to recreate the service after it is killed.
        return START_NOT_STICKY;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void download(final String url) {
        if (downloading) {
            return;
        }
        downloading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the app's external downloads folder; getExternalFilesDir returns null when
                // that storage is unavailable, and the internal cache is used instead.
                File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (dir == null) {
                    dir = getCacheDir();
                }
                // The name is fixed, so each download overwrites the previous file.
                File file = new File(dir, "update.apk");
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // getContentLength returns -1 when the server sends no length; progress is
                    // then not reported.
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    int count = 0;
                    int lastProgress = -1;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        count += len;
                        if (length > 0) {
                            // 100L forces long arithmetic, since count * 100 in int overflows past
                            // about 21 MB; for example, 5,000,000 of 20,000,000 bytes gives 25.
                            int progress = (int) (count * 100L / length);
                            // A callback fires only when the whole percent changes, so at most 101
                            // progress calls are made.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                notifyState(1, progress);
                            }
                        }
                    }
                    fos.close();
                    is.close();
                    notifyState(0, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception reports state 3, including a bad URL, a timeout or a file
                    // error.
                    notifyState(3, 0);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // The flag is cleared after every outcome, so a later bind or start can download
                // again.
                downloading = false;
                notifyState(4, 0);
                // stopSelf ends a started service; while a client stays bound, the service stays
                // alive until it unbinds.
                stopSelf();
            }
        }).start();
    }

    private void notifyState(int state, int progress) {
        if (callback != null) {
            // The callback runs on the download thread, not the main thread, so UI work must be
            // posted by the receiver.
            callback.onDataChange(state, progress);
        }
    }

    public class MBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    public interface Callback {
        void onDataChange(int state, int progress);
    }
}
