/*
 * Downloads a URL into an APK file, named after a version, in an upgrade folder on external
 * storage, and reports through OnDownloadListener. onPreExecute fixes the target file on the main
 * thread. doInBackground streams the response into that file and publishes the running byte count.
 * onProgressUpdate forwards each count together with the total taken from Content-Length.
 * onPostExecute then reports either the captured IOException or completion; the fields it reads
 * were written in doInBackground, which AsyncTask runs before it.
 */
package com.renridex.wealth.service;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<Void, Long, Void> {
    /**
     * Filled with the version string, so version "1.2" gives Linlang_1.2.apk.
     */
    private static final String APK_NAME_MOULD = "Linlang_%s.apk";

    private String mUrl;
    private File file;
    /**
     * Total length from the Content-Length header. It stays 0 when the header is missing or not a
     * number.
     */
    private long mCountSize;
    private OnDownloadListener mListener;
    private String version;
    /**
     * Set only when the transfer throws an IOException; onPostExecute uses it to choose between
     * the failure and completion callbacks.
     */
    private Exception mException;
    private long mFailedSize;

    public DownloadTask(String url, OnDownloadListener listener, String version){
        mUrl = url;
        mListener = listener;
        this.version = version;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        downloadDir = new File(downloadDir, ".dyyc/upgrade/").toString();
        file = new File(downloadDir,String.format(APK_NAME_MOULD,version));
        // A leftover file of the same name is removed so the new download starts empty. If there
        // is no such file, the parent folders are created instead.
        if (file.exists()) {
            file.delete();
        } else {
            file.getParentFile().mkdirs();
        }
    }
    @Override
    protected Void doInBackground(Void... voids) {
        URL url = null;
        InputStream in = null;
        OutputStream out = null;
        long curSize = 0;
        HttpURLConnection conn = null;
        try {
            url = new URL(mUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setAllowUserInteraction(true);
            try {
                // getHeaderField returns null when the header is absent, and Long.parseLong(null)
                // throws NumberFormatException. That exception is swallowed, leaving mCountSize at
                // 0.
                mCountSize = Long.parseLong(conn.getHeaderField("Content-Length"));
            } catch (NumberFormatException e) {
            }
            out = new FileOutputStream(file);
            in = conn.getInputStream();
            // Reads in chunks of 20 KB.
            byte[] buff = new byte[20 * 1024];
            int c = 0;
            while ((c = in.read(buff)) != -1) {
                out.write(buff, 0, c);
                curSize += c;
                // Progress is published after every chunk; the listeners limit how often they
                // redraw.
                publishProgress(curSize);
            }
        } catch (IOException e) {
            // Keeps the number of bytes already written, so the listener learns how far the
            // download got.
            mException = e;
            mFailedSize = curSize;
        } finally {
            // Cleanup runs on success and on failure alike; each close error is only printed, so
            // the other stream is still closed.
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        super.onProgressUpdate(values);
        // values[0] is the running byte count from publishProgress, paired here with the header
        // total.
        if (mListener!=null)mListener.onProgressChanged(values[0],mCountSize);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // a failed download is reported here too, on the main thread like the other callbacks
        if (mListener!=null && mException!=null)mListener.onException(mException,mFailedSize,mCountSize);
        else if (mListener!=null)mListener.onCompleted(file.getAbsolutePath(),true);
    }

    /**
     * Callbacks arrive on the main thread, because AsyncTask delivers progress and post-execute
     * there. onCompleted always receives installNow as true.
     */
    public interface OnDownloadListener{
        void onProgressChanged(long curSize, long countSize);
        void onCompleted(String filePath, boolean installNow);
        void onException(Exception exception, long curSize, long countSize);
    }
}
