package com.android.volley.error;

/** Replacement for the Volley fork's AuthFailureError: a request whose credentials failed. */
public class AuthFailureError extends VolleyError {
    public AuthFailureError(String message) {
        super(message);
    }
}
