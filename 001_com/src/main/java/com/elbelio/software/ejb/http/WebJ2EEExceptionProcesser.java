/*
 * Logs a deployment error by message id, then throws a LocalDeploymentException carrying that id
 * and the text MessageLogger formats for it, so no method returns normally. The overloads add
 * format arguments, which are used for both the log entry and the message, and KeyedMessage
 * details, which go only into the exception.
 */
package com.elbelio.software.ejb.http;

import com.elbelio.software.ejb.server.LocalDeploymentException;
import com.elbelio.software.ejb.server.MessageLogger;
import com.elbelio.software.ejb.server.deployment.KeyedMessage;

import java.io.Serializable;

public class WebJ2EEExceptionProcesser {
    public void throwLocalDeploymentException(String messageId) throws LocalDeploymentException {
        WebJ2EELogOutput.messageLogError(messageId);
        String message = MessageLogger.formatrb(messageId);
        throw new LocalDeploymentException(messageId, message);
    }

    public void throwLocalDeploymentException(String messageId, Serializable[] args) throws LocalDeploymentException {
        WebJ2EELogOutput.messageLogError(messageId, args);
        String message = MessageLogger.formatrb(messageId, args);
        throw new LocalDeploymentException(messageId, message);
    }

    public void throwLocalDeploymentException(String messageId, KeyedMessage[] details) throws LocalDeploymentException {
        // No format arguments here; the details are attached only to the thrown exception and
        // never logged.
        WebJ2EELogOutput.messageLogError(messageId);
        String message = MessageLogger.formatrb(messageId);
        throw new LocalDeploymentException(messageId, message, details);
    }

    public void throwLocalDeploymentException(String messageId, Serializable[] args, KeyedMessage[] details) throws LocalDeploymentException {
        WebJ2EELogOutput.messageLogError(messageId, args);
        String message = MessageLogger.formatrb(messageId, args);
        throw new LocalDeploymentException(messageId, message, details);
    }
}
