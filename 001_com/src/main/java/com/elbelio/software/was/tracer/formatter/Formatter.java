package com.elbelio.software.was.tracer.formatter;

import com.elbelio.software.was.tracer.logrecord.LogRecord;

/**
 * <p>
 * An abstract class used to check LogRecord and form output data based on the instance values stored in a LogRecord.<br>
 */
public abstract class Formatter {

    /**
     * Transparently converts received LogRecord, and creates output data, and then returns it.<br>
     *
     * @param record LogRecord
     * @return output data
     */
    public abstract Object format(LogRecord record);
}
