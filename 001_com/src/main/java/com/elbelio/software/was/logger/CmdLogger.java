/*
 * Writes ids and message text to standard output, or to standard error when the id ends in "-E".
 * Filtering uses severity bit masks: message checks one shared mask, while log passes when the
 * severity matches either this instance's own mask or the shared one. setSeverity writes both
 * kinds of mask at once and also derives the shared warning, information and debug flags that
 * every enabled check returns. Message text comes from a resource bundle loaded once for the class
 * and is filled in with MessageFormat when parameters are given.
 */
package com.elbelio.software.was.logger;

import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CmdLogger extends Logger {

    private static ResourceBundle resourceBundle
                  = ResourceBundle.getBundle("com.elbelio.software.ejb.logger.cjmessage");

    //-----------------------------------------------------
    //per-component severity
    //-----------------------------------------------------
    private long cmpSeverity = 0;

    //-----------------------------------------------------
    //severity shared by all components
    //-----------------------------------------------------
    private static long severity = 0;
    /**
     * Starts at ERROR, so message prints error ids before any setSeverity call, while log drops
     * everything until a mask is set or init gives the component one.
     */
    private static long messageSeverity = Logger.ERROR;

    private static boolean isWarningEnabled     = false;
    private static boolean isInformationEnabled = false;
    private static boolean isDebugEnabled       = false;

    //-----------------------------------------------------
    //fields
    //-----------------------------------------------------
    // when set, log output is suppressed unless debug is enabled
    private static boolean isMentenanceInvisible = false;

    private static PrintStream stdout = System.out;
    private static PrintStream stderr = System.err;

    //-----------------------------------------------------
    //public method
    //-----------------------------------------------------
    public synchronized void setSeverity(long severity){
        // These fields are static, so one call on any instance sets the message mask, the shared
        // log mask and the enabled flags for every CmdLogger; only cmpSeverity is per instance.
        // Example: 0x83 turns on ERROR, WARNING and DEBUG but leaves information off.
        this.cmpSeverity = severity;
        this.messageSeverity = severity;
        CmdLogger.severity = severity;
        isWarningEnabled = (severity & Logger.WARNING) != 0;
        isInformationEnabled = (severity & Logger.INFORMATION) != 0;
        isDebugEnabled = (severity & Logger.DEBUG) != 0;
    }

    //-----------------------------------------------------
    //override method
    //-----------------------------------------------------

    protected void init(String compName){
        // Only the web application component gets an ERROR mask of its own; other components start
        // at zero and log only what the shared mask allows.
        if(Logger.WEB_AP.equals(compName)){
            cmpSeverity = Logger.ERROR;
        }
    }

    public void message(long severity, String messageID){
        this.message(severity, messageID, null);
    }

    public void message(long severity, String messageID, String[] parameter){
        // This is a bitwise test: with the default mask ERROR (0x1), a WARNING (0x2) message gives
        // 0 and is dropped.
        if ((messageSeverity & severity) == 0 || messageID == null) return;
        println(messageID,format(messageID,parameter));
    }

    public void log(long severity, String messageID, String message){
        // Passes if either mask has a bit of severity. For example, cmpSeverity ERROR with a
        // shared mask of 0 lets ERROR through but drops WARNING.
        if (((severity & cmpSeverity) == 0) && ((severity & CmdLogger.severity) == 0)) return;
        if(messageID == null) return;
        // Maintenance hiding applies to log only, not to message, and it is lifted while the debug
        // bit is set.
        if ((isMentenanceInvisible==true) && (isDebugEnabled==false)) return;
        println(messageID,message);
    }

    public void log(long severity, String messageID, Throwable throwable){
        if (((severity & cmpSeverity) == 0) && ((severity & CmdLogger.severity) == 0)) return;
        if (messageID == null) return;
        if ((isMentenanceInvisible==true) && (isDebugEnabled==false)) return;
        // Unlike println, this writes the id and the stack trace as separate writes to the same
        // stream.
        PrintStream out = messageID.endsWith("-E") ? stderr : stdout;
        out.print(messageID + ' ');
        throwable.printStackTrace(out);
    }

    public String format(String messageID){
        return this.format(messageID,null);
    }

    public String format(String messageID,String[] parameter){
        if (messageID == null) return "";

        String message = null;
        try{
            message = resourceBundle.getString(messageID);
        }catch(MissingResourceException mre){
            // This goes through log, so the error line appears only when ERROR is in the
            // component's or the shared log mask; either way the caller gets an empty string.
            log(Logger.ERROR, "KDJE81804-E", mre);
            return "";
        }
        if(parameter!= null){
            // Parameters fill the numbered placeholders of the bundle text; without parameters the
            // text is returned as stored.
            message = MessageFormat.format(message,parameter);
        }
        return message;
    }

    // error messages (id ending in "-E") go to stderr
    private void println(String messageID, String message){
        PrintStream out = !messageID.endsWith("-E") ? stdout : stderr;
        // Sized to hold the id, the space and the text exactly, so the buffer never has to grow.
        StringBuffer buffer = new StringBuffer(messageID.length() + 1 + message.length());
        buffer.append(messageID).append(' ').append(message);
        out.println(buffer);
    }

    /**
     * The Cmp, Msg and Exp variants all read the same shared flags that setSeverity derives.
     */
    public boolean isWarningCmpEnabled(){
        return isWarningEnabled;
    }

    public boolean isInformationCmpEnabled(){
        return isInformationEnabled;
    }

    public boolean isDebugCmpEnabled(){
        return isDebugEnabled;
    }

    public boolean isWarningMsgEnabled(){
        return isWarningEnabled;
    }
    public boolean isInformationMsgEnabled(){
        return isInformationEnabled;
    }
    public boolean isDebugMsgEnabled(){
        return isDebugEnabled;
    }
    public boolean isWarningExpEnabled(){
        return isWarningEnabled;
    }
    public boolean isInformationExpEnabled(){
        return isInformationEnabled;
    }
    public boolean isDebugExpEnabled(){
        return isDebugEnabled;
    }

    /**
     * The flag is static, so this switches hiding on or off for every instance.
     */
    public void setIsMentenanceInvisible(boolean isMentenanceInvisible){
        this.isMentenanceInvisible = isMentenanceInvisible;
    }
}
