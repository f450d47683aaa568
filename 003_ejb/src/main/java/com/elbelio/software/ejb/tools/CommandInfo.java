/*
 * Serializable value holder for one command's name, user, host, numeric id, execution date (kept
 * as a string) and mode, with a plain get/set pair for each field.
 */
package com.elbelio.software.ejb.tools;

import java.io.Serializable;

public final class CommandInfo implements Serializable
{
    private String commandName;
    private String commandUser;
    private String commandHost;
    private int commandId;
    private String commandExecDate;
    private int commandMode;

    /**
     * Sets every field to null or zero, which matches Java's defaults for these fields.
     */
    public CommandInfo() { //normal init
	commandName = null;
	commandUser = null;
	commandHost = null;
	commandId = 0;
	commandExecDate = null;
	commandMode = 0;
    }

    /**
     * Only the four string fields are set here. commandId and commandMode stay 0 until setCmdId
     * and setCmdMode are called.
     */
    public CommandInfo(
	String _commandName,
	String _commandUser,
	String _commandHost,
	String _commandExecDate
    ) {
	commandName = _commandName;
	commandUser = _commandUser;
	commandHost = _commandHost;
	commandExecDate = _commandExecDate;
    }

    public String getCmdExecDate()
    {
	return commandExecDate;
    }

    public void setCmdExecDate(String time)
    {
	commandExecDate = time;
    }

    public int getCmdId()
    {
	return commandId;
    }

    /**
     * Stores the id with no range check, so zero or negative values are kept as given.
     */
    public void setCmdId(int Id)
    {
	commandId = Id;
    }

    public String getCmdName()
    {
	return commandName;
    }

    public void setCmdName(String cmdname)
    {
	commandName = cmdname;
    }

    public String getCmdUser()
    {
	return commandUser;
    }

    public void setCmdUser(String cmdUser)
    {
	commandUser = cmdUser;
    }

    public String getCmdHost()
    {
	return commandHost;
    }

    public void setCmdHost(String cmdHost)
    {
	commandHost = cmdHost;
    }

    public int getCmdMode()
    {
	return commandMode;
    }

    public void setCmdMode(int mode)
    {
	commandMode = mode;
    }
}
