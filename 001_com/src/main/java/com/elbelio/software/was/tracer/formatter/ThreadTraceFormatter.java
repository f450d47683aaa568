package com.elbelio.software.was.tracer.formatter;

import com.elbelio.software.was.tracer.HntrLibLogger;
import com.elbelio.software.was.tracer.WallClock;
import com.elbelio.software.was.tracer.logrecord.LogRecord;
import com.elbelio.software.was.tracer.logrecord.ThreadTraceLogRecord;

/**
 * <p>
 * Class which is used by tracer handler WAS for thread trace log output.<br>
 * <br>
 * Output data that contains the following structure is formed.<br>
 * <ul>
 * <li> Output time (long)</li>
 * <li> Thread hash code(int)</li>
 * <li> Message ID (int)</li>
 * <li> Hash code held by the log record (int)</li>
 * </ul>
 * The output length is 20 bytes.<br>
 * <br>
 * In addition, the thread trace output format is shown below.<br>
 * <br>
 * <table>
 * <caption>Thread Trace Output Format</caption>
 * <tr><th>Offset</th><th>Size</th><th>Data Type</th><th>Content</th></tr>
 * <tr><td>0</td><td>8</td><td>long</td><td>Output time</td></tr>
 * <tr><td>8</td><td>4</td><td>int</td><td>Thread hash code</td></tr>
 * <tr><td>12</td><td>4</td><td>int</td><td>Message ID corresponding to the data to be output</td></tr>
 * <tr><td>16</td><td>4</td><td>int</td><td>Hash code held by the log record</td></tr>
 * </table>
 */
public class ThreadTraceFormatter extends Formatter {

    // 8 Bytes output time, 4 bytes thread hash code,
    // 4 bytes message ID, and 4 bytes record hash code fixed length
    private final int THREAD_TRACE_FORMATTER_MESSAGE_LARNGTH = 20;

    /**
     * <p>
     * Transparently converts LogRecord(ThreadTraceLogRecord),
     * and creates thread trace output data.
     *
     * @param record LogRecord(ThreadTraceLogRecord)
     * @return thread trace output data
     *         if record is null: null
     *         if record is not the concrete class of ThreadTraceLogRecord: null
     */
    @Override
    public final Object format(LogRecord record) {
        if (record == null) {
            HntrLibLogger.maintenance(1L,
                    "KDJE81300-E",
                    "LogRecord is null.");
            return null;
        }
        if (!(record instanceof ThreadTraceLogRecord)) {
            HntrLibLogger.maintenance(1L,
                    "KDJE81301-E",
                    "Because specified LogRecord is not {0}, LogRecord cannot be converted by the formatter. ",
                    new String[]{"ThreadTraceLogRecord"});
            return null;
        }

        // The record type was checked above, so this cast cannot fail.
        ThreadTraceLogRecord ttLogRecord = (ThreadTraceLogRecord) record;

        // Output time
        long currentTime = WallClock.getCurrentTime();
        // Thread hash code
        int hashCode = Thread.currentThread().hashCode();
        // Message ID corresponding to the data to be output
        int messageId = ttLogRecord.getMessageId();
        // Hash code held by the log record
        int targetHashCode = ttLogRecord.getHashCode();

        byte[] result = null;
        // The output is always exactly 20 bytes: 8 + 4 + 4 + 4.
        result = new byte[THREAD_TRACE_FORMATTER_MESSAGE_LARNGTH];

        // Set output time to result (binary)
        result[0] = (byte) (currentTime >> 56);
        result[1] = (byte) (currentTime >> 48);
        result[2] = (byte) (currentTime >> 40);
        result[3] = (byte) (currentTime >> 32);
        result[4] = (byte) (currentTime >> 24);
        result[5] = (byte) (currentTime >> 16);
        result[6] = (byte) (currentTime >> 8);
        result[7] = (byte) (currentTime >> 0);

        // Set thread hash code to result (binary)
        result[8] = (byte) (hashCode >> 24);
        result[9] = (byte) (hashCode >> 16);
        result[10] = (byte) (hashCode >> 8);
        result[11] = (byte) (hashCode >> 0);

        // Set message ID corresponding to the data to be output to result (binary)
        result[12] = (byte) (messageId >> 24);
        result[13] = (byte) (messageId >> 16);
        result[14] = (byte) (messageId >> 8);
        result[15] = (byte) (messageId >> 0);

        // Set hash code held by the log record to result (binary)
        result[16] = (byte) (targetHashCode >> 24);
        result[17] = (byte) (targetHashCode >> 16);
        result[18] = (byte) (targetHashCode >> 8);
        result[19] = (byte) (targetHashCode >> 0);

        return result;
    }
}
