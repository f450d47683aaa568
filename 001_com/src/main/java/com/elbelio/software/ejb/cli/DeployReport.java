/*
 * Callback pair through which DeployMonitor reports deployment success or failure.
 */
package com.elbelio.software.ejb.cli;

interface DeployReport {
    void deploySucceeded(CommandContext ctx);
    void deployFailed(CommandContext ctx);
}
