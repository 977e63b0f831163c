/*
 * Sends a finished game's mode, time, language and player name to a record server by HTTP GET and
 * shows the server's reply in a toast. entryRecord2Saver builds the query URL on the calling
 * thread, runs the request on a new worker thread and waits for it with join. It then reads the
 * resMsg and requestCompleted fields that the worker wrote. Each call first resets resMsg to
 * "failed", so a reply with no usable message still shows that word.
 */
package com.zaltenex.sichuan.common;

import android.app.Activity;
import android.widget.Toast;

import com.zaltenex.sichuan.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class EntryRecord {
    private static OutputLog log = new OutputLog();
    private static SisenshoUtility util = new SisenshoUtility();

    private Activity activity = null;
    private String resMsg = "failed";
    private String urlStr = "";
    /**
     * Written by the worker thread; join() in entryRecord2Saver makes the value visible to the
     * caller afterwards.
     */
    private boolean requestCompleted = false;

    private void setActivity(Activity act){
        activity = act;
    }

    private Activity getActivity(){
        return activity;
    }

    /**
     * Blocks the calling thread until the HTTP request ends or times out, because join() waits for
     * the worker.
     * Returns true only if the request ran without an exception, even when the response was not
     * HTTP 200.
     */
    public boolean entryRecord2Saver(Activity act, String sMode, int second, String name, String sLang) {
        String sTime = "";

        setActivity(act);
        resMsg = "failed";

        // タイムの変換
        sTime = util.milli2DateString(second * 1000L);

        // カンジがあるので、UTF-8 エンコード
        name = util.encodeUTF8(name);

        // Seconds are multiplied as a long (second * 1000L) before formatting, so large values do
        // not overflow int. Only the name is encoded; mode, time and language are appended as
        // passed.
        urlStr = SisenshoConst.URL_RECCGI() + "?recl=" + sMode + "&rect=" + sTime + "&lang=" + sLang + "&name=" + name;

        // The request runs off the calling thread because Android does not allow network access on
        // the main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpConn = null;
                try {
                    StringBuffer sb = new StringBuffer("");
                    URL url = new URL(urlStr);
                    httpConn = (HttpURLConnection) url.openConnection();

                    // TimeOut の設定
                    httpConn.setConnectTimeout(5000);
                    // Connect and each read are capped at 5000 ms; a timeout throws and is
                    // reported through the catch block.
                    httpConn.setReadTimeout(5000);
                    httpConn.setRequestMethod("GET");
                    httpConn.setUseCaches(false);
                    httpConn.setDoOutput(false);
                    httpConn.setDoInput(true);
                    httpConn.setRequestProperty("connection", "Keep-Alive");
                    // HTTP 接続実行
                    httpConn.connect();

                    String str = "";

                    // HTTP_OK の場合の処理
                    if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK){
                        // The whole body is read line by line and joined without line breaks.
                        final InputStream is = httpConn.getInputStream();
                        final InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                        final BufferedReader br = new BufferedReader(isr);
                        String str1;
                        while ((str1 = br.readLine()) != null) {
                            sb.append(str1);
                        }
                        br.close();
                        str = sb.toString();
                    }
                    else {
                        // This text has no colon, so the parsing below leaves resMsg at "failed"
                        // for any non-200 reply.
                        str = "not HTTP_OK";
                    }

                    log.logD("EntryRecord: entryRecord2Saver() str=#"+ str + "#");

                    if (str != null) {
                        // Without a comma the body is split on colons and the second piece is
                        // kept. For example {"msg":"Saved+OK"} gives Saved OK once quotes and
                        // braces are stripped and '+' becomes a space; anything after a second
                        // colon is dropped.
                        if (str.indexOf(",") == -1) {
                            log.logD("entryRecord2Saver: AAA");
                            String[] messageArray = str.split(":");
                            if ((messageArray != null) && (messageArray.length >= 2)){
                                resMsg = messageArray[1].replaceAll("\"", "");
                                resMsg = resMsg.replaceAll("\\{", "");
                                resMsg = resMsg.replaceAll("\\}", "");
                                resMsg = resMsg.replaceAll("\\+", " ");
                            }
                        }
                        else {
                            log.logD("entryRecord2Saver: BBB");
                            // With commas only the first comma-separated field is parsed, the same
                            // way, so {"msg":"ok","id":"5"} yields ok.
                            String[] messageArray = str.split(",");
                            if ((messageArray != null) && (messageArray.length >= 1)){
                                String[] messageArray2 = messageArray[0].split(":");
                                if ((messageArray2 != null) && (messageArray2.length >= 2)) {
                                    resMsg = messageArray2[1].replaceAll("\"", "");
                                    resMsg = resMsg.replaceAll("\\{", "");
                                    resMsg = resMsg.replaceAll("\\}", "");
                                    resMsg = resMsg.replaceAll("\\+", " ");
                                }
                            }
                        }
                    }

                    requestCompleted = true;
                } catch (Exception e) {
                    log.logD("Http Error e=" + e.toString());
                    // The exception text replaces the message, so the toast shows why the request
                    // failed.
                    resMsg = "Http Error e=" + e.toString();
                    requestCompleted = false;
                } finally {
                    if (httpConn != null) {
                        httpConn.disconnect();
                    }
                }
            }
        });
        try {
            thread.start();
            // Waits for the request so that resMsg and requestCompleted are final before the toast is
            // shown.
            thread.join();
        } catch (InterruptedException ie) {
            log.logD("entryRecord2Saver() ie=" + ie.toString());
            // An interrupted wait returns before the toast, so no message is shown for that call.
            return false;
        }

        // Runs on the calling thread after join; the Activity passed in supplies both the string
        // and the toast context, so it must not be null.
        String uploadMsg = getActivity().getString(R.string.mesUpload) + "\n[" + resMsg + "]" ;
        Toast toast = Toast.makeText(getActivity(), uploadMsg, Toast.LENGTH_LONG);
        toast.show();

        return requestCompleted;
    }
}
