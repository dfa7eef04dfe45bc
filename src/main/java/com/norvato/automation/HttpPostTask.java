/*
 * Sends an HTTP POST built from one packed request string, logs the response and can show it as a
 * toast. The string is split into a toast flag, a four-digit URL length, the URL and the form
 * data, and commas in the data become ampersands. The body is written, the status is read, and the
 * response is taken from the input or error stream. Failures are caught and printed, and the
 * connection is disconnected once opened.
 */
package com.norvato.automation;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpPostTask implements Runnable {

    final com.norvato.automation.AauutoRun run;
    final String request;


    HttpPostTask(com.norvato.automation.AauutoRun run, String request) {
        this.run = run;
        this.request = request;
    }

    @Override
    public void run(){
        // Function to handle HTTP POST requests

        // Gather data from the request string
        HttpURLConnection connection = null;
        try{
            // Example: flag "1", length "0012", a 12-character URL, then "a=1,b=2" gives url =
            // characters 5 to 16 and post = "a=1&b=2".
            int post_string_length = Integer.valueOf(request.substring(1, 5));			// String: toast flag (1 char), URL length (4 digits), URL, POST data
            String url = request.substring(5, post_string_length+5).trim();
            String post = request.substring(post_string_length+5).trim().replace(",", "&");

            // Send POST request
            URL httpUrl = new URL(url);
            connection = (HttpURLConnection) httpUrl.openConnection();
            // setDoOutput makes HttpURLConnection send a request body, which turns the default GET
            // into a POST.
            connection.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.writeBytes(post);
            wr.flush();
            wr.close();
            int response_code = connection.getResponseCode();
            String responseBody = "";
            InputStream input = null;
            try {
                input = connection.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
                input = connection.getErrorStream();
            }
            responseBody = this.run.readStream(input);

            Log.i(com.norvato.automation.AauutoRun.logTag, "HttpPost activity (6.0) -- Server response(" + response_code + ") : " + responseBody);
            if (this.request.substring(0,1) != null && this.request.substring(0,1).equals("1")) {
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new HttpPostResponseToast(this, response_code, responseBody));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            Log.i(com.norvato.automation.AauutoRun.logTag, "URL: IllegalArgumentException!");
            e.printStackTrace();
        } finally {
            //close connection
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
