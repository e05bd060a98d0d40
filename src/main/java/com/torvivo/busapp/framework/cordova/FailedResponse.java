package com.torvivo.busapp.framework.cordova;

/**
 * An error answer to the page: a code and a message, sent as JSON (fastjson reads the getters).
 */
public class FailedResponse {
    public static final FailedResponse USER_CANCEL_ERROR = new FailedResponse("USER_CANCEL", "用户取消");

    private final String code;
    private final String message;

    public FailedResponse(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
