/*
 * A form field whose content lives in a file on disk. Each getInputStream call opens a new
 * buffered stream on that file. delete removes the file and drops the reference, so later reads
 * fail with an IOException. finalize calls delete, so the file lasts only while the field object
 * is reachable.
 */
package com.prirelia.was.impl.fileupload.formfield;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DiskFormField extends AbstractFormField {
    private static final String CLASSNAME =
        DiskFormField.class.getName();

    /**
     * Null only after a successful delete. getInputStream and delete both check for this state.
     */
    private File file;

    public DiskFormField(String path) {
        Log.entering(CLASSNAME, "DiskFormField(String)");

        if (path == null) {
            Message msg = Message.get("00002");
            String text = msg.text("path");
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new NullPointerException(text);
        }
        this.file = new File(path);

        Log.exiting(CLASSNAME, "DiskFormField(String)");
    }

    public DiskFormField(File file) {
        Log.entering(CLASSNAME, "DiskFormField(File)");

        if (file == null) {
            Message msg = Message.get("00002");
            String text = msg.text("file");
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new NullPointerException(text);
        }
        this.file = file;

        Log.exiting(CLASSNAME, "DiskFormField(File)");
    }

    /**
     * The caller owns the returned stream and must close it. Reading several times opens the file
     * again each time.
     */
    public InputStream getInputStream()
        throws IOException {

        Log.entering(CLASSNAME, "getInputStream");

        if (file == null) {
            Message msg = Message.get("00356");
            String text = msg.text();
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new IOException(text);
        }
        InputStream result =
            new BufferedInputStream(new FileInputStream(file));

        Log.exiting(CLASSNAME, "getInputStream");
        return result;
    }

    /**
     * On success the reference is cleared, so a second delete does nothing. On failure the
     * reference is kept and a warning is logged, so the field stays readable and a later delete
     * (including the one from finalize) can try again.
     */
    public void delete() {
        Log.entering(CLASSNAME, "delete");

        if (file != null) {
            boolean success = file.delete();
            if (success) {
                file = null;
            } else {
                Message msg = Message.get("00357");
                String text = msg.text(file.getAbsolutePath());
                Log.MESSAGE.warn(msg.id(), text);
                Log.TRACE.warn(msg.id(), text);
            }
        }
        Log.exiting(CLASSNAME, "delete");
    }

    /**
     * Deletes the backing file when the object is collected, so keep the field reachable for as
     * long as its content may still be read.
     */
    protected void finalize()
        throws Throwable {

        Log.entering(CLASSNAME, "finalize");

        delete();
        super.finalize();

        Log.exiting(CLASSNAME, "finalize");
    }
}
