package com.elbelio.software.was.web;

import com.elbelio.software.was.logger.Logger;

import java.io.FilterOutputStream;
import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
圧縮用の出力ストリームです。 圧縮設定ファイルの圧縮条件を満たした場合に使用します。
*/
public class CompressionFilterStream
extends FilterOutputStream
{

/** ログ出力用のLoggerオブジェクト保持 */
protected static Logger logger = Logger.getLogger("WebContainer");

/** レスポンスヘッダの名前（Content-Encoding） */
protected static final String CONTENT_ENCODING = "Content-Encoding";

/** レスポンスヘッダの名前（Vary） */
protected static final String VARY = "Vary";

/** リクエストヘッダの名前（Accept-Encoding） */
protected static final String ACCEPT_ENCODING = "Accept-Encoding";

/** 圧縮形式 */
protected static final String COMPRESSION_FORMAT = "gzip";

/** レスポンスデータを出力するバッファのサイズ･格納数 */
private int bufferSize = 0;				//出力バッファサイズ
/**
 * Counts bytes passed through before the compression headers are set. Headers must be set before
 * the response buffer fills, because filling it commits the response and later headers are lost.
 * Example: bufferSize 8192, bufferCount 8000, len 300 is more than the 192 left, so headers are
 * set before this write.
 */
private int bufferCount = 0;		//出力バッファ格納数

/** 圧縮対象となるレスポンスのリクエスト */
private HttpServletRequest request = null;

/** 圧縮対象となるレスポンスのレスポンス */
private HttpServletResponse response = null;

/** 既に圧縮対象のレスポンスに圧縮ヘッダを設定したかのフラグ */
private boolean committed = false;

/** 出力ストリームをクローズ可能かどうかのフラグ（GZIPOutputStreamからCompressionFilterStreamをクローズされないようにする為のフラグ） */
private boolean isCloseEnabled = true;

/**
 コンストラクタです。<br>
 <br>
 @param request 圧縮対象となるレスポンスのリクエスト
 @param response 圧縮対象となるレスポンスのレスポンス
 @param stream 実際のレスポンスを出力する出力ストリーム
 */
public CompressionFilterStream(HttpServletRequest request, HttpServletResponse response, ServletOutputStream stream)
{
	super(stream);
	
	this.request = request;
	this.response = response;

	// The starting limit is the container's response buffer size; setResponseBufferSize can change
	// it later.
	bufferSize = response.getBufferSize();
}

/**
 レスポンスデータを出力するバッファのサイズを設定します<br>
 <br>
 @param size バッファのサイズ
 */
protected void setResponseBufferSize(int size)
{
	bufferSize = size;
}

/**
 圧縮されたレスポンスだけを出力ストリームに書き出します。<br>
 <br>
 @param b 書き出すバイトデータ
 @throws IOException 入出力に関する設定に問題がある場合
 @see java.util.zip.GZIPOutputStream#write(int)
 */
public void write(int b)
throws IOException
{
	// For a single byte, headers are set once the count has already reached bufferSize, before
	// this byte goes out.
	if(committed == false){
		if( bufferCount >= bufferSize){
			this.setCommpressionHeader();
		}
		bufferCount ++ ;
	}
	out.write(b);
}

/**
 圧縮されたレスポンスだけを出力ストリームに書き出します。<br>
 <br>
 @param b 書き出すバイトデータの配列
 @throws IOException 入出力に関する設定に問題がある場合
 @see java.util.zip.GZIPOutputStream#write(byte[])
 */
public void write(byte[] b)
throws IOException
{
	this.write(b, 0, b.length);
}

/**
 圧縮されたレスポンスだけを出力ストリームに書き出します。<br>
 <br>
 @param b 書き出すバイトデータの配列
 @param off バイトデータ配列の中のデータの格納位置を表すオフセット
 @param len バイトデータ配列の中の書き出す長さ
 @throws IOException 入出力に関する設定に問題がある場合
 @see java.util.zip.GZIPOutputStream#write(byte[], int, int)
 */
public void write(byte[] b, int off, int len)
throws IOException
{
	if(committed == false){
		if(len > (bufferSize - bufferCount) ){
			this.setCommpressionHeader();
		}
		bufferCount = bufferCount + len ;
	}
	out.write(b, off, len);
}

/**
 圧縮されたレスポンスだけを出力ストリームに書き出し、出力ストリームのバッファをクリアします。<br>
 <br>
 @throws IOException 入出力に関する設定に問題がある場合
 @see java.util.zip.GZIPOutputStream#flush()
 */
public void flush()
throws IOException
{
	// A flush commits the response, so the headers are set first.
	this.setCommpressionHeader();
	out.flush();
}

/**
 圧縮されたレスポンスだけを出力ストリームに書き出します。また、出力ストリームをクローズします。<br>
 <br>
 @throws IOException 入出力に関する設定に問題がある場合
 @see java.util.zip.GZIPOutputStream#close()
 */
public void close()
throws IOException
{
	this.setCommpressionHeader();
	// With this flag false, GZIPOutputStream.close can write the gzip trailer without closing the
	// servlet stream underneath.
	if(isCloseEnabled){
		out.close();
	}
}

protected void setCommpressionHeader()
{
	// Headers and the info message are produced at most once per stream.
	if(committed == true){
		return;
	}
	if(logger.isInformationMsgEnabled()){
		logger.message( 4L, "KDJE39910-I", new String[]{request.getRequestURI()} );
	}
	
	response.setHeader(CONTENT_ENCODING, COMPRESSION_FORMAT);
	response.setHeader(VARY, ACCEPT_ENCODING);

	committed = true;
}

/**
 出力ストリームをクローズ可能にするかを設定します（GZIPOutputStream管理用）<br>
 <br>
 @param isCloseEnabled 出力ストリームをクローズ可能にするかのフラグ
 */
protected void setCloseEnabled(boolean isCloseEnabled)
{
	this.isCloseEnabled = isCloseEnabled;
}

}
