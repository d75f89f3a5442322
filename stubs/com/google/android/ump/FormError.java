package com.google.android.ump;

/**
 * Stand-in for Google UMP's form error: a message.
 */
public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }
}
