package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.SysMsgLog;

import java.sql.Timestamp;

/**
 * Timekeeper.
 */
public final class Timekeeper {
    /**
     * HEADER.
     */
    public static final String HEADERPREFIX = "[";

    /**
     * HEADER.
     */
    public static final String HEADERSUFFIX = "] ";

    /**
     * TARGET.
     */
    public static final String TARGETPREFIX = "<";

    /**
     * TARGET.
     */
    public static final String TARGETSUFFIX = "> ";

    /**
     * MESSAGE.
     */
    public static final String MESSAGEPREFIX = "(";

    /**
     * MESSAGE.
     */
    public static final String MESSAGESUFFIX = ") ";

    /**
     * STARTTIME.
     */
    public static final String STARTTIME = "StartTime   = ";

    /**
     * CURRENTTIME.
     */
    public static final String CURRENTTIME = "CurrentTime = ";

    /**
     * FINISHTIME.
     */
    public static final String FINISHTIME = "FinishTime  = ";

    /**
     * An elapsed time of this method.
     */
    public static final String ELAPSEDTIMEPREFIX = " (ElapsedTime = ";

    /**
     * An elapsed time of this method.
     */
    public static final String ELAPSEDTIMESUFFIX = " milliseconds)";

    /**
     * empty.
     */
    public static final String EMPTY = "";

    /**
     * space.
     */
    public static final String SPACE = " ";

    /**
     * The header of message.
     */
    private final String header;

    /**
     * The target of message.
     */
    private final String target;

    /**
     * The start time of unit of work.
     */
    private long startTime = 0L;

    /**
     * The snapshot time of unit of work.
     */
    private long currentTime = 0L;

    /**
     * The finish time of unit of work.
     */
    private long finishTime = 0L;

    /**
     * Create an instance of Timekeeper.
     */
    public Timekeeper() {
        // With no header or target, the log lines fall back to an empty header and a single space.
        this.header = null;
        this.target = null;
    }

    /**
     * Create an instance of Timekeeper.
     *
     * @param header Header
     */
    public Timekeeper(final String header) {
        // A null header is appended as the text "null"; only the no-argument constructor keeps the
        // header null.
        final StringBuffer buffer = new StringBuffer(HEADERPREFIX);
        buffer.append(header);
        this.header = buffer.append(HEADERSUFFIX).toString();
        this.target = null;
    }

    /**
     * Create an instance of Timekeeper.
     *
     * @param target Target
     * @param header Header
     */
    public Timekeeper(final String header, final String target) {
        // Example: header "H" and target "T" give the prefix "[H] <T> ".
        final StringBuffer buffer = new StringBuffer(HEADERPREFIX);
        buffer.append(header);
        this.header = buffer.append(HEADERSUFFIX).toString();
        final StringBuffer buffer2 = new StringBuffer(TARGETPREFIX);
        buffer2.append(target);
        this.target = buffer2.append(TARGETSUFFIX).toString();
    }

    /**
     * Start the unit of work.
     *
     * @return start time
     */
    public long start() {
        // The returned time is the base for every elapsed time that follows.
        startTime = System.currentTimeMillis();
        final StringBuffer buffer = new StringBuffer(this.header != null ? this.header : EMPTY);
        buffer.append(target != null ? target : SPACE);
        buffer.append(STARTTIME);
        buffer.append(new Timestamp(startTime).toString());
        SysMsgLog.println(buffer.toString());
        return startTime;
    }

    /**
     * Report the current point in time and the elapsed time of unit of work.
     *
     * @return current time
     */
    public long snapshot() {
        // Without a start() call first, startTime is 0 and the elapsed time equals the epoch
        // milliseconds.
        currentTime = System.currentTimeMillis();
        final StringBuffer buffer = new StringBuffer(this.header != null ? this.header : EMPTY);
        buffer.append(target != null ? target : SPACE);
        buffer.append(CURRENTTIME);
        buffer.append(new Timestamp(currentTime).toString());
        buffer.append(ELAPSEDTIMEPREFIX);
        buffer.append(currentTime - startTime);
        buffer.append(ELAPSEDTIMESUFFIX);
        SysMsgLog.println(buffer.toString());
        return currentTime;
    }

    /**
     * Report the current point in time and the elapsed time of unit of work.
     *
     * @param message message
     * @return current time
     */
    public long snapshot(final String message) {
        // The message is placed in parentheses between the prefix and the time, for example
        // "(step) ".
        currentTime = System.currentTimeMillis();
        final StringBuffer buffer = new StringBuffer(this.header != null ? this.header : Timekeeper.EMPTY);
        buffer.append(this.target != null ? this.target : Timekeeper.SPACE);
        buffer.append(Timekeeper.MESSAGEPREFIX).append(message).append(Timekeeper.MESSAGESUFFIX);
        buffer.append(Timekeeper.CURRENTTIME);
        buffer.append(new Timestamp(currentTime).toString());
        buffer.append(Timekeeper.ELAPSEDTIMEPREFIX);
        buffer.append(currentTime - startTime);
        buffer.append(Timekeeper.ELAPSEDTIMESUFFIX);
        SysMsgLog.println(buffer.toString());
        return currentTime;
    }

    /**
     * Report the finish time of unit of work.
     *
     * @return finish time
     */
    public long finish() {
        // finish records the end time but does not reset startTime, so later snapshots still
        // measure from the same start.
        finishTime = System.currentTimeMillis();
        final StringBuffer buffer = new StringBuffer(this.header != null ? this.header : EMPTY);
        buffer.append(target != null ? target : SPACE);
        buffer.append(FINISHTIME);
        buffer.append(new Timestamp(finishTime).toString());
        buffer.append(ELAPSEDTIMEPREFIX);
        buffer.append(finishTime - startTime);
        buffer.append(ELAPSEDTIMESUFFIX);
        SysMsgLog.println(buffer.toString());
        return finishTime;
    }
}
