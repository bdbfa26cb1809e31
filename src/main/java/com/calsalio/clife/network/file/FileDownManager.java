/*
 * Downloads files by URL on background threads and reports to per-id Handlers on the main thread.
 * mIds, mFiles and the handler map are plain HashMaps changed by getId, the completion runnable on
 * the main looper and ExecuteDownHandler, so every caller must stay on the main thread. A finished
 * file goes into mFiles; a failure drops the URL mapping, so the next getId starts again with a
 * new id.
 */
package com.calsalio.clife.network.file;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.calsalio.clife.AppContext;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件下载（在主线程调用）：getId(url) 对一个地址只开始一次下载并返回其编号，不能下载时为 -1；
 * 下载完成给该编号登记的 Handler 发 what 8（obj 为编号），失败发 what 16（之后 getId 会重新下载）。
 * 文件存在应用的下载目录
 */
public class FileDownManager {
    private static FileDownManager mInstance;
    /**
     * URL to id, for downloads that are running or finished; failed ones are removed.
     */
    private final Map<String, Long> mIds = new HashMap<>();
    /**
     * Id to file, for successful downloads only.
     */
    private final Map<Long, File> mFiles = new HashMap<>();
    private final ExecuteDownHandler mExecuteDownHandler = new ExecuteDownHandler();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Ids start at 1 and only grow, so -1 never clashes with a real id and no id is reused, even
     * after a failure.
     */
    private long mNextId = 1;

    public static synchronized FileDownManager getInstance() {
        if (mInstance == null) {
            mInstance = new FileDownManager();
        }
        return mInstance;
    }

    public long getId(final String url) {
        Long id = mIds.get(url);
        if (id != null) {
            return id;
        }
        // getExternalFilesDir returns null when external storage is unavailable, and then nothing
        // can be downloaded.
        File dir = AppContext.getInstance().getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (url == null || !url.startsWith("http") || dir == null) {
            return -1;
        }
        final long newId = mNextId++;
        String name = Uri.parse(url).getLastPathSegment();
        // The id prefix stops two URLs with the same last segment from overwriting each other; for
        // example, id 3 for .../a/app.apk gives 3_app.apk, and a URL with no path gives
        // 3_download.
        final File file = new File(dir, newId + "_" + (name == null ? "download" : name));
        // Recorded before the thread starts, so a repeat call during the download returns the same
        // id instead of starting a second download.
        mIds.put(url, newId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(url, file);
                // Results are applied on the main looper, so the maps are only changed on that
                // thread.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            mFiles.put(newId, file);
                        } else {
                            // Forgetting the URL lets the next getId retry; a handler registered
                            // for the failed id stays in the map.
                            mIds.remove(url);
                        }
                        Handler handler = mExecuteDownHandler.mHandlers.get(newId);
                        if (handler != null) {
                            // The message is what 8 on success and 16 on failure, with the id as a
                            // Long in obj; a handler registered later gets a success from
                            // ExecuteDownHandler.add instead.
                            handler.obtainMessage(ok ? 8 : 16, newId).sendToTarget();
                        }
                    }
                });
            }
        }).start();
        return newId;
    }

    private static boolean download(String url, File file) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = conn.getInputStream()) {
                // getInputStream already throws for error statuses such as 404, and the catch
                // turns that into false; this check covers other non-200 codes such as 204.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                // REPLACE_EXISTING overwrites any leftover file with the same name.
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return true;
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // Removes a partly written file after an exception; the non-200 return happens before
            // anything is written.
            file.delete();
            return false;
        }
    }

    /**
     * 下载完成的文件，未完成时为 null
     */
    public Uri getFileUri(long id) {
        File file = mFiles.get(id);
        // Null for ids that are unknown, failed or still running.
        return file == null ? null : Uri.fromFile(file);
    }

    public ExecuteDownHandler getExecuteDownHandler() {
        return mExecuteDownHandler;
    }

    /**
     * 各下载编号登记的 Handler；登记时文件已下好则立即发 what 8
     */
    public class ExecuteDownHandler {
        /**
         * At most one handler per id; a second add replaces the first.
         */
        private final Map<Long, Handler> mHandlers = new HashMap<>();

        public void add(long id, Handler handler) {
            mHandlers.put(id, handler);
            // Covers registration after completion, so no handler misses a success; a failure that
            // happened before registration is not replayed.
            if (mFiles.containsKey(id)) {
                handler.obtainMessage(8, id).sendToTarget();
            }
        }

        public void remove(long id) {
            // Until it is removed, the map keeps a reference to the handler.
            mHandlers.remove(id);
        }
    }
}
