/*
 * Sends an HTTP GET and logs the status and body. The request string holds a one-character toast
 * flag followed by the URL. The URL is trimmed and opened, then the status is read and the body is
 * taken from the input stream, or from the error stream for error statuses. If the flag is "1", an
 * HttpGetResponseToast is posted to the main looper. The connection is disconnected whenever it
 * was opened.
 */
package com.norvato.automation;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class HttpGetTask implements Runnable {

    final com.norvato.automation.AauutoRun run;
    final String request;

    HttpGetTask(AauutoRun run, String request) {
        this.run = run;
        this.request = request;
    }

    @Override
    public void run(){
        // Function to handle HTTP GET requests

        String url = request.substring(1).trim();
        // request must hold at least one character, because substring(1) above runs outside the
        // try. With a flag of "0" followed by a URL, the result is only logged.
        HttpURLConnection connection = null;
        try {

            URL httpUrl = new URL(url);
            connection = (HttpURLConnection) httpUrl.openConnection();

            int response_code = connection.getResponseCode();        // Send request
            String responseBody = "";
            InputStream input = null;
            try {
                // Error statuses make getInputStream throw. In that case the error body is read
                // instead.
                input = connection.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
                input = connection.getErrorStream();
            }
            responseBody = this.run.readStream(input);

            Log.i(AauutoRun.logTag, "HttpGet activity (6.0) -- Server response(" + response_code + ") : " + responseBody);

            //make toast if asked
            if (request.substring(0,1) != null && request.substring(0,1).equals("1")) {
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new HttpGetResponseToast(this, response_code, responseBody));
            }

        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //close connection
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
