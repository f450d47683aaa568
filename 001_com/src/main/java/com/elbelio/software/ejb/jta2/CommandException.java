/*
 * Checked exception that carries a message ID separately from its text, so callers can tell which
 * message was raised.
 */
package com.elbelio.software.ejb.jta2;

/**
 * Exception of executeListTrnCommand()
 */
public class CommandException extends Exception
{
    private final String messageId;
    
    public CommandException(String msgId, String msg)
    {
        super(msg);
        messageId = msgId;
    }
    
    public String getMessageId()
    {
        return messageId;
    }
}
