/*
 * Each call of get starts a new thread that opens the request's URL, reads the status and parses
 * the JSON body with the shared Jackson mapper, then posts exactly one callback to the main
 * looper. A 200 answer is parsed into the request's response class and goes to the success
 * listener. Any other status is parsed as a plain BaseResponse from the error stream. A connection
 * or parse failure, since Jackson's exceptions are IOExceptions, becomes code -1 with a fixed
 * message. Both of these cases go to the fail listener. Uploads also call open directly, to POST a
 * body.
 */
package com.syteza.ngaripatient.http;

import android.os.Handler;
import android.os.Looper;

import com.android.sys.component.toast.SysToast;
import com.syteza.ngaripatient.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Talks to the app's server on a background thread and answers on the main thread. */
public class HttpClient {
    public interface onSuccessListener {
        void onSuccess(BaseResponse response);
    }

    public interface onFailListener {
        void onFail(int code, String msg);
    }

    /** Shows the server's message. */
    public static final onFailListener toastFail = new onFailListener() {
        @Override
        public void onFail(int code, String msg) {
            SysToast.show(msg, Config.TOAST_TIME_2000);
        }
    };

    /** Opens a connection to url; a body is sent as a POST. */
    public static HttpURLConnection open(String url, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Waits up to 10 s to connect and 20 s for data; either timeout throws an IOException,
        // which get turns into code -1.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        if (body != null) {
            // setDoOutput makes HttpURLConnection send a POST. The body is written here, before
            // the caller asks for the response code.
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
        }
        return connection;
    }

    /** The answer is read into the request's response class; anything but 200 reaches onFail. */
    public static void get(final BaseRequest request, final onSuccessListener successListener,
                           final onFailListener failListener) {
        // Created on the calling thread but bound to the main looper, so the callbacks run on the
        // UI thread whichever thread calls get.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseResponse response;
                int code;
                try {
                    HttpURLConnection connection = open(request.getUrl(), null);
                    code = connection.getResponseCode();
                    // Only 200 counts as success; a 201, for example, goes to onFail with code
                    // 201.
                    response = code == HttpURLConnection.HTTP_OK
                            ? Config.parseMapper.readValue(connection.getInputStream(), request.getResponseClass())
                            : Config.parseMapper.readValue(connection.getErrorStream(), BaseResponse.class);
                } catch (IOException e) {
                    // -1 can never equal 200, so this case always reaches the fail listener along
                    // with the fixed message.
                    code = -1;
                    response = new BaseResponse();
                    response.msg = "无法连接服务器";
                }
                final int finalCode = code;
                final BaseResponse finalResponse = response;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalCode == HttpURLConnection.HTTP_OK) {
                            successListener.onSuccess(finalResponse);
                        } else {
                            failListener.onFail(finalCode, finalResponse.msg);
                        }
                    }
                });
            }
        }).start();
    }
}
