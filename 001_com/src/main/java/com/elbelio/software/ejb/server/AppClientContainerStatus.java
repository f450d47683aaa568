package com.elbelio.software.ejb.server;

import java.io.Serializable;

/**
 * What running an application client in the server gave back: its exit code and, when it
 * failed, the reason.
 */
public final class AppClientContainerStatus implements Serializable {

    private final int exitCode;
    private final String reason;

    public AppClientContainerStatus(int exitCode, String reason) {
        this.exitCode = exitCode;
        // Both fields are final, so a status is fixed once made and travels to the caller as it
        // is.
        this.reason = reason;
    }

    public int getExitCode() {
        return exitCode;
    }

    public String getReason() {
        return reason;
    }
}
