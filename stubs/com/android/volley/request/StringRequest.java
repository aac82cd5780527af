package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

/** Replacement for the Volley fork's StringRequest: delivers the response body as a String. */
public class StringRequest extends Request {
    private final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
