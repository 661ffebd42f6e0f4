/*
 * Posts a JSON body to the login or pay URL that Urls builds. Each request runs on a new thread
 * named after TAG, and its IProtoRequestListener is called on that same thread. The listener gets
 * the command id with the reply text. onSuccess is called only for status 200, and onFailure for
 * any other status. onNetException is called when connecting, writing or reading throws.
 */
package com.veltevio.sdk.https;

import android.content.Context;

import com.veltevio.sdk.config.Urls;
import com.veltevio.sdk.https.base.IProtoRequestListener;
import com.veltevio.sdk.util.LogTool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts JSON bodies to the platform server on a background thread and answers there.
 */
public class GPServerRequest {

    private static final String TAG = "GPServerRequest";

    /**
     * Passed back to the listener so one listener can tell a login reply from a pay reply.
     */
    public static final int CMD_LOGIN_SIMULATION = 1;
    public static final int CMD_PAY_SIMULATION = 2;

    public static void loginSimulationRequest(Context context, byte[] body, IProtoRequestListener listener) {
        post(CMD_LOGIN_SIMULATION, Urls.getLoginSimulationUrl(), body, listener);
    }

    public static void paySimulationRequest(Context context, byte[] body, IProtoRequestListener listener) {
        post(CMD_PAY_SIMULATION, Urls.getPaySimulationUrl(), body, listener);
    }

    private static void post(final int cmd, final String url, final byte[] body, final IProtoRequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer;
                int status;
                try {
                    LogTool.i(TAG, "post " + url);
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Both limits are 10 seconds; running out throws a SocketTimeoutException,
                    // which is an IOException, so it ends in onNetException.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                    status = connection.getResponseCode();
                    // From status 400 up, getInputStream throws and the reply sits in the error
                    // stream, so onFailure still receives the server's body text.
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    answer = read(in);
                    connection.disconnect();
                } catch (IOException e) {
                    LogTool.i(TAG, "post failed " + e);
                    // Returning here means a failed request gets exactly one callback, never a
                    // success or failure as well.
                    listener.onNetException();
                    return;
                }
                // Only 200 counts: a 201 or a 3xx reply goes to onFailure even though its body
                // came from the input stream.
                if (status == HttpURLConnection.HTTP_OK) {
                    listener.onSuccess(cmd, answer);
                } else {
                    listener.onFailure(cmd, answer);
                }
            }
        }, TAG).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        if (in != null) {
            byte[] chunk = new byte[4096];
            // read blocks until bytes arrive and returns -1 at the end of the stream, which ends
            // the loop.
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
            in.close();
        }
        // A null stream, which getErrorStream can return when there is no body, gives an empty
        // string here rather than an error.
        return buffer.toString("utf-8");
    }
}
