package com.prirelia.was.impl.fileupload;

import com.prirelia.was.impl.fileupload.formfield.AbstractFormField;
import com.prirelia.was.impl.fileupload.formfield.DiskFormField;
import com.prirelia.was.impl.fileupload.formfield.MemoryFormField;
import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This class parses and loads the data of a multipart/form-data request.
 */
public class FileUpload {
  private static final String CLASSNAME = FileUpload.class.getName();
  /**
   * This is read once at class load; later changes to java.io.tmpdir have no effect.
   */
  private static String DEFAULT_TEMP_DIR =
      System.getProperty("java.io.tmpdir");

  private File tempDir;
  /**
   * The in-memory threshold defaults to 1 MiB (1 * 1024 * 1024 = 1048576 bytes); -1 disables
   * spilling to disk.
   */
  private long maxFieldLengthOnMemory = 1 * 1024 * 1024; // Default 1MB
  private long maxFieldLength = -1; // Default unlimited

  /**
   * parser, memoryBuffer and buf are per-call state used by parse and parse0, so one instance must
   * not parse two requests concurrently.
   */
  private MultipartParser parser;
  private ByteArrayOutputStream memoryBuffer;
  private byte[] buf;

  /**
   * Sets the temporary directory.
   * 
   * @param tempDir Directory used to temporarily store uploaded files.
   *     <code>null</code> indicates that the directory given by the
   *     {@code java.io.tmpdir} system property is used.
   */
  public void setTempDir(String tempDir) {
    Log.entering(CLASSNAME, "setTempDir");
    if (tempDir != null) {
      this.tempDir = new File(tempDir);
    } else {
      this.tempDir = null;
    }
    Log.exiting(CLASSNAME, "setTempDir");
  }

  /**
   * Sets the maximum number of bytes per field when it is stored in memory.
   * 
   * @param max Maximum number of bytes per field when it is stored in memory.
   *     {@code -1} indicates unlimited.
   */
  public void setMaxFieldLengthOnMemory(long max) {
    Log.entering(CLASSNAME, "setMaxFieldLengthOnMemory");
    // -1 is the only negative value allowed; 0 is accepted and makes every non-empty field spill
    // to disk.
    if (max < -1) {
      Message msg = Message.get("00352");
      String text = msg.text(Long.toString(max));
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      throw new IllegalArgumentException(text);
    }
    maxFieldLengthOnMemory = max;
    Log.exiting(CLASSNAME, "setMaxFieldLengthOnMemory");
  }

  /**
   * Sets the maximum number of bytes per uploaded field. If this is exceeded,
   * a {@link TooLargeFieldException} is thrown.
   * 
   * @param max Maximum number of bytes per uploaded field.
   *     {@code -1} indicates unlimited.
   */
  public void setMaxFieldLength(long max) {
    Log.entering(CLASSNAME, "setMaxFieldLength");
    if (max < -1) {
      Message msg = Message.get("00353");
      String text = msg.text(Long.toString(max));
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      throw new IllegalArgumentException(text);
    }
    maxFieldLength = max;
    Log.exiting(CLASSNAME, "setMaxFieldLength");
  }

  /**
   * Parses a {@code multipart/form-data} request and returns the result.
   * The result is an unmodifiable List.
   * 
   * @param req request object
   * @return {@code java.util.List} containing {@link FormField}
   *     objects, or {@code null} if the request is not a
   *     {@code multipart/form-data} request
   * @exception NullPointerException If a non-null value is not specified in
   *     the arguments.
   * @exception IllegalArgumentException If the input stream of the request
   *     is {@code null}.
   * @exception FileUploadException If some other error occurs when parsing the
   *     data.
   */
  public List parse(FileUploadRequest req) throws FileUploadException {
    Log.entering(CLASSNAME, "parse");
    if (Log.TRACE.isInformationEnabled()) {
      Message msg = Message.get("00307");
      String text = msg.text();
      Log.MESSAGE.info(msg.id(), text);
      Log.TRACE.info(msg.id(), text);
    }

    if (req == null) {
      Message msg = Message.get("00002");
      String text = msg.text("req");
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      throw new NullPointerException(text);
    }
    InputStream in = req.getInputStream();
    if (in == null) {
      Message msg = Message.get("00351");
      String text = msg.text();
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      throw new IllegalArgumentException(text);
    }

    List fields = null;
    String contentType = req.getContentType();
    // For any other content type the method returns null rather than an empty list.
    if (isSupportedContentType(contentType)) {
      byte[] boundary = getBoundaryBytes(contentType);
      String encoding = req.getCharacterEncoding();

      fields = new ArrayList();
      boolean ok = false;
      try {
        parser = new MultipartParser(in, boundary, encoding);
        memoryBuffer = new ByteArrayOutputStream();
        buf = new byte[2048];
        while (parser.nextPart()) {
          FormField field = parse0();
          fields.add(field);
        }
        ok = true;
      } catch (IOException e) {
        Message msg = Message.get("00300");
        String detail = e.getMessage();
        if (detail == null) {
          detail = "";
        }
        String text = msg.text(detail);
        Log.MESSAGE.error(msg.id(), text);
        Log.TRACE.error(msg.id(), text);
        throw new FileUploadException(text, e);
      } finally {
        if (!ok) {
          int n = fields.size();
          for (int i = 0; i < n; i++) {
            FormField field = (FormField) fields.get(i);
            field.delete();
          }
        }
        parser = null;
        memoryBuffer = null;
        buf = null;
      }
      fields = Collections.unmodifiableList(fields);
    }

    if (Log.TRACE.isInformationEnabled()) {
      Message msg = Message.get("00309");
      String text = msg.text();
      Log.MESSAGE.info(msg.id(), text);
      Log.TRACE.info(msg.id(), text);
    }
    Log.exiting(CLASSNAME, "parse");
    return fields;
  }

  /**
   * Determines whether the values of the {@code Content-Type} header are
   * supported.
   * The values of the {@code Content-Type} header can be obtained by
   * calling {@code FormField.getContentType} and
   * {@code HttpServletRequest.getContentType}.
   * 
   * @param contentType Values of the {@code Content-Type} header
   * @return {@code true}: The type is {@code multipart/form-data}, which
   *     is supported.
   *         {@code false}: The type is not {@code multipart/form-data},
   *     which is not supported.
   */
  public static boolean isSupportedContentType(String contentType) {
    Log.entering(CLASSNAME, "isSupportedContentType");

    String type = null;
    String subtype = null;
    if (contentType != null) {
      int pos1 = contentType.indexOf('/');
      if (pos1 != -1) {
        type = ImplUtils.trim(contentType.substring(0, pos1)).toLowerCase();
        // Only the text up to the first ';' after the slash counts as the subtype; parameters such
        // as boundary are ignored for this check.
        int pos2 = contentType.indexOf(';', pos1 + 1);
        if (pos2 == -1) {
          pos2 = contentType.length();
        }
        subtype = ImplUtils.trim(contentType.substring(pos1 + 1, pos2))
            .toLowerCase();
      }
    }
    // type and subtype are lowercased first, so "Multipart/Form-Data" also matches.
    boolean result =  "multipart".equals(type) && "form-data".equals(subtype);

    Log.exiting(CLASSNAME, "isSupportedContentType");
    return result;
  }

  /**
   * Parses {@code contentType} values and fetches the boundary string.
   * If there is no boundary, {@code null} is returned.
   * The values of the {@code Content-Type} header can be obtained by calling
   * {@code FormField.getContentType} and
   * {@code HttpServletRequest.getContentType}.
   * 
   * @param contentType Values of the {@code Content-Type} header
   * @return Boundary string
   */
  public static String getBoundary(String contentType) {
    Log.entering(CLASSNAME, "getBoundary");

    String boundary = null;
    if (contentType != null) {
      Map params = ImplUtils.parseHeaderValueParameters(contentType);
      if (params != null) {
        boundary = (String) params.get("boundary");
      }
    }

    Log.exiting(CLASSNAME, "getBoundary");
    return boundary;
  }

  private static byte[] getBoundaryBytes(String contentType)
      throws FileUploadException {
    Log.entering(CLASSNAME, "getBoundaryBytes");

    String boundaryString = getBoundary(contentType);
    if (boundaryString == null) {
      Message msg = Message.get("00301");
      String text = msg.text(contentType);
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      throw new FileUploadException(text);
    }
    byte[] boundary;
    try {
      // The boundary is converted with ISO-8859-1, which maps each char below 256 to exactly one
      // byte, so its length matches the boundary marker in the raw body.
      boundary = boundaryString.getBytes("iso-8859-1");
    } catch (UnsupportedEncodingException e) {
      Message msg = Message.get("00001");
      String text = msg.text(e);
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      // Every Java platform must support ISO-8859-1, so this branch is not expected to run.
      throw new RuntimeException(text, e);
    }

    Log.exiting(CLASSNAME, "getBoundaryBytes");
    return boundary;
  }

  private FormField parse0()
      throws FileUploadException, IOException {
    Log.entering(CLASSNAME, "parse0");

    memoryBuffer.reset();
    long length = 0;
    boolean onMemory = true;
    OutputStream out = memoryBuffer;
    File file = null;
    AbstractFormField field = null;
    try {
      while (true) {
        int n = parser.read(buf, 0, buf.length);
        if (n < 0) {
          break;
        }

        length += n;
        // The limit is checked after each chunk is added, so a field fails once its total passes
        // the limit. With a maximum of 1000, a field of exactly 1000 bytes is accepted and 1001
        // bytes is rejected.
        if (maxFieldLength != -1 && length > maxFieldLength) {
          Message msg = Message.get("00306");
          String text = msg.text(parser.getFormFieldName());
          Log.MESSAGE.error(msg.id(), text);
          Log.TRACE.error(msg.id(), text);
          throw new TooLargeFieldException(text);
        }

        // The field moves to disk once, the first time the total exceeds the in-memory maximum.
        // Bytes already buffered are written to the file first, and then the current chunk goes to
        // the file, so the byte order is kept.
        if (maxFieldLengthOnMemory != -1 && onMemory
            && length > maxFieldLengthOnMemory) {
          File dir = tempDir;
          if (dir == null) {
            dir = new File(DEFAULT_TEMP_DIR);
          }
          file = File.createTempFile("fileupload_", null, dir);
          FileOutputStream fos = new FileOutputStream(file);
          memoryBuffer.writeTo(fos);
          out = fos;
          onMemory = false;
        }

        // out is the memory buffer until the switch above, and the temp file stream after it.
        out.write(buf, 0, n);
      }

      if (onMemory) {
        field = new MemoryFormField(memoryBuffer.toByteArray());
      } else {
        field = new DiskFormField(file);
      }
      field.setName(parser.getFormFieldName());
      field.setFilename(parser.getFormFieldFilename());
      field.setContentType(parser.getMimePartContentType());
      field.setContentLength(length);

      if (Log.TRACE.isInformationEnabled()) {
        Message msg = Message.get("00308");

        Object[] param = new Object[4];
        param[0] = field.getName();
        param[1] = field.getFilename();
        if (param[1] == null) {
          param[1] = "(none)";
        }
        param[2] = Long.toString(field.getContentLength());
        if (file != null) {
          param[3] = file.getAbsolutePath();
        } else {
          param[3] = "(none)";
        }

        String text = msg.text(param);
        Log.MESSAGE.info(msg.id(), text);
        Log.TRACE.info(msg.id(), text);
      }
      // the file now belongs to the field and must not be deleted below
      file = null;
    } finally {
      try {
        // Closing the memory buffer has no effect; closing the file stream flushes the spilled
        // data.
        out.close();
      } catch (IOException e) {
      }

      // file is still non-null only when an exception happened after the temp file was created, so
      // the partial file is removed.
      if (file != null) {
        boolean success = file.delete();
        if (!success) {
          Message msg = Message.get("00357");
          String text = msg.text(file.getAbsolutePath());
          Log.MESSAGE.warn(msg.id(), text);
          Log.TRACE.warn(msg.id(), text);
        }
      }
    }

    Log.exiting(CLASSNAME, "parse0");
    return field;
  }
}
