package com.inmobi.ads;

/**
 * Stand-in for the InMobi SDK's request status: a code and a message.
 */
public class InMobiAdRequestStatus {
    /**
     * Only NO_FILL here; the real enum has many more codes.
     */
    public enum StatusCode {NO_FILL}

    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
