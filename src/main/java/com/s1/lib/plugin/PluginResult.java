package com.s1.lib.plugin;

/** A plug-in's answer: a status and, for a login, the channel's login JSON as message. */
public class PluginResult {
    public enum Status { OK, ERROR }

    private final Status status;
    private final String message;

    public PluginResult(Status status) {
        this(status, null);
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
