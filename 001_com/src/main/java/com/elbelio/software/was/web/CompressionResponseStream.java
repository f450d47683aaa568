/*
 * Holds response body bytes in a buffer of compressionThreshold bytes, and sends them through a
 * GZIPOutputStream over a CompressionFilterStream once the data no longer fits. If no threshold is
 * set (-1), or if flush, close or finish runs while the body is still only buffered, the wrapper's
 * setStorageHeader is called and compressionEnabled becomes false. From then on every write, flush
 * and close passes straight to the real response stream. clearBuffer returns the object to its
 * state before the first write, setCompressionThreshold takes effect only while no buffer exists,
 * and flush does nothing until setCommit(true) has been called.
 */
package com.elbelio.software.was.web;

import com.elbelio.software.was.logger.Logger;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
圧縮用の出力ストリームを管理し、レスポンスデータを圧縮するためのクラスです。
*/
public class CompressionResponseStream
extends ServletOutputStream
{

/** ログ出力用のLoggerオブジェクト保持 */
protected static Logger logger = Logger.getLogger("WebContainer");

/** 圧縮対象となるレスポンスのデータ保持用のバッファ */
private byte[] buffer = null;

/** バッファに格納済みのデータ数 */
private int bufferCount = 0;

/** ストリームがクローズされているかのフラグ */
private boolean closed = false;

/** レスポンスがコミットされているかのフラグ */
private boolean commit = false;

/** レスポンスの圧縮時に使用する出力ストリーム */
private GZIPOutputStream gzipstream = null;

/** 実際のレスポンスを出力する出力ストリーム */
private FilterOutputStream filterstream = null;

/** 圧縮対象のレスポンスのリクエスト */
private HttpServletRequest request = null;

/** 圧縮対象のレスポンスのレスポンス */
private HttpServletResponse response = null;

/** 圧縮完了後の出力ストリーム */
private ServletOutputStream stream = null;

/** HttpServletResponseのラッパークラス */
private HttpServletResponseWrapper wrapper = null;

/** 圧縮設定ファイルの圧縮対象とする最小サイズ */
private int compressionThreshold = -1;

/** リクエストがコンテンツ長が圧縮対象の最小サイズより小さく、圧縮を行わない形式に変更済みのかのフラグ */
private boolean compressionEnabled = true;

/**
 コンストラクタです。<br>
 <br>
 @param wrapper HttpServletResponseのラッパークラス
 @param request 圧縮対象のレスポンスのリクエスト
 @param response 圧縮対象のレスポンスのレスポンス
 @param compressionThreshold 圧縮対象とする最小サイズ
 @throws IOException 入出力に関する設定に問題がある場合
 */
public CompressionResponseStream(CompressionServletResponseWrapper wrapper, HttpServletRequest request, HttpServletResponse response, int compressionThreshold)
throws IOException
{
	super();
	this.wrapper = wrapper;
	this.request = request;
	this.response = response;
	this.compressionThreshold = compressionThreshold;
	// The real output stream is fetched once; uncompressed output and the gzip chain both end up
	// here.
	stream = response.getOutputStream();
}

/**
 圧縮対象となるレスポンスをバッファからクリアします。<br>
 <br>
 */
protected void clearBuffer(){
	// The next write creates a new buffer from the current threshold. The gzip chain is dropped
	// without being closed, so a later overflow builds a fresh one.
	bufferCount = 0;
	this.buffer = null;
	compressionEnabled = true;
	if(gzipstream != null){
		gzipstream = null;
		filterstream = null;
		if(logger.isDebugCmpEnabled()){
			StringBuffer mbuff = new StringBuffer(150);
			mbuff.append("The response body was reset. The compressed response data is cleared. (request URL = ").append(request.getRequestURI()).append(")");
			logger.log(128L, "KDJE19905-I", mbuff.toString());
		}
	}
}

/**
 圧縮処理の完了をし、出力ストリームをクローズします。<br>
 <br>
 @throws IOException 入出力の設定に不正がある場合
 */
public void close()
throws IOException
{
	// 圧縮対象のレスポンスが圧縮の対象外となった場合
	if (!compressionEnabled) {
		// Once output is uncompressed, close only delegates; the closed check below guards the
		// compressing path alone.
		stream.close();
		return;
	}
	
	if (closed) {
		throw new IOException("This output stream has already been closed");
	}
	
	// レスポンスデータの圧縮出力ストリームがあれば出力ストリームをクローズ
	if (gzipstream != null) {
		// Buffered bytes must enter the gzip stream before it closes. gzipstream.close writes the
		// trailer and closes the filter stream, which sets the encoding headers and, with closing
		// enabled by default, closes the real stream.
		this.flushToStream();
		gzipstream.close();
		gzipstream = null;
	} 
	// それまでに圧縮対象となるレスポンスのデータ量が最小サイズより小さく、バッファに保持していれば、実際のレスポンスの出力ストリームに出力し、出力ストリームをクローズ
	else {
		((CompressionServletResponseWrapper) wrapper).setStorageHeader();
		// The body never outgrew the buffer, so it is sent uncompressed. For example, with
		// threshold 1024 and 300 bytes written, the 300 raw bytes are written and then the stream
		// is closed.
		compressionEnabled = false;
		if (bufferCount > 0) {
			stream.write(buffer, 0, bufferCount);
			bufferCount = 0;
		}
		stream.close();
	}

	// After the gzip branch, later calls hit the closed checks and throw; after the else branch,
	// the compressionEnabled check returns first.
	closed = true;
}

/**
 現在保持中のデータを強制的に圧縮するクラスです。<br>
 <br>
 @throws IOException 入出力の設定に不正がある場合
 */
public void flush()
throws IOException
{
	// Until setCommit(true), flush is a no-op, so an early flush cannot force the choice between
	// compressed and raw output.
	if (commit) {
		// 圧縮対象のレスポンスが圧縮の対象外となった場合
		if (!compressionEnabled) {
			stream.flush();
			return;
		}
		if (closed) {
			throw new IOException("Cannot flush a closed output stream");
		}
		// レスポンスデータの圧縮出力ストリームがあれば、今までに保持したデータを出力し、圧縮用の出力ストリームをFlush
		if (gzipstream != null) {
			this.flushToStream();
			// The gzip flush reaches the filter stream, whose flush sets Content-Encoding and Vary
			// before flushing the real stream.
			gzipstream.flush();
		}
		// それまでに圧縮対象となるレスポンスのデータ量が最小サイズより小さく、バッファに保持していれば、今までに保持したデータを出力し、出力ストリームをFlush
		else {
			((CompressionServletResponseWrapper) wrapper).setStorageHeader();
			// A committed flush while data is only buffered settles on uncompressed output for
			// good, even if later writes would exceed the threshold.
			compressionEnabled = false;
			if (bufferCount > 0) {
				stream.write(buffer, 0, bufferCount);
				bufferCount = 0;
			}
			stream.flush();
		}
	}
}

/**
 圧縮割り込み処理後の処理です。
 圧縮出力ストリームをクローズし、実際のレスポンスの出力ストリームをクローズさせないようにします。<br>
 <br>
 @throws IOException 入出力の設定に不正がある場合
 */
protected void finish()
throws IOException
{
	// 圧縮対象のレスポンスが圧縮の対象外となった場合
	if (!compressionEnabled) {
		return;
	}
	
	// Unlike close, finish returns quietly on a closed stream.
	if (closed) {
		return;
	}
	
	// レスポンスデータの圧縮出力ストリームがあれば出力ストリームをクローズ
	if (gzipstream != null) {
		this.flushToStream();
		CompressionFilterStream filter = (CompressionFilterStream) filterstream;
		// With closing disabled, gzipstream.close writes the trailer and sets the headers but
		// leaves the real stream open; closing is enabled again afterwards.
		filter.setCloseEnabled(false);
		gzipstream.close();
		filter.setCloseEnabled(true);
	}
	// それまでに圧縮対象となるレスポンスのデータ量が最小サイズより小さく、バッファに保持していれば、今までに保持したデータを実際のレスポンスの出力ストリームに出力
	else {
		((CompressionServletResponseWrapper) wrapper).setStorageHeader();
		// The buffered bytes go out raw, and the real stream is left open.
		compressionEnabled = false;
		if (bufferCount > 0) {
			stream.write(buffer, 0, bufferCount);
			bufferCount = 0;
		}
	}
}

/**
 圧縮対象のレスポンスのバッファに保持しているデータを強制的に圧縮し、圧縮用の出力ストリームに出力します。<br>
 <br>
 @throws IOException 入出力の設定に不正がある場合
 */
private void flushToStream()
throws IOException
{
	// Callers reach this only once the gzip chain exists or the incoming data no longer fits, so
	// routing the buffer through writeToStream is what starts compression.
	if(bufferCount > 0){
		writeToStream(buffer, 0, bufferCount);
		bufferCount = 0 ;
	}
}

/**
 コミット状態を設定します。<br>
 <br>
 @param commit コミット状態
 */
protected void setCommit(boolean commit)
{
	this.commit = commit;
}

/**
 レスポンスデータを出力するバッファのサイズを設定します。<br>
 <br>
 @param size レスポンスデータを出力するバッファのサイズ
 */
protected void setResponseBufferSize(int size)
{
	// Before the gzip chain exists the size is not kept; the filter stream then uses
	// response.getBufferSize() when it is built.
	if(filterstream!= null){
		((CompressionFilterStream)filterstream).setResponseBufferSize(size);
	}
}

/**
 レスポンスの圧縮に使用する出力ストリームを使って、データを圧縮して出力します。<br>
 <br>
 @param b 圧縮対象のデータ配列を指定します。
 @throws IOException 入出力の設定に不正がある場合
 */
public void write(byte[] b)
throws IOException
{
	this.write(b, 0, b.length);
}

/**
 レスポンスの圧縮に使用する出力ストリームを使って、データを圧縮して出力します。<br>
 <br>
 @param b 圧縮対象のデータ配列を指定します。
 @param off 圧縮対象となるデータの開始位置を指定します。
 @param len 圧縮対象となるデータの長さを指定します。
 @throws IOException 入出力の設定に不正がある場合
 */
public void write(byte[] b, int off, int len)
throws IOException
{
	// 圧縮対象のレスポンスが圧縮の対象外となった場合
	if (!compressionEnabled) {
		stream.write(b, off, len);
		return;
	}
	
	if (closed) {
		throw new IOException("Cannot write to a closed output stream");
	}
	
	// Empty writes return before the buffer or threshold is examined, so they never decide on
	// uncompressed output.
	if (len == 0) {
		return;
	}

	// 圧縮対象のレスポンスボディのデータを保持するバッファの生成
	if (buffer == null) {
		// 圧縮対象の最小サイズを明示的に指定していなければ、圧縮の対象外
		if (compressionThreshold == -1) {
			((CompressionServletResponseWrapper) wrapper).setStorageHeader();
			// With threshold -1 nothing is buffered, and the first non-empty write decides on
			// uncompressed output.
			compressionEnabled = false;
			stream.write(b, off, len);
			return;
		} else {
			createBuffer();
		}
	}

	// バッファの空き容量内のデータであれば、一旦、バッファに保持
	if (len <= (buffer.length - bufferCount)) {
		// For example, with threshold 1000, bufferCount 600 and len 300, the data is copied in and
		// bufferCount becomes 900.
		System.arraycopy(b, off, buffer, bufferCount, len);
		bufferCount = bufferCount + len;
		return;
	}
	
	// バッファの空き容量より少なくなるまで一旦出力
	this.flushToStream();
	// Continuing the example, len 300 at count 900 sends the 900 bytes to gzip, then buffers the
	// 300. A len of 1500 exceeds the whole buffer and goes straight to gzip.
	if (len <= (buffer.length - bufferCount)) {
		System.arraycopy(b, off, buffer, bufferCount, len);
		bufferCount = bufferCount + len;
		return;
	}
	
	writeToStream(b, off, len);
}

/**
 レスポンスの圧縮に使用する出力ストリームを使って、１バイトの整数データを圧縮して出力します。<br>
 <br>
 @param b 圧縮対象の配列を指定します。
 @throws IOException 入出力の設定に不正がある場合
@see javax.servlet.ServletOutputStream#write(int)
*/
public void write(int b)
throws IOException
{
	// 圧縮対象のレスポンスが圧縮の対象外となった場合
	if (!compressionEnabled) {
		stream.write(b);
		return;
	}
	
	if (closed) {
		throw new IOException("Cannot write to a closed output stream");
	}

	// 圧縮対象のレスポンスボディのデータを保持するバッファの生成
	if (buffer == null) {
		// 圧縮対象の最小サイズを明示的に指定していなければ、圧縮の対象外
		if (compressionThreshold == -1) {
			((CompressionServletResponseWrapper) wrapper).setStorageHeader();
			compressionEnabled = false;
			stream.write(b);
			return;
		} else {
			createBuffer();
		}
	}

	// バッファが満杯となる場合、一旦、出力
	if (bufferCount >= buffer.length) {
		// For example, with threshold 4, four bytes fill the buffer and the fifth byte pushes
		// those four into gzip before it is stored.
		this.flushToStream();
	}

	// バッファに保持
	buffer[bufferCount++] = (byte) b;
}

/**
 レスポンスを圧縮する出力ストリームを使って、データを出力します。<br>
 <br>
 @param b 出力対象のデータ配列を指定します。
 @param off 出力対象となるデータの開始位置を指定します。
 @param len 出力対象となるデータの長さを指定します。
 @throws IOException 入出力の設定に不正がある場合
 */
private void writeToStream(byte[] b, int off, int len)
throws IOException
{
	//圧縮用の出力ストリームがなければ作成する
	if(gzipstream == null){
		this.filterstream = new CompressionFilterStream(request, response, stream);
		// The GZIPOutputStream constructor writes the gzip header into the filter stream, and
		// those bytes count toward the filter's buffer size.
		gzipstream = new GZIPOutputStream(filterstream);
		if(logger.isDebugCmpEnabled()){
			StringBuffer mbuff = new StringBuffer(150);
			mbuff.append("The response body size exceeded the compression threshold. The response will be compressed. (request URL = ");		
			mbuff.append(request.getRequestURI());
			mbuff.append(")");
			logger.log( 128L, "KDJE19904-I", mbuff.toString() );
		}
	}
	gzipstream.write(b, off, len);
}

/**
 圧縮対象の最小サイズを設定するクラスです。<br>
 <br>
 @param compressionThreshold 設定値
 */
protected void setCompressionThreshold(int compressionThreshold)
{
	// The threshold sizes the buffer, so it can change only before the first buffered write.
	if (compressionEnabled) {
		// 既に圧縮対象のレスポンスのデータが圧縮対象を判断するためのバッファに出力された場合
		if (this.buffer == null) {
			this.compressionThreshold = compressionThreshold;
		} else if (logger.isDebugCmpEnabled()) {
			StringBuffer mbuff = new StringBuffer(150);
			mbuff.append("The response data has already been output to the buffer for compression. (request URL = ");		
			mbuff.append(request.getRequestURI());
			mbuff.append(")");
			logger.log( 128L, "KDJE19906-I", mbuff.toString() );
		}
	} else {
		// 既に圧縮対象でないことが判明した場合、ログを出力して、圧縮対象の最小サイズは変更不可とする
		if (compressionThreshold != -1) {
			// The warning appears only when a real threshold arrives after uncompressed output was
			// chosen; -1 is ignored silently.
			logger.message( 2L, "KDJE39911-W", new String[]{request.getRequestURI()} );
		}
	}
}

/**
 ネイティブヒープの最大値を超えるような、圧縮対象の最小サイズ設定値に対応するために、
 圧縮対象となるレスポンスのデータを保持するバッファを生成します。<br>
 <br>
 OutOfMemoryErrorが発生した際には、エラーログを出力し、OutOfMemoryErrorを再送します。
 */
private void createBuffer()
{
	try {
		buffer = new byte[compressionThreshold];
	} catch (OutOfMemoryError e) {
		// The buffer is allocated at the full threshold size, which may be large; the error is
		// logged and then rethrown.
		logger.message( 1L, "KDJE39909-E", new String[]{request.getRequestURI()} );
		throw e;
	}	
}

/**
 リクエストのコンテンツ長が圧縮設定ファイルの圧縮対象とする最小サイズより小さく、圧縮を行わない形式に変更済みのかのフラグを返します。<br>
 <br>
 @return リクエストのコンテンツ長が圧縮設定ファイルの圧縮対象とする最小サイズより小さく、圧縮を行わない形式に変更済みのかのフラグ
 */
protected boolean isCompressionEnabled()
{
	// False means all further output goes to the real stream uncompressed.
	return compressionEnabled;
}

}
