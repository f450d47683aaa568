package com.elbelio.software.was.tracer.formatter;

import com.elbelio.software.was.tracer.HntrLibLogger;
import com.elbelio.software.was.tracer.WallClock;
import com.elbelio.software.was.tracer.logrecord.CommTraceLogRecord;
import com.elbelio.software.was.tracer.logrecord.LogRecord;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Class which is used by tracer handler WAS for communication trace log output, described as follows.<br>
 * <br>
 * Communication trace is classified into the following type according to the data to be output.<br>
 * <br>
 * <ul>
 * <li>Type 1: head record data and variable data length 0 is output (message IDs 10, 21, 23, 41, 51)</li>
 * <li>Type 2: head record data and socket data is output (message IDs 11, 20, 22, 50)</li>
 * <li>Type 3: head record data, socket data and 1 integer is output (message IDs 30, 40)</li>
 * <li>Type 4: head record data and 1 integer is output (message ID 31)</li>
 * <li>Type 5: head record data, socket data and HTTP header data is output (message ID 32)</li>
 * <li>Type 6: head record data, socket data and 2 integers is output (message IDs 42, 43)</li>
 * <li>Type 8: head record data, socket data and exception is output (message IDs 100, 111, 121, 123, 131, 141, 151)</li>
 * </ul>
 * <br>
 * In addition, the communication trace output format is shown below.<br>
 * <br>
 * <table>
 * <caption>Head Record Data</caption>
 * <tr><th>Offset</th><th>Size</th><th>Data Type</th><th>Content</th></tr>
 * <tr><td>0</td><td>8</td><td>long</td><td>Output time</td></tr>
 * <tr><td>8</td><td>4</td><td>int</td><td>Thread hash code</td></tr>
 * <tr><td>12</td><td>4</td><td>int</td><td>Message ID corresponding to the data to be output</td></tr>
 * </table>
 * <br>
 * <table>
 * <caption>Type 1 Communication Trace Output Format</caption>
 * <tr><th>Offset</th><th>Size</th><th>Data Type</th><th>Content</th></tr>
 * <tr><td>16</td><td>2</td><td>short</td><td>Variable data size</td></tr>
 * </table>
 * <br>
 * <table>
 * <caption>Type 2 Communication Trace Output Format</caption>
 * <tr><th>Offset</th><th>Size</th><th>Data Type</th><th>Content</th></tr>
 * <tr><td>16</td><td>2</td><td>short</td><td>Variable data size</td></tr>
 * <tr><td>18</td><td>1</td><td>byte</td><td>IP version</td></tr>
 * <tr><td>19</td><td>4</td><td>int</td><td>IP address(End)</td></tr>
 * <tr><td>23</td><td>4</td><td>int</td><td>Socket port number(End)</td></tr>
 * </table>
 * <br>
 * <table>
 * <caption>Type 3 Communication Trace Output Format</caption>
 * <tr><th>Offset</th><th>Size</th><th>Data Type</th><th>Content</th></tr>
 * <tr><td>16</td><td>2</td><td>short</td><td>Variable data size</td></tr>
 * <tr><td>18</td><td>1</td><td>byte</td><td>IP version</td></tr>
 * <tr><td>19</td><td>4</td><td>int</td><td>IP address(End)</td></tr>
 * <tr><td>23</td><td>4</td><td>int</td><td>Socket Port Number(End)</td></tr>
 * <tr><td>27</td><td>4</td><td>int</td><td>1 integer</td></tr>
 * </table>
 * <br>
 * <table>
 * <caption>Type 4 Communication Trace Output Format</caption>
 * <tr><th>Offset</th><th>Size</th><th>Data Type</th><th>Content</th></tr>
 * <tr><td>16</td><td>2</td><td>short</td><td>Variable data size</td></tr>
 * <tr><td>18</td><td>4</td><td>int</td><td>1 integer</td></tr>
 * </table>
 * <br>
 * <table>
 * <caption>Type 5 Communication Trace Output Format</caption>
 * <tr><th>Offset</th><th>Size</th><th>Data Type</th><th>Content</th></tr>
 * <tr><td>16</td><td>2</td><td>short</td><td>Variable data size</td></tr>
 * <tr><td>18</td><td>1</td><td>byte</td><td>IP version</td></tr>
 * <tr><td>19</td><td>4</td><td>int</td><td>IP address(End)</td></tr>
 * <tr><td>23</td><td>4</td><td>int</td><td>Socket port number(End)</td></tr>
 * <tr><td>27</td><td>4</td><td>int</td><td>Multi data [0]</td></tr>
 * <tr><td>31</td><td>4</td><td>int</td><td>Multi data [2] (end of header)</td></tr>
 * <tr><td>35</td><td>4</td><td>int</td><td>Request line size (n)</td></tr>
 * <tr><td>39</td><td>n</td><td>byte[n]</td><td>Request line data</td></tr>
 * <tr><td>39+n</td><td>4</td><td>int</td><td>Header size (m)</td></tr>
 * <tr><td>43+n</td><td>m</td><td>byte[m]</td><td>Header data</td></tr>
 * </table>
 * <br>
 * <table>
 * <caption>Type 6 Communication Trace Output Format</caption>
 * <tr><th>Offset</th><th>Size</th><th>Data Type</th><th>Content</th></tr>
 * <tr><td>16</td><td>2</td><td>short</td><td>Variable data size</td></tr>
 * <tr><td>18</td><td>1</td><td>byte</td><td>IP version</td></tr>
 * <tr><td>19</td><td>4</td><td>int</td><td>IP address(End)</td></tr>
 * <tr><td>23</td><td>4</td><td>int</td><td>Socket port number(End)</td></tr>
 * <tr><td>27</td><td>4</td><td>int</td><td>1 integer</td></tr>
 * <tr><td>31</td><td>4</td><td>int</td><td>1 integer</td></tr>
 * </table>
 * <br>
 * <table>
 * <caption>Type 8 Communication Trace Output Format</caption>
 * <tr><th>Offset</th><th>Size</th><th>Data Type</th><th>Content</th></tr>
 * <tr><td>16</td><td>2</td><td>short</td><td>Variable data size</td></tr>
 * <tr><td>18</td><td>1</td><td>byte</td><td>IP version</td></tr>
 * <tr><td>19</td><td>4</td><td>int</td><td>IP address(End)</td></tr>
 * <tr><td>23</td><td>4</td><td>int</td><td>Socket port number(End)</td></tr>
 * <tr><td>27</td><td></td><td>byte[n]</td><td>Throwable.toString()</td></tr>
 * </table>
 */
public class CommTraceFormatter extends Formatter {

    /**
     * Upper limit on the request line bytes copied into a Type 5 record. It is read once from a
     * system property in the constructor and does not change for the life of this instance.
     */
    private final int REQUEST_LINE_SIZE;

    /**
     * Upper limit on the header bytes copied into a Type 5 record. It is read once from a system
     * property in the constructor, like the request line limit.
     */
    private final int REQUEST_HEADER_SIZE;

    private final String CHARSET_UTF_8 = "UTF-8";

    // Size of 2 byte variable data length
    private final int COMM_TRACE_VARIABLE_DATA_SIZE = 2;

    // Size of 4 byte integer
    private final int COMM_TRACE_SINGLE_DATA_SIZE = 4;

    // Size of 2 divided 4 bytes integer
    private final int COMM_TRACE_DOUBLE_DATA_SIZE = 8;

    // Size of the four 4 byte integers of HTTP header data (multi data [0], multi data [2], request line size, header size)
    private final int COMM_TRACE_HTTPHEADER_DATA_SIZE = 16;

    /**
     * Four zero bytes written as the address when the socket reports no remote address. This keeps
     * the address field at 4 bytes, so later offsets do not shift.
     */
    private final byte[] dummyBuffer = new byte[4];

    /**
     * <p>
     * Constructor.
     *
     * @param traceKey
     */
    public CommTraceFormatter(String traceKey) {
        // The property names embed traceKey, so each trace key gets its own pair of limits.
        // Changing the properties after construction does not affect this instance.
        REQUEST_LINE_SIZE = Integer.getInteger("webserver.logger.communication_trace."
                + traceKey + ".request_line_trace_length");
        REQUEST_HEADER_SIZE = Integer.getInteger("webserver.logger.communication_trace."
                + traceKey + ".header_trace_length");
    }

    /**
     * <p>
     * Transparently converts LogRecord(CommTraceLogRecord),
     * and creates communication trace output data.
     * </p>
     *
     * @param record LogRecord(CommTraceLogRecord)
     * @return communication trace output data
     *         if record is null: null
     *         if record is not the concrete class of CommTraceLogRecord: null
     *         if the message ID is not supported: null
     */
    @Override
    public final Object format(LogRecord record) {
        // Bad input is logged and answered with null rather than an exception, so callers must
        // treat null as "write nothing".
        if (record == null) {
            HntrLibLogger.maintenance(1L,
                    "KDJE81300-E",
                    "LogRecord is null.");
            return null;
        }
        if (!(record instanceof CommTraceLogRecord)) {
            HntrLibLogger.maintenance(1L,
                    "KDJE81301-E",
                    "Because specified LogRecord is not {0}, LogRecord cannot be converted by the formatter. ",
                    new String[]{"CommTraceLogRecord"});
            return null;
        }

        CommTraceLogRecord commRecord = (CommTraceLogRecord) record;
        int messageId = commRecord.getMessageId();

        // Each message ID maps to exactly one layout from the class description. A new ID needs a
        // case here and a matching layout, otherwise it falls to default and is logged and
        // dropped.
        switch (messageId) {
            case 10:
            case 21:
            case 23:
            case 41:
            case 51:
                return createOnlyHeaderData(messageId, commRecord); // Type 1
            case 11:
            case 20:
            case 22:
            case 50:
                return createOnlySocketData(messageId, commRecord); // Type 2
            case 30:
            case 40:
                return createSingleData(messageId, commRecord); // Type 3
            case 31:
                return createOnlySingleData(messageId, commRecord); // Type 4
            case 32:
                return createHTTPHeaderData(messageId, commRecord); // Type 5
            case 42:
            case 43:
                return createDoubleData(messageId, commRecord); // Type 6
            case 100:
            case 111:
            case 121:
            case 123:
            case 131:
            case 141:
            case 151:
                return createSocketExceptionData(messageId, commRecord); // Type 8
            default:
                HntrLibLogger.maintenance(1L,
                        "KDJE81302-E",
                        "The log record cannot be converted by the formatter because there is no one that corresponds to specified message ID {0}.",
                        new String[]{"" + messageId});
                return null;
        }
    }

    /**
     * <p>
     * Form a communication trace output data (Type 1) that contains the following.<br>
     * <br>
     * <ul>
     * <li> Head record data (output time, thread hash code, message ID) </li>
     * <li> Variable data length: 0 </li>
     * </ul>
     *
     * <p>
     * See: "Communication trace output format" item at class description about the details of the contents of communication trace output data.
     *
     * @param messageId Message ID corresponding to the data to be output
     * @param commRecord CommTraceLogRecord
     * @return communication trace output data
     * @see #createHeadRecordData(CommTraceLogRecord)
     */
    private final byte[] createOnlyHeaderData(int messageId, CommTraceLogRecord commRecord) {
       
        // Type 1 output is always 16 head bytes plus a 2-byte length of 0, so 18 bytes in total.
        byte[] result = null;

        // 2 byte variable data length
        short dataLength = (short) 0;
        
        // Make communication trace output data
        byte[] headData = createHeadRecordData(commRecord);
        // The head record is always 16 bytes, so this array is 18 bytes.
        result = new byte[headData.length + COMM_TRACE_VARIABLE_DATA_SIZE /* 2 */];

        int offset = 0;
        // Head record data
        System.arraycopy(headData, 0, result, offset, headData.length);
        offset += headData.length;

        // Variable data length
        result[offset++] = (byte) (dataLength >> 8);
        result[offset++] = (byte) (dataLength >> 0);

        return result;
    }

    /**
     * <p>
     * Form a communication trace output data (Type 2) that contains the following.<br>
     * <br>
     * <ul>
     * <li> Head record data (output time, thread hash code, message ID) </li>
     * <li> Variable data length: Socket data size </li>
     * <li> Socket data (IP version, IP address, and socket port number) </li>
     * </ul>
     *
     * <p>
     * See: "Communication trace output format" item at class description about the details of the contents of communication trace output data.
     *
     * @param messageId Message ID corresponding to the data to be output
     * @param commRecord CommTraceLogRecord
     * @return communication trace output data
     *         if socket data cannot be made: null
     * @see #createHeadRecordData(CommTraceLogRecord)
     * @see #createSocketData(CommTraceLogRecord)
     */
    private final byte[] createOnlySocketData(int messageId, CommTraceLogRecord commRecord) {

        byte[] result = null;

        // Communication trace output data
        byte[] headData = createHeadRecordData(commRecord);
        byte[] socketData = createSocketData(commRecord);
        int length = 0;

        // With no socket or a non-IPv4 version, the whole record is dropped even though the head
        // record was already built.
        if (socketData == null) {
            return null;
        }

        // 2 byte variable data length
        short dataLength = (short) socketData.length;
        // With IPv4 socket data (9 bytes) the total is 16 + 2 + 9 = 27 bytes, and the length field
        // holds 9.
        length = headData.length + socketData.length
                + COMM_TRACE_VARIABLE_DATA_SIZE;
        result = new byte[length];

        int offset = 0;
        // Set head record data
        System.arraycopy(headData, 0, result, offset, headData.length);
        offset += headData.length;

        // Set variable data length
        result[offset++] = (byte) (dataLength >> 8);
        result[offset++] = (byte) (dataLength >> 0);

        // Set socket data
        System.arraycopy(socketData, 0, result, offset, socketData.length);

        return result;
    }

    /**
     * <p>
     * Form a communication trace output data (Type 3) that contains the following.<br>
     * <br>
     * <ul>
     * <li> Head record data (output time, thread hash code, message ID) </li>
     * <li> Variable data length: Socket data size + 4 bytes </li>
     * <li> Socket data (IP version, IP address, and socket port number) </li>
     * <li> 1 integer </li>
     * </ul>
     *
     * <p>
     * See: "Communication trace output format" item at class description about the details of the contents of communication trace output data.
     *
     * @param messageId Message ID corresponding to the data to be output
     * @param commRecord CommTraceLogRecord
     * @return communication trace output data
     *         if socket data cannot be made: null
     * @see #createHeadRecordData(CommTraceLogRecord)
     * @see #createSocketData(CommTraceLogRecord)
     */
    private final byte[] createSingleData(int messageId, CommTraceLogRecord commRecord) {

        byte[] result = null;

        // Communication trace output data
        byte[] headData = createHeadRecordData(commRecord);
        byte[] socketData = createSocketData(commRecord);
        // The integer is read before the null check, but it is only used once socket data exists.
        int event = commRecord.getSingleData();
        if (socketData == null) {
            return null;
        }

        // 2 byte variable data length
        short dataLength = (short) (socketData.length + COMM_TRACE_SINGLE_DATA_SIZE);
        result = new byte[headData.length
                + COMM_TRACE_VARIABLE_DATA_SIZE
                + socketData.length + COMM_TRACE_SINGLE_DATA_SIZE];

        int offset = 0;
        // Set head record data
        System.arraycopy(headData, 0, result, 0, headData.length);
        offset += headData.length;

        // Set variable data length
        result[offset++] = (byte) (dataLength >> 8);
        result[offset++] = (byte) (dataLength >> 0);

        // Set socket data
        System.arraycopy(socketData, 0, result, offset, socketData.length);
        offset += socketData.length;

        // Set 1 integer
        result[offset++] = (byte) (event >> 24);
        result[offset++] = (byte) (event >> 16);
        result[offset++] = (byte) (event >> 8);
        result[offset++] = (byte) (event >> 0);

        return result;
    }

    /**
     * <p>
     * Form a communication trace output data (Type 4) that contains the following.<br>
     * <br>
     * <ul>
     * <li> Head record data (output time, thread hash code, message ID) </li>
     * <li> Variable data length: 4 </li>
     * <li> 1 integer </li>
     * </ul>
     *
     * <p>
     * See: "Communication trace output format" item at class description about the details of the contents of communication trace output data.
     *
     * @param messageId Message ID corresponding to the data to be output
     * @param commRecord CommTraceLogRecord
     * @return communication trace output data
     * @see #createHeadRecordData(CommTraceLogRecord)
     */
    private final byte[] createOnlySingleData(int messageId, CommTraceLogRecord commRecord) {

        byte[] result = null;

        // Communication trace output data
        byte[] headData = createHeadRecordData(commRecord);
        int event = commRecord.getSingleData();

        // 2 byte variable data length
        short dataLength = (short) COMM_TRACE_SINGLE_DATA_SIZE;
        result = new byte[headData.length
                + COMM_TRACE_VARIABLE_DATA_SIZE + COMM_TRACE_SINGLE_DATA_SIZE];

        int offset = 0;
        System.arraycopy(headData, 0, result, 0, headData.length);
        offset += headData.length;

        // Set variable data length
        result[offset++] = (byte) (dataLength >> 8);
        result[offset++] = (byte) (dataLength >> 0);

        // Set 1 integer
        result[offset++] = (byte) (event >> 24);
        result[offset++] = (byte) (event >> 16);
        result[offset++] = (byte) (event >> 8);
        result[offset++] = (byte) (event >> 0);

        return result;
    }

    /**
     * <p>
     * Form a communication trace output data (Type 5) that contains the following.<br>
     * <br>
     * <ul>
     * <li> Head record data (output time, thread hash code, message ID) </li>
     * <li> Variable data length: Socket data size + HTTP header data size </li>
     * <li> Socket data (IP version, IP address, and socket port number) </li>
     * <li> HTTP header data (multi data [0], multi data [2], request line size, request line data, header size, header data) </li>
     * </ul>
     *
     * <p>
     * See: "Communication trace output format" item at class description about the details of the contents of communication trace output data.
     *
     * @param messageId Message ID corresponding to the data to be output
     * @param commRecord CommTraceLogRecord
     * @return communication trace output data
     *         if socket data cannot be made, or multi data or messages are missing or illegal: null
     * @see #createHeadRecordData(CommTraceLogRecord)
     * @see #createSocketData(CommTraceLogRecord)
     */
    private final byte[] createHTTPHeaderData(int messageId, CommTraceLogRecord commRecord) {

        byte[] result = null;

        // Communication trace output data
        byte[] headData = createHeadRecordData(commRecord);
        byte[] socketData = createSocketData(commRecord);
        int [] iArray = commRecord.getMultiData();
        byte[] data = commRecord.getMessages();
        int length = 0;
        int size = 0;

        if (socketData == null) {
            return null;
        }

        // Multi data must have at least three entries. Entry [0] is written as is, [1] is where
        // the request line ends and the header starts in the messages array, and [2] is where the
        // header ends. Extra entries are ignored.
        if (iArray != null && iArray.length >= 3) {
            if (data == null) {
                HntrLibLogger.maintenance(1L,
                        "KDJE81303-E",
                        "{0} was not able to be acquired.",
                        new String[]{"Messages"});
                return null;
            }

            // Request line size
            length = iArray[1];
            if (length > REQUEST_LINE_SIZE) {
                length = REQUEST_LINE_SIZE;
            } else if (length < 0) {
                length = 0;
                iArray[1] = 0;
            }

            // Header size
            size = iArray[2] - iArray[1];
            if (size > REQUEST_HEADER_SIZE) {
                size = REQUEST_HEADER_SIZE;
            } else if (size < 0) {
                size = 0;
            }

            // Each piece is checked against the array length on its own, measured from index 0.
            if (data.length < length || data.length < size) {
                HntrLibLogger.maintenance(1L,
                        "KDJE81324-E",
                        "The size of the array is illegal.");
                return null;
            }
        } else {
            HntrLibLogger.maintenance(1L,
                    "KDJE81303-E",
                    "{0} was not able to be acquired.",
                    new String[]{"MultiData"});
            return null;
        }

        // The length field excludes the head record and itself. For example, 9 socket bytes + 16 +
        // 40 + 128 gives 193.
        short dataLength = (short)
                (socketData.length
                + COMM_TRACE_HTTPHEADER_DATA_SIZE + length + size);
        result = new byte[headData.length
                + COMM_TRACE_VARIABLE_DATA_SIZE
                + socketData.length
                + COMM_TRACE_HTTPHEADER_DATA_SIZE + length + size];

        int offset = 0;
        // Set head record data
        System.arraycopy(headData, 0, result, offset, headData.length);
        offset += headData.length;

        // Set variable data length
        result[offset++] = (byte) (dataLength >> 8);
        result[offset++] = (byte) (dataLength >> 0);

        // Set socket data
        System.arraycopy(socketData, 0, result, offset, socketData.length);
        offset += socketData.length;

        // Set multi data [0]
        result[offset++] = (byte) (iArray[0] >> 24);
        result[offset++] = (byte) (iArray[0] >> 16);
        result[offset++] = (byte) (iArray[0] >> 8);
        result[offset++] = (byte) (iArray[0] >> 0);

        // Set multi data [2] (end of header)
        result[offset++] = (byte) (iArray[2] >> 24);
        result[offset++] = (byte) (iArray[2] >> 16);
        result[offset++] = (byte) (iArray[2] >> 8);
        result[offset++] = (byte) (iArray[2] >> 0);

        // Set request line size
        result[offset++] = (byte) (length >> 24);
        result[offset++] = (byte) (length >> 16);
        result[offset++] = (byte) (length >> 8);
        result[offset++] = (byte) (length >> 0);

        // Set request line data
        System.arraycopy(data, 0, result, offset, length);
        offset += length;

        // Set header size
        result[offset++] = (byte) (size >> 24);
        result[offset++] = (byte) (size >> 16);
        result[offset++] = (byte) (size >> 8);
        result[offset++] = (byte) (size >> 0);

        // Set header data
        System.arraycopy(data, iArray[1], result, offset, size);

        return result;
    }

    /**
     * <p>
     * Form a communication trace output data (Type 6) that contains the following.<br>
     * <br>
     * <ul>
     * <li> Head record data (output time, thread hash code, message ID) </li>
     * <li> Variable data length: Socket data size + 8 bytes </li>
     * <li> Socket data (IP version, IP address, and socket port number) </li>
     * <li> 2 integers </li>
     * </ul>
     *
     * <p>
     * See: "Communication trace output format" item at class description about the details of the contents of communication trace output data.
     *
     * @param messageId Message ID corresponding to the data to be output
     * @param commRecord CommTraceLogRecord
     * @return communication trace output data
     *         if socket data cannot be made or multi data is missing: null
     * @see #createHeadRecordData(CommTraceLogRecord)
     * @see #createSocketData(CommTraceLogRecord)
     */
    private final byte[] createDoubleData(int messageId, CommTraceLogRecord commRecord) {

        byte[] result = null;

        // Communication trace output data
        byte[] headData = createHeadRecordData(commRecord);
        byte[] socketData = createSocketData(commRecord);
        int[] iArray = commRecord.getMultiData();

        if (socketData == null) {
            return null;
        }

        // Only the first two multi data entries are used. Fewer than two is logged and the record
        // is dropped.
        if (iArray == null || iArray.length < 2) {
            HntrLibLogger.maintenance(1L,
                    "KDJE81303-E",
                    "{0} was not able to be acquired. ",
                    new String[]{"MultiData"});
            return null;
        }

        // 2 byte variable data length
        short dataLength = (short)
                (socketData.length
                + COMM_TRACE_DOUBLE_DATA_SIZE
                );
        result = new byte[headData.length
                + COMM_TRACE_VARIABLE_DATA_SIZE
                + socketData.length
                + COMM_TRACE_DOUBLE_DATA_SIZE];

        int offset = 0;
        // Set head record data
        System.arraycopy(headData, 0, result, offset, headData.length);
        offset += headData.length;

        // Set variable data length
        result[offset++] = (byte) (dataLength >> 8);
        result[offset++] = (byte) (dataLength >> 0);


        // Set socket data
        System.arraycopy(socketData, 0, result, offset, socketData.length);
        offset += socketData.length;

        // Set first integer
        result[offset++] = (byte) (iArray[0] >> 24);
        result[offset++] = (byte) (iArray[0] >> 16);
        result[offset++] = (byte) (iArray[0] >> 8);
        result[offset++] = (byte) (iArray[0] >> 0);

        // Set second integer
        result[offset++] = (byte) (iArray[1] >> 24);
        result[offset++] = (byte) (iArray[1] >> 16);
        result[offset++] = (byte) (iArray[1] >> 8);
        result[offset++] = (byte) (iArray[1] >> 0);

        return result;
    }

    /**
     * <p>
     * Form a communication trace output data (Type 8) that contains the following.<br>
     * <br>
     * <ul>
     * <li> Head record data (output time, thread hash code, message ID) </li>
     * <li> Variable data length: Socket data size + Throwable.toString() size (128 bytes max) </li>
     * <li> Socket data (IP version, IP address, and socket port number) </li>
     * <li> Data returned by Throwable.toString() </li>
     * </ul>
     *
     * <p>
     * See: "Communication trace output format" item at class description about the details of the contents of communication trace output data.
     *
     * @param messageId Message ID corresponding to the data to be output
     * @param commRecord CommTraceLogRecord
     * @return communication trace output data
     *         if socket data cannot be made or Throwable is missing: null
     * @see #createHeadRecordData(CommTraceLogRecord)
     * @see #createSocketData(CommTraceLogRecord)
     */
    private final byte[] createSocketExceptionData(
            int messageId, CommTraceLogRecord commRecord) {

        byte[] result = null;

        // Communication trace output data
        byte[] headData = createHeadRecordData(commRecord);
        byte[] socketData = createSocketData(commRecord);
        Throwable t = commRecord.getThrown();
        byte[] message = null;

        if (socketData == null) {
            return null;
        }

        // A missing Throwable is logged and the record is dropped, because Type 8 has no form
        // without the exception text.
        if (t == null) {
            HntrLibLogger.maintenance(1L,
                    "KDJE81303-E",
                    "{0} was not able to be acquired. ",
                    new String[]{"Throwable instance"});
            return null;
        }

        // The text from toString() is encoded as UTF-8 bytes.
        String str = t.toString();
        try {
            message = str.getBytes(CHARSET_UTF_8);
        } catch (UnsupportedEncodingException exe) {
            HntrLibLogger.exception(1L, exe);
        }

        int length = message.length;
        // The text is capped at 128 bytes. This count is in bytes, so a multi-byte UTF-8 character
        // can be cut at the end. The length field reflects the truncated size.
        if (length > 128) {
            length = 128;
        }

        // 2 byte variable data length
        short dataLength = (short)
                (socketData.length
                + length);
        // For IPv4 with 128 text bytes, the total is 16 + 2 + 9 + 128 = 155.
        result = new byte[headData.length
                + COMM_TRACE_VARIABLE_DATA_SIZE
                + socketData.length
                + length];

        int offset = 0;
        // Set head record data
        System.arraycopy(headData, 0, result, offset, headData.length);
        offset += headData.length;

        // Set variable data length
        result[offset++] = (byte) (dataLength >> 8);
        result[offset++] = (byte) (dataLength >> 0);

        // Set socket data
        System.arraycopy(socketData, 0, result, offset, socketData.length);
        offset += socketData.length;

        // Set Throwable.toString() return data
        System.arraycopy(message, 0, result, offset, length);

        return result;
    }

    /**
     * <p>
     * Make head record data about output data.<br>
     *
     * <p>
     * See: "Head record data" item at class description about the details of the contents of head record data.
     *
     * @param commRecord CommTraceLogRecord
     * @return head record data
     */
    private final byte[] createHeadRecordData(CommTraceLogRecord commRecord) {
        byte[] result = null;

        // Head record data
        long currentTime = WallClock.getCurrentTime();
        // This is the hash code of the thread that calls format. It identifies the logging thread
        // only when formatting runs on that thread.
        int hashCode = Thread.currentThread().hashCode();
        int messageId = commRecord.getMessageId();
        // The head record has a fixed size of 16 bytes: 8 for time, 4 for thread hash and 4 for
        // message ID. Every create method depends on this.
        result = new byte[16];

        // 8 bytes output time
        result[0] = (byte) (currentTime >> 56);
        result[1] = (byte) (currentTime >> 48);
        result[2] = (byte) (currentTime >> 40);
        result[3] = (byte) (currentTime >> 32);
        result[4] = (byte) (currentTime >> 24);
        result[5] = (byte) (currentTime >> 16);
        result[6] = (byte) (currentTime >> 8);
        result[7] = (byte) (currentTime >> 0);

        // 4 bytes thread hash code
        result[8] = (byte) (hashCode >> 24);
        result[9] = (byte) (hashCode >> 16);
        result[10] = (byte) (hashCode >> 8);
        result[11] = (byte) (hashCode >> 0);

        // 4 bytes message ID
        result[12] = (byte) (messageId >> 24);
        result[13] = (byte) (messageId >> 16);
        result[14] = (byte) (messageId >> 8);
        result[15] = (byte) (messageId >> 0);

        return result;
    }

    /**
     * <p>
     * Make communication trace output data regarding the connected socket data.<br>
     *
     * <p>
     * See: "Socket data" item at class description about the details of the contents of socket data.
     *
     * @param commRecord CommTraceLogRecord
     * @return socket data
     *         if the IP version is not 4 or there is no socket: null
     */
    private final byte[] createSocketData(CommTraceLogRecord commRecord) {
        byte[] result = null;

        // IP version
        byte ipVersion = commRecord.getIpVersion();

        // Only IP version 4 produces socket data. Any other version returns null, and every caller
        // then drops the whole record.
        if (ipVersion == 4) {
            // Socket data (IPv4)
            InetAddress inetAddr;
            byte[] address;
            Socket soc;
            int portNumber;

            // 1 byte: IP version
            // 4 bytes: IP address (end)
            // 4 bytes: socket port number (end)
            result = new byte[1 + 4 + 4];

            soc = commRecord.getSocket();

            if (soc == null) {
                return null;
            }

            // With no remote address reported, the four zero bytes are written instead, so the
            // field stays 4 bytes wide.
            inetAddr = soc.getInetAddress();
            if (inetAddr == null) {
                address = dummyBuffer;
            } else {
                address = inetAddr.getAddress();
            }

            // Port number of end
            portNumber = soc.getPort();
            int offset = 0;

            // IP version
            result[offset++] = ipVersion;

            // IP address of end
            for (int i = 0; i < address.length; i++, offset++) {
                result[offset] = address[i];
            }

            // Port number of end
            result[offset++] = (byte) (portNumber >> 24);
            result[offset++] = (byte) (portNumber >> 16);
            result[offset++] = (byte) (portNumber >> 8);
            result[offset++] = (byte) (portNumber >> 0);
        }

        return result;
    }
}
