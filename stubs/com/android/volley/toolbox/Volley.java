package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

/** Replacement for the Volley fork's Volley: makes a RequestQueue. */
public class Volley {
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
