/*
 * Base for reusable log records: it holds a level and a message ID, which subclasses fill through
 * setValues and recycle resets to null and 0.
 */
package com.elbelio.software.was.tracer.logrecord;

import com.elbelio.software.was.tracer.LogLevel;

/**
ログレコードの抽象クラスです。
*/
public abstract class LogRecord
{
private LogLevel logLevel = null;
private int messageId = 0;
LogRecord(){}

public void setValues(LogLevel logLevel, int messageId)
{
	this.logLevel = logLevel;
	this.messageId = messageId;
}

public int getMessageId()
{
	return messageId;
}

public LogLevel getLogLevel()
{
	return logLevel;
}

public void setLogLevel(LogLevel logLevel)
{
	this.logLevel = logLevel;
}

public void recycle()
{
	logLevel = null;
	messageId = 0;
}
}
