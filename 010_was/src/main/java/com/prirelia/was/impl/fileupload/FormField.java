package com.prirelia.was.impl.fileupload;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * This interface is for operations on form fields uploaded by
 * {@code multipart/form-data}.
 * 
 * @see com.prirelia.was.impl.fileupload.FileUploadRequest
 * @see com.prirelia.was.impl.fileupload.formfield.AbstractFormField
 */
public interface FormField {
  /**
   * Returns an input stream for reading the content of a form field as binary
   * data.
   * 
   * @return input stream
   * @throws IOException If the content cannot be read.
   */
  InputStream getInputStream() throws IOException;

  /**
   * Returns the value of a form field as a byte array.
   * 
   * @return Value of the form field. If the form field is empty, returns a
   *         byte array whose length is zero.
   * @throws IOException If the content cannot be read.
   */
  byte[] getBytes() throws IOException;

  /**
   * Returns the value of a form field as a character string. The value is
   * obtained by converting the byte array returned by {@code getBytes} using
   * the specified character encoding. This is equivalent to calling
   * {@code new String(getBytes(), encoding)}.
   * 
   * @param encoding The name of a supported character encoding.
   * @return Value of the form field
   * @throws UnsupportedEncodingException The specified character set encoding
   *     is not supported.
   * @throws IOException If the content cannot be read.
   */
  String getString(String encoding)
      throws UnsupportedEncodingException, IOException;

  /**
   * Returns the value of the form field as a character string. A character
   * encoding appropriate for the OS used is used. The byte array returned by
   * {@code getBytes} is converted using this character set encoding.
   * 
   * @return Value of the form field
   * @throws IOException If the content cannot be read.
   */
  String getString() throws IOException;

  /**
   * Returns the name of the form field. This is the value of the
   * {@code name} attribute in the {@code input} element.
   * 
   * @return Name of the form field
   */
  String getName();

  /**
   * Determines whether the form field represents a File.
   * 
   * @return {@code true}: Represents a file.
   *     {@code false}: Does not represent a file.
   */
  boolean isFile();

  /**
   * Returns the name of the file uploaded for a file form field.
   * For fields that are not {@code file}, {@code null} is returned.
   * 
   * @return Name of uploaded file
   */
  String getFilename();

  /**
   * Returns the content type of the form field.
   * If the content type is not specified, returns {@code null}.
   * Example of the content type:
   * {@code text/plain}, {@code image/jpeg}, {@code application/pdf}
   * 
   * @return Content type
   */
  String getContentType();

  /**
   * Returns the length of the content. The length does not include any
   * header information contained in the HTTP request.
   * 
   * @return Content length
   */
  long getContentLength();

  /**
   * Deletes the form field.
   * For file form fields, the corresponding file is also deleted.
   * This method can be called multiple times.
   */
  void delete();
}
