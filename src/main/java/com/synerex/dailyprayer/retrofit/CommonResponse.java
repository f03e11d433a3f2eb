package com.synerex.dailyprayer.retrofit;

/**
 * Carries the Result and Message strings of simple add, delete and reset calls. Gson maps the
 * capitalised field names straight to those JSON keys.
 */
public class CommonResponse {
    private String Result;
    private String Message;

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
