/*
 * Wraps a multipart/form-data POST so its form fields can be parsed, replaced and then served
 * again as a regenerated request body. A short state field drives the lifecycle. The setters work
 * only before parsing, and parseContent reads the original body into a list of FormField objects.
 * While in the fields state, setFormField may swap entries, and the first getInputStream or
 * getReader call builds a new body from the current list through MultipartFormDataBuilder. The
 * length reported by getContentLength and the header getters follows that rebuilt body, and
 * release closes the streams, deletes each field's resources and leaves the object unusable.
 */
package com.prirelia.was.impl.filter;

import com.prirelia.was.impl.fileupload.FileUpload;
import com.prirelia.was.impl.fileupload.FileUploadException;
import com.prirelia.was.impl.fileupload.FileUploadRequest;
import com.prirelia.was.impl.fileupload.FormField;
import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * HTTP要求中のmultipart/form-dataの内容を取得できるようにするクラス.
 */
public class MultipartFormDataRequest extends HttpServletRequestWrapper {

    private static final String CLASSNAME =
        MultipartFormDataRequest.class.getName();

    /**
     * Compared case-insensitively against header names so the header getters can substitute the
     * rebuilt body length.
     */
    private static final String CONTENT_LENGTH = "content-length";

    /**
     * パース前.
     */
    private static final short STATE_INIT = 0;

    /**
     * パース後, フォームフィールドの差し替え可能.
     */
    private static final short STATE_FIELDS = 1;

    /**
     * getInputStreamでストリームを取得した状態.
     */
    private static final short STATE_STREAM = 2;

    /**
     * getReaderでReaderを取得した状態.
     */
    private static final short STATE_READER = 3;

    /**
     * 各種ストリームをcloseした状態.
     */
    private static final short STATE_RELEASE = 4;

    /**
     * メモリ上に保持するフォームフィールドの最大サイズの初期値.
     */
    public static final int DEFAULT_MAX_MEMORY = -1;

    /**
     * 1つのフォームフィールドの最大サイズの初期値.
     */
    public static final int DEFAULT_MAX_FIELD = -1;

    /**
     * 処理中のstate.
     */
    private short _state;

    /**
     * 要求内のmultipart/form-dataのboundary値.
     */
    private String _boundary;

    /**
     * 各フォームフィールドの文字コード.
     * default: UTF-8
     */
    private String _encoding;

    /**
     * 各フォームフィールドの保存先ディレクトリ.
     */
    private String _tempDir;

    /**
     * 内部に保持するフィールドの最大サイズ.
     */
    private int _maxMemory;

    /**
     * 1つのフォームフィールドの最大サイズ.
     */
    private int _maxField;

    /**
     * フォームフィールド一覧.
     */
    private List _formFields;

    /**
     * multipart/form-data全体のサイズ.
     */
    private int _contentLength = -1;

    /**
     * エントリに対するInputStream(インスタンスは内部で生成).
     */
    private ServletInputStream _stream;

    /**
     * エントリに対するReader(インスタンスは内部で生成).
     */
    private BufferedReader _reader;

    /**
     * 要求中のmultipart/form-dataの内容を処理できるかどうか判定する.
     *
     * @param    req    HTTP要求
     *
     * @return    true: 可 / false: 不可
     */
    public static boolean isSupported(HttpServletRequest req) {
        String METHODNAME = "isSupported";
        Log.entering(CLASSNAME, METHODNAME);

        String method = req.getMethod();
        String contentType = req.getContentType();
        // Only a POST whose content type FileUpload accepts qualifies; the method name is compared
        // case-insensitively, so "post" and "POST" both pass.
        boolean supported =
            "post".equalsIgnoreCase(method) &&
            FileUpload.isSupportedContentType(contentType);

        Log.exiting(CLASSNAME, METHODNAME);
        return supported;
    }

    /**
     * コンストラクタ.
     *
     * @param    req    HTTP要求
     *
     * @exception    ServletException    contentTypeのboundary値指定が存在しない
     */
    public MultipartFormDataRequest(HttpServletRequest req)
        throws ServletException
    {
        super(req);
        // Starts in the init state, where the setters are allowed and the stream getters still
        // delegate to the wrapped request.
        _state = STATE_INIT;
        // contentType := "multipart/form-data; boundary=[baundaryValue]"
        // isSupported()をtrueにする要求に対して動作する.
        _boundary = FileUpload.getBoundary(req.getContentType());
        // Defaults kept until the setters change them; temp dir and both size limits go to
        // FileUpload at parse time, while the encoding is used both for parsing and for rebuilding
        // the body.
        _encoding = "UTF-8"; // default encoding
        _maxMemory = DEFAULT_MAX_MEMORY;
        _maxField = DEFAULT_MAX_FIELD;
    }

// 共通

    /**
     * *生成するストリームで使用する*フィールドの文字コードを設定する.
     *
     * @param    encoding    文字コード名
     * @see    FileUploadRequest#setCharacterEncoding(String)
     * @see    MultipartFormDataBuilder#setCharacterEncoding(String)
     */
    public void setFieldEncoding(String encoding) {
        // Settings are fixed once parsing has happened, so any call outside the init state is
        // rejected with a logged internal error.
        if (_state != STATE_INIT) {
            String text = logInternalError("setFieldEncoding");
            throw new IllegalStateException(text);
        }
        _encoding = encoding;
    }

    /**
     * *生成するストリームで使用する*作業用ディレクトリを設定する.
     *
     * @param    dir    作業用ディレクトリ
     * @see    FileUpload#setTempDir(String)
     */
    public void setTempDir(String dir) {
        if (_state != STATE_INIT) {
            String text = logInternalError("setTempDir");
            throw new IllegalStateException(text);
        }
        _tempDir = dir;
    }

    /**
     * *生成するストリームで使用する*サイズ制限を設定する.
     *
     * @param    size    最大サイズ
     * @see    FileUpload#setMaxFieldLengthOnMemory(int)
     */
    public void setMaxFieldSizeInMemory(int size) {
        if (_state != STATE_INIT) {
            String text = logInternalError("setMaxFieldSizeInMemory");
            throw new IllegalStateException(text);
        }
        _maxMemory = size;
    }

    /**
     * *生成するストリームで使用する*サイズ制限を設定する.
     *
     * @param    size    最大サイズ
     * @see    FileUpload#setMaxFieldLength(int)
     */
    public void setMaxFieldSize(int size) {
        if (_state != STATE_INIT) {
            String text = logInternalError("setMaxFieldSize");
            throw new IllegalStateException(text);
        }
        _maxField = size;
    }

    /**
     * 要求内のmultipart/form-dataの内容をパースする.
     * ServletInputStreamから要求からデータを読み込んでFormFieldインスタンスを生成する.
     *
     * @exception    IOException    パースに失敗した場合
     */
    public void parseContent()
        throws IOException
    {
        String METHODNAME = "parseContent";
        Log.entering(CLASSNAME, METHODNAME);

        InputStream in = null;
        try {
            // initの場合のみ処理を行う. init以外では何もしない.
            if (_state == STATE_INIT) {
                in = super.getInputStream();
                // A fresh FileUpload reads the wrapped request's raw stream; calling this
                // wrapper's getInputStream instead would move the state to the stream state and
                // stop the parse result from taking effect.
                FileUpload fupload = new FileUpload();
                fupload.setTempDir(_tempDir);
                fupload.setMaxFieldLengthOnMemory(_maxMemory);
                fupload.setMaxFieldLength(_maxField);
                FileUploadRequest fuReq =
                    new FileUploadRequest(in, getContentType());
                fuReq.setCharacterEncoding(_encoding);
                // The parse result is copied into an ArrayList so setFormField can replace entries
                // by index with List.set.
                _formFields = new ArrayList(fupload.parse(fuReq));
                // Moving to the fields state makes a second parseContent call a no-op and enables
                // setFormField and the rebuilt-body path in the stream getters.
                _state = STATE_FIELDS;
            }
        } catch (FileUploadException e) {
            // Parser failures are logged under message 00113 and rethrown as an IOException
            // carrying the original as cause, so callers handle a single exception type.
            Message msg = Message.get("00113");
            String detail = e.getMessage();
            if (detail == null) {
                detail = ""; // detailがnullの場合 null -> "null" になるのを防ぐ.
            }
            String text = msg.text(detail);
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);

            IOException ioe = new IOException(text);
            ioe.initCause(e);
            throw ioe;
        } finally {
            // The original body stream is closed whether parsing succeeded or failed; afterwards
            // only the rebuilt body can be read.
            if (in != null) {
                in.close();
            }
        }

        Log.exiting(CLASSNAME, METHODNAME);
    }

// フォームフィールド関連

    /**
     * リクエスト内のフォームフィールド数を取得する.
     *
     * @return    フォームフィールド数
     */
    public int getFormFieldCount() {
        // Zero before parsing and after release, since the list is null in both cases.
        return _formFields != null ? _formFields.size() : 0;
    }

    /**
     * リクエストからアップロードされたフォームフィールドを取得する.
     * フォームフィールドのindexの範囲外またはパース前にアクセスした場合は null を返す.
     *
     * @param    index    フォームフィールドのインデックス(0始まり)
     *
     * @return    指定したindexのフォームフィールドインスタンス または null
     */
    public FormField getFormField(int index) {
        int count = getFormFieldCount();
        FormField field = null;
        // Out-of-range indexes, including negative ones, yield null rather than an exception.
        if (0 <= index && index < count) {
            field = (FormField)_formFields.get(index);
        }
        return field;
    }

    /**
     * フォームフィールドを差し替える.
     *
     * @param    index    差し替えるエントリのインデックス
     * @param    field    差し替え後のフォームフィールド
     *
     * @return    差し替え前のフォームフィールド または null.
     *
     * @exception    IllegalStateException    parseContentされていない状態でアクセスした場合
     * @exception    NullPointerException     差し替え先フォームフィールドがnullの場合
     */
    public FormField setFormField(int index, FormField field) {
        // A null replacement is rejected before the state check, so it raises NullPointerException
        // even outside the fields state.
        if (field == null) {
            Message msg = Message.get("00002");
            String text = msg.text("field");
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new NullPointerException(text);
        }

        // Replacement is only allowed after parseContent and before either stream getter moves the
        // state on; once the rebuilt body has been handed out the list is frozen.
        if (_state != STATE_FIELDS) {
            String text = logInternalError("setFormField");
            throw new IllegalStateException(text);
        }
        FormField old = null;
        int count = getFormFieldCount();
        // An index outside 0..count-1 leaves the list unchanged and returns null, but the stream
        // below is still discarded.
        if (0 <= index && index < count) {
            old = (FormField)_formFields.set(index, field);
        }
        // Stream再生成
        try {
            // Dropping a body already built from the old list, for example by getContentLength,
            // forces the next getInputStream, getReader or getContentLength call to rebuild it
            // through fixFormFields; a close failure is ignored because the stream is discarded
            // anyway.
            if (_stream != null) {
                _stream.close();
                _stream = null;
            }
        } catch (IOException ignore) {
        }
        return old;
    }

    /**
     * MultipartFormDataRequestを構成するストリームを閉じる.
     *
     * 各フォームフィールドで使用している一時ファイル等のリソースも削除する.
     * getInputStream, getReader で取得したものもこのタイミングで閉じる.
     *
     * @exception    IOException    ストリームを閉じる際にエラーが起きた場合
     */
    public void release()
        throws IOException
    {
        String METHODNAME = "release";
        Log.entering(CLASSNAME, METHODNAME);

        // 取得済みのInputStream, Readerを閉じる.
        if (_stream != null) {
            // Streams handed out by getInputStream or getReader are closed here, so callers must
            // not keep reading after release.
            _stream.close();
            _stream = null;
        }
        if (_reader != null) {
            _reader.close();
            _reader = null;
        }
        // FormFieldのリソース解放(ファイル削除等)
        if (_formFields != null) {
            int size = _formFields.size();
            for (int i=0; i < size; i++) {
                FormField field = (FormField)_formFields.get(i);
                // Each field's delete call frees its resources; the list is then dropped so the
                // field count becomes zero.
                field.delete();
            }
            _formFields = null;
        }
        // The release state is terminal: the setters and setFormField throw IllegalStateException,
        // both stream getters throw IOException, getContentLength returns -1 and parseContent does
        // nothing.
        _state = STATE_RELEASE;

        Log.exiting(CLASSNAME, METHODNAME);
    }

// 共通

    /**
     * フォームフィールド一覧をもとに, multipart/form-dataの形式に合わせた
     * Body部を構成するストリームを構築する.
     * 全体サイズがintの範囲を超える場合, Content-Lengthは-1とする.
     *
     * @exception    IOException    ストリームの構築に失敗した場合
     */
    private void fixFormFields()
        throws IOException
    {
        String METHODNAME = "fixFormFields";
        Log.entering(CLASSNAME, METHODNAME);

        try {
            // The builder serialises the current field list using the boundary taken from the
            // request's content type and the field encoding, then exposes the result as a
            // ServletInputStream and its total byte count.
            MultipartFormDataBuilder builder = new MultipartFormDataBuilder();
            builder.addFormFields(_formFields);
            builder.setBoundary(_boundary);
            builder.setCharacterEncoding(_encoding);
            builder.build();
            long cl = builder.getContentLength();
            // The builder reports a long; anything above Integer.MAX_VALUE becomes -1, so a
            // 3,000,000,000-byte body gives -1 while a 1,024-byte body gives 1024.
            _contentLength = cl > Integer.MAX_VALUE ? -1 : (int)cl;
            // A non-null stream is what the getters test to decide that no rebuild is needed.
            _stream = builder.getServletInputStream();
        } catch(FileUploadException e) {
            Message msg = Message.get("00113");
            String detail = e.getMessage();
            if (detail == null) {
                detail = ""; // detailがnullの場合 null -> "null" になるのを防ぐ.
            }
            String text = msg.text(detail);
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);

            IOException ioe = new IOException(text);
            ioe.initCause(e);
            throw ioe;
        }

        Log.exiting(CLASSNAME, METHODNAME);
    }

//  HttpServletRequestWrapper

    /**
     * @see    HttpServletRequest#getContentLength()
     */
    public int getContentLength() {
        String METHODNAME = "getContentLength";
        Log.entering(CLASSNAME, METHODNAME);

        // Stays -1 in the release state and for any unrecognised state.
        int len = -1;
        switch (_state) {
        // Before parsing, the wrapped request's own length is reported unchanged.
        case STATE_INIT:
            len = super.getContentLength();
            break;
        case STATE_FIELDS:
            try {
                // Building here, ahead of any stream request, caches both the length and the
                // stream, so a later getInputStream returns this same body without rebuilding.
                if(_stream == null) {
                    fixFormFields();
                }
                len = _contentLength;
            } catch (IOException ignore) {
                len = -1;
            }
            break;
        // After a stream or reader has been handed out, the cached length is returned; it stays at
        // its initial -1 if no build ran, as when the stream came straight from the wrapped
        // request in the init state.
        case STATE_STREAM:
        case STATE_READER:
            len = _contentLength;
            break;
        case STATE_RELEASE:
        default:
            break;
        }

        Log.exiting(CLASSNAME, METHODNAME);
        return len;
    }

    /**
     * @see    HttpServletRequest#getInputStream()
     */
    public ServletInputStream getInputStream()
        throws IOException
    {
        String METHODNAME = "getInputStream";
        Log.entering(CLASSNAME, METHODNAME);

        // Before parsing, the wrapped request's own stream is returned; after parsing, the rebuilt
        // body is returned, built on first use.
        switch (_state) {
        case STATE_INIT:
            _stream = super.getInputStream();
            break;
        case STATE_FIELDS:
            if(_stream == null) {
                fixFormFields();
            }
            break;
        // Repeated calls return the same stream object.
        case STATE_STREAM:
            break;
        // Mixing a reader and a stream on one request is refused, following the servlet rule that
        // only one of getInputStream and getReader may be used.
        case STATE_READER:
            Message msg115 = Message.get("00115");
            String text115 = msg115.text();
            Log.MESSAGE.error(msg115.id(), text115);
            Log.TRACE.error(msg115.id(), text115);
            throw new IllegalStateException(text115);
        // The release state, and any unrecognised value, ends here because no body remains to hand
        // out.
        default:
            Message msg = Message.get("00020");
            String text = msg.text();
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new IOException(text);
        }
        // Every path that does not throw ends in the stream state, which blocks getReader and
        // setFormField from then on.
        _state = STATE_STREAM;

        Log.exiting(CLASSNAME, METHODNAME);
        return _stream;
    }

    /**
     * @see    HttpServletRequest#getReader()
     */
    public BufferedReader getReader()
        throws IOException
    {
        String METHODNAME = "getReader";
        Log.entering(CLASSNAME, METHODNAME);

        switch (_state) {
        case STATE_INIT:
            _reader = super.getReader();
            break;
        case STATE_FIELDS:
            if(_stream == null) {
                fixFormFields();
            }
            // The rebuilt bytes are decoded with the request's declared character encoding,
            // falling back to ISO-8859-1 when none is set.
            String charset = getCharacterEncoding();
            if (charset == null) {
                charset = "ISO-8859-1";
            }
            // The reader wraps the same stream kept in the stream field, so release closes both.
            _reader = new BufferedReader(new InputStreamReader(_stream, charset));
            break;
        // A reader is refused once a stream has been handed out.
        case STATE_STREAM:
            Message msg115 = Message.get("00115");
            String text115 = msg115.text();
            Log.MESSAGE.error(msg115.id(), text115);
            Log.TRACE.error(msg115.id(), text115);
            throw new IllegalStateException(text115);
        case STATE_READER:
            break;
        default:
            Message msg = Message.get("00020");
            String text = msg.text();
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new IOException(text);
        }
        // Every path that does not throw ends in the reader state, so repeated calls return the
        // same reader.
        _state = STATE_READER;

        Log.exiting(CLASSNAME, METHODNAME);
        return _reader;
    }

    /**
     * @see    HttpServletRequest#getHeader(String)
     */
    public String getHeader(String name) {
        String METHODNAME = "getHeader";
        Log.entering(CLASSNAME, METHODNAME);

        String value = super.getHeader(name);
        // The value is replaced only when the original request carries a Content-Length header, so
        // an absent header stays null; an original 5000 after rebuilding a 4200-byte body returns
        // "4200".
        if (value != null && CONTENT_LENGTH.equalsIgnoreCase(name)) {
            value = String.valueOf(getContentLength());
        }

        Log.exiting(CLASSNAME, METHODNAME);
        return value;
    }

    /**
     * @see    HttpServletRequest#getHeaders(String)
     */
    public Enumeration getHeaders(String name) {
        String METHODNAME = "getHeaders";
        Log.entering(CLASSNAME, METHODNAME);

        Enumeration values = super.getHeaders(name);
        // Same substitution as getHeader: when at least one Content-Length value exists, a
        // single-element enumeration holding the current length replaces them all.
        if (values != null && values.hasMoreElements() &&
            CONTENT_LENGTH.equalsIgnoreCase(name))
        {
            Vector vec = new Vector(1);
            vec.add(String.valueOf(getContentLength()));
            values = vec.elements();
        }

        Log.exiting(CLASSNAME, METHODNAME);
        return values;
    }

    /**
     * @see    HttpServletRequest#getIntHeader(String)
     */
    public int getIntHeader(String name) {
        String METHODNAME = "getIntHeader";
        Log.entering(CLASSNAME, METHODNAME);

        int value = super.getIntHeader(name);
        // The wrapped request returns -1 for a missing header, so only a present Content-Length is
        // replaced with the current length.
        if (value != -1 && CONTENT_LENGTH.equalsIgnoreCase(name)) {
            value = getContentLength();
        }

        Log.exiting(CLASSNAME, METHODNAME);
        return value;
    }

    /**
     * Logs message 00001 naming the calling method and returns its text so the caller can put it
     * into the exception it throws.
     */
    private String logInternalError(String method) {
        Message msg = Message.get("00001");
        String text = msg.text(
            "MultipartFormDataRequest." + method);
        Log.MESSAGE.error(msg.id(), text);
        Log.TRACE.error(msg.id(), text);
        return text;
    }
}
