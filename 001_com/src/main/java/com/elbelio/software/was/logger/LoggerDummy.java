/*
 * Logger that ignores every severity setting and prints each call to standard output, prefixed
 * with "#LoggerDummy : " and a tag naming the kind of call. Only message looks up text, in its own
 * resource bundle. format just echoes the id and parameters back, and every enabled check answers
 * true. getLogger can build it by reflection through the no-argument constructor.
 */
package com.elbelio.software.was.logger;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

class LoggerDummy extends Logger{
    
    private static ResourceBundle resourceBundle
                  = ResourceBundle.getBundle("com.elbelio.software.was.logger.MessageResourceBundle");
    
    public LoggerDummy(){
    }
    
    protected void init(String compName){
        println("init(" + compName + ")");
    }
    
    public void message(long severity, String messageID){
        message(severity,messageID,null);
    }

    public void message(long severity, String messageID, String parameter[]){
        if(messageID == null) return;
        String message = null;
        try{
            message = resourceBundle.getString(messageID);
        }catch(MissingResourceException mre){
            // A missing id is reported twice through log, and the method returns without printing
            // a #MSG# line.
            log(Logger.ERROR,null,"Not found the message id : " + messageID);
            log(Logger.ERROR,null,mre);
            return;
        }
        if(parameter!= null){
            message = MessageFormat.format(message,parameter);
        }
        // The severity is shown by name only when it is a single flag; a combined mask prints
        // null.
        println("#MSG# severity=" + severityToString(severity) + ", id=" + messageID + ", message=" + message);
    }
    
    public void log(long severity, String messageID, String message){
        println("#LOG# severity=" + severityToString(severity) + ", id=" + messageID + ", message=" + message);
    }

    /**
     * Prints the stack trace one line at a time.
     */
    public void log(long severity, String messageID, Throwable throwable){
        println("#EXP# severity=" + severityToString(severity) + ", id=" + messageID);
        // The trace is printed into memory first so that each of its lines can carry the #EXP# tag
        // and the prefix.
        CharArrayWriter buf = new CharArrayWriter();
        PrintWriter writer = new PrintWriter(buf);
        throwable.printStackTrace(writer);
        // Splitting on both CR and LF handles either line ending, and StringTokenizer skips the
        // empty token between a CR and an LF, so no blank lines are printed.
        StringTokenizer st = new StringTokenizer(buf.toString(),"\n\r");
        while(st.hasMoreElements()){
            println("#EXP# " + st.nextToken());
        }
    }
    
    public String format(String messageID){
        if (messageID == null) {
            println("#FORMAT# id = null");
            return "";
        }
        StringBuffer message = new StringBuffer(300);
        message.append("#FORMAT# id = ").append(messageID);
        println(message.toString());
        // Returns the same debug text it printed, e.g. "#FORMAT# id = X", not text from the
        // bundle.
        return message.toString();
    }
    
    public String format(String messageID,String[] parameter){
        if (messageID == null) {
            println("#FORMAT# id = null");
            return "";
        }
        StringBuffer message = new StringBuffer(300);
        message.append("#FORMAT# id = ").append(messageID);
        // Each parameter adds ", param = value"; parameters a and b give "#FORMAT# id = X, param =
        // a, param = b".
        for(int i=0;i<parameter.length;i++){
            message.append(", ").append("param = ").append(parameter[i]);
        }
        println(message.toString());
        return message.toString();
    }
    
    public boolean isWarningCmpEnabled(){
        return true;
    }
    public boolean isInformationCmpEnabled(){
        return true;
    }
    public boolean isDebugCmpEnabled(){
        return true;
    }
    public boolean isWarningMsgEnabled(){
        return true;
    }
    public boolean isInformationMsgEnabled(){
        return true;
    }
    public boolean isDebugMsgEnabled(){
        return true;
    }
    public boolean isWarningExpEnabled(){
        return true;
    }
    public boolean isInformationExpEnabled(){
        return true;
    }
    public boolean isDebugExpEnabled(){
        return true;
    }

    private String severityToString(long severity){
        String result = null;
        // This uses exact equality, not a bit test: ERROR|WARNING (0x3) matches no branch and
        // yields null.
        if(severity == Logger.ERROR){
            result = "ERROR";
        }else if(severity == Logger.WARNING){
            result = "WARNING";
        }else if(severity == Logger.INFORMATION){
            result = "INFORMATION";
        }else if(severity == Logger.DEBUG){
            result = "DEBUG";
        }
        return result;
    }

    private void println(String message){
        System.out.println("#LoggerDummy : " + message);
    }
}
