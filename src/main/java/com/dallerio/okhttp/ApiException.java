/*
 * Unchecked wrapper that keeps the original failure as its cause and adds a message meant for the
 * user.
 */
package com.dallerio.okhttp;

/**
 * 网络请求异常，带有给用户看的提示信息
 */
public class ApiException extends RuntimeException {
    private String displayMessage;

    public ApiException(Throwable throwable, String displayMessage) {
        super(throwable);
        // displayMessage is separate from getMessage, which super(throwable) derives from the
        // cause's toString.
        this.displayMessage = displayMessage;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
