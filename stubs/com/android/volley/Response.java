package com.android.volley;

import com.android.volley.error.VolleyError;

/** Replacement for the Volley fork's Response: the callbacks that a request delivers to. */
public class Response {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
