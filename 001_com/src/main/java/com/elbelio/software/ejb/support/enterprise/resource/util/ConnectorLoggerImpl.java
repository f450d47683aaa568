/*
 * Adapts a logger to both the connector logging interface and the PrintWriter API. The four log
 * calls go straight to the logger with a fixed first argument of 1L, and getOutputStream hands
 * back the logger's own stream. The superclass is built on a stream that discards everything.
 * Every overridden print, println, write, flush, close and checkError call is forwarded to the
 * PrintWriter taken from the logger at construction. Inherited methods that are not overridden
 * here act on the discarding stream, unless they route through one of the overridden methods.
 */
package com.elbelio.software.ejb.support.enterprise.resource.util;

import com.elbelio.software.ejb.logger.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

public class ConnectorLoggerImpl extends PrintWriter
    implements ConnectorLogger
{
    /**
     * An output stream whose writes, flush and close all do nothing, so the superclass writer has
     * somewhere to send output and never records an error from it.
     */
    protected static class NullOutputStream extends OutputStream
    {

        public void write(int b)
            throws IOException
        {
        }

        public void write(byte b[])
            throws IOException
        {
        }

        public void write(byte b[], int off, int len)
            throws IOException
        {
        }

        public void flush()
            throws IOException
        {
        }

        public void close()
            throws IOException
        {
        }

        public NullOutputStream()
        {
        }
    }


    private Logger logger;
    /**
     * Fetched once in the constructor, and all print-style calls go here, so a different writer
     * the logger hands out later is not picked up.
     */
    private PrintWriter printWriter;

    public ConnectorLoggerImpl(Logger logger)
    {
        // The superclass needs a stream, and passing the discarding one means any text that
        // reaches the inherited writer appears nowhere.
        super(new NullOutputStream());
        this.logger = logger;
        // A null logger fails here with a NullPointerException, before the object can be used.
        printWriter = logger.getPrintWriter();
    }

    public boolean log(String msgId, String msg, Object args[])
    {
        // Each log overload returns the logger's boolean result unchanged.
        return logger.log(1L, msgId, msg, args);
    }

    public boolean log(String msgId, String msg)
    {
        return logger.log(1L, msgId, msg);
    }

    public boolean log(String msgId)
    {
        return logger.log(1L, msgId);
    }

    public boolean log(Exception e)
    {
        return logger.log(1L, e);
    }

    public OutputStream getOutputStream()
    {
        return logger.getOutputStream();
    }

    /**
     * Reports the delegate writer's error state, since the superclass's own state stays clear
     * while its stream never fails.
     */
    public boolean checkError()
    {
        return printWriter.checkError();
    }

    /**
     * Closes the writer obtained from the logger, not the discarding stream, so later print calls
     * reach a closed writer.
     */
    public void close()
    {
        printWriter.close();
    }

    public void flush()
    {
        printWriter.flush();
    }

    public void print(boolean b)
    {
        printWriter.print(b);
    }

    public void print(char c)
    {
        printWriter.print(c);
    }

    public void print(char c[])
    {
        printWriter.print(c);
    }

    public void print(double d)
    {
        printWriter.print(d);
    }

    public void print(float f)
    {
        printWriter.print(f);
    }

    public void print(int i)
    {
        printWriter.print(i);
    }

    public void print(long l)
    {
        printWriter.print(l);
    }

    public void print(Object obj)
    {
        printWriter.print(obj);
    }

    public void print(String s)
    {
        printWriter.print(s);
    }

    public void println()
    {
        printWriter.println();
    }

    public void println(boolean b)
    {
        printWriter.println(b);
    }

    public void println(char c)
    {
        printWriter.println(c);
    }

    public void println(char c[])
    {
        printWriter.println(c);
    }

    public void println(double d)
    {
        printWriter.println(d);
    }

    public void println(float f)
    {
        printWriter.println(f);
    }

    public void println(int i)
    {
        printWriter.println(i);
    }

    public void println(long l)
    {
        printWriter.println(l);
    }

    public void println(Object obj)
    {
        printWriter.println(obj);
    }

    public void println(String s)
    {
        printWriter.println(s);
    }

    public void write(char buf[])
    {
        printWriter.write(buf);
    }

    public void write(char buf[], int off, int len)
    {
        printWriter.write(buf, off, len);
    }

    public void write(int c)
    {
        printWriter.write(c);
    }

    public void write(String s)
    {
        printWriter.write(s);
    }

    public void write(String s, int off, int len)
    {
        printWriter.write(s, off, len);
    }
}
