package com.evvonix.rechargelibrary.http;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Calls one method of the LNT web service off the main thread: the first map names the method
 * ("method"), the second holds its parameters. The listener gets the JSON reply, or getJsonStringFail
 * when there is none or it is not JSON.
 */
public class CallWebServiceAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {

    private static final int TIMEOUT = 30 * 1000;

    private final Context context;
    private OnParserJsonListener listener;

    public CallWebServiceAsyncTask(Context context) {
        this.context = context;
    }

    public void setOnParserJsonListener(OnParserJsonListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(HashMap<String, Object>... params) {
        String method = String.valueOf(params[0].get("method"));
        return LntCallWebService.callWebService(context, method, params[1], TIMEOUT);
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener == null) {
            return;
        }
        JSONObject json = null;
        if (result != null) {
            try {
                json = new JSONObject(result);
            } catch (Exception e) {
                json = null;
            }
        }
        if (json != null) {
            listener.getJsonString(json);
        } else {
            listener.getJsonStringFail();
        }
    }
}
