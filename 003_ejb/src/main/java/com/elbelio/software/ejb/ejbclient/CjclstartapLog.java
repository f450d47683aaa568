/*
 * Writes cjclstartap messages to a trace file under the install root through the hntrlib2 trace
 * API, sharing one static trace handle among all its methods. startHntrlibTrace must run before
 * writeMessage, otherwise the handle is null and messages are dropped; writeMessageEx opens a
 * trace, writes one message and ends the trace on its own.
 */
package com.elbelio.software.ejb.ejbclient;

import jp.co.elbelio.soft.hntrlib2.HntrPureTrace;
import jp.co.elbelio.soft.hntrlib2.HntrTrace;

public final class CjclstartapLog {

    private static final String CJCLSTARTAPLOG_COMMAND_NAME = "cjclstartap";
    private static final String CJCLSTARTAPLOG_FILENAME = "cjclstartap";

    private static final int CJCLSTARTAPLOG_NUM = 2;
    private static final int CJCLSTARTAPLOG_SIZE = 1024 * 1024;

    private static final String FILE_SEP =
        System.getProperty("file.separator");

    /* trace instance for HNTRLIB */
    private static HntrTrace traceml = null;

    /* start trace */
    public static void startHntrlibTrace(){

        // Level 40 is passed to startTrace along with the command name, path, CJCLSTARTAPLOG_NUM
        // (2) and CJCLSTARTAPLOG_SIZE (1048576).
        int NIB_TRACELEVEL_CJCS = 40;

        traceml = new HntrPureTrace();
        String eir = System.getProperty("ejbserver.install.root");

        // Builds <ejbserver.install.root>/client/logs/cjclstartap; if the install root property is
        // unset, this constructor throws NullPointerException.
        StringBuffer traceFileName = new StringBuffer(eir);
        // Inserting at the buffer's length is the same as appending the separator.
        traceFileName.insert(eir.length(), FILE_SEP);
        traceFileName.append("client");
        traceFileName.append(FILE_SEP);
        traceFileName.append("logs");
        traceFileName.append(FILE_SEP);
        traceFileName.append(CJCLSTARTAPLOG_FILENAME);

        if (traceml.startTrace(CJCLSTARTAPLOG_COMMAND_NAME,
                               traceFileName.toString(),
                               CJCLSTARTAPLOG_NUM,
                               CJCLSTARTAPLOG_SIZE,
                               NIB_TRACELEVEL_CJCS) != null) {
            // A non-null result from startTrace clears the handle, so later writes skip output.
            traceml = null;
        }
    }

    /* end trace */
    public void stopHntrlibTrace(){
        if (traceml != null) {
            traceml.endTrace();
        }
    }

    /* outputs cjclstartap log to trace */
    public static synchronized void writeMessage(String msgid, String msg) {

        // The class lock serializes writes through the shared handle.
        if (traceml != null){
            traceml.putWithIdMb(0,
                                msgid,
                                msg);
        }
    }

    /* opens the trace, writes one message and closes the trace again */
    public static void writeMessageEx(String msgid, String msg){

        // Each call replaces the shared handle with a new trace, so other writers afterwards use
        // this one.
        CjclstartapLog.startHntrlibTrace();
        if(traceml != null){
            writeMessage(msgid, msg);
            traceml.endTrace();
        }
    }

    public static int checkHntrlib() {
        return 0;
    }
}
