/*
 * A FileUploadException subtype whose two constructors pass straight through to the superclass.
 */
package com.prirelia.was.impl.fileupload;

public class TooLargeFieldException extends FileUploadException {

    public TooLargeFieldException() {
        super();
    }

    public TooLargeFieldException(String message) {
        super(message);
    }

}
