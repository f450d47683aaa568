/*
 * Appends timestamped lines to the file named by the ejbserver.logger.LoggerLogFile.filename
 * system property, first moving the file aside once it reaches the size in
 * ejbserver.logger.LoggerLogFile.filesize. Any failure, including a missing property, is swallowed
 * and that line is not written.
 */
package com.elbelio.software.ejb.logger;

import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.util.Date;

public class LoggerLog {

    private static void checkLoggerLog(String fileName) throws Exception {

        File file = new File(fileName);
        if(file.exists()) {
            int fileSize = Integer.getInteger("ejbserver.logger.LoggerLogFile.filesize").intValue();
            if(file.length() >= fileSize) {
                // The backup name inserts _save before the last ".log", e.g. server.log becomes
                // server_save.log, or appends _save.log when there is none, e.g. trace becomes
                // trace_save.log; an older backup is deleted first so only one is kept.
                StringBuffer buffer = new StringBuffer(fileName);
                int index = fileName.lastIndexOf(".log");
                if(index != -1) {
                    buffer.insert(index, "_save");
                } else {
                    buffer.append("_save.log");
                }
                File tmpFile = new File(buffer.toString());
                if(tmpFile.exists()) {
                    tmpFile.delete();
                }
                file.renameTo(tmpFile);
            }
        }
    }

    /**
     * Synchronized on the class, so concurrent callers in this JVM do not interleave the size
     * check, rename and append.
     */
    public synchronized static void writeLoggerMessage(String owner, String message) {

        String fileName = System.getProperty("ejbserver.logger.LoggerLogFile.filename");
        try {
            checkLoggerLog(fileName);
            FileWriter fileWriter = new FileWriter(fileName, true);
            Date date = new Date();
            DateFormat dteFmt = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                                                               DateFormat.MEDIUM);
            StringBuffer stringBuffer = new StringBuffer(dteFmt.format(date));
            stringBuffer.append(" ").append(owner).append(" ").append(message).append(System.getProperty("line.separator"));
            fileWriter.write(stringBuffer.toString());
            fileWriter.close();
        } catch(Exception ex) {}
    }

}
