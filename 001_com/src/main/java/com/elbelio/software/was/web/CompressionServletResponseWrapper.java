/*
 * Wraps an HTTP response so that body output goes through a CompressionResponseStream, whose
 * compression threshold is picked from a rule map keyed by media type. Content-Length and
 * Content-Encoding headers are held in a local map instead of being sent at once. Other headers go
 * straight to the wrapped response. The constructor takes the default threshold from the "*" rule,
 * and setContentType swaps in a per-type threshold and passes it to the stream if one already
 * exists. setStorageHeader later copies the held headers onto the wrapped response, and
 * finishCompression finishes the stream.
 */
package com.elbelio.software.was.web;

import com.elbelio.software.was.logger.Logger;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.apache.catalina.core.ApplicationWrappers;

public class CompressionServletResponseWrapper
	extends HttpServletResponseWrapper {

	protected static Logger logger;
	

	static {
		logger = Logger.getLogger("WebContainer");
	}


	protected static final String CONTENT_LENGTH = "content-length";

	protected static final String CONTENT_ENCODING = "content-encoding";

	/**
	 * Maps a lower-cased media type, or "*" for the default, to an Integer threshold; it must not
	 * be null because the constructor reads it at once.
	 */
	private HashMap compressionRule = null;

	/**
	 * Stays -1 when the rule map has no "*" entry; reset and unmatched media types fall back to
	 * this value.
	 */
	private int initCompressionThreshold = -1;

	private int compressionThreshold = -1;

	/**
	 * Maps a lower-cased header name to an ArrayList of String values; only content-length and
	 * content-encoding are stored, and every access synchronizes on the map itself.
	 */
	private HashMap headers = new HashMap();

	private HttpServletRequest request = null;

	private HttpServletResponse response = null;

	private ServletOutputStream stream = null;

	private PrintWriter writer = null;


	public CompressionServletResponseWrapper(HttpServletRequest request, HttpServletResponse response, HashMap compressionRule) {
		super(response);
		this.request = request;
		this.response = response;
		this.compressionRule = compressionRule;

		// For example, the rules {"*": 1024, "text/html": 0} start both thresholds at 1024.
		Integer threshold = (Integer) compressionRule.get("*");
		if (threshold != null) {
			initCompressionThreshold = threshold.intValue();
			compressionThreshold = initCompressionThreshold;
		}
	}


	public void addHeader(String name, String value) {

		// Once the stream exists and reports compression off, the header passes straight through,
		// skipping the committed and include checks below.
		if (stream != null && !((CompressionResponseStream) stream).isCompressionEnabled()) {
			((HttpServletResponse) getResponse()).addHeader(name, value);
			return;
		}

		if (getResponse().isCommitted() || isIncluded()) {
			return;
		}

		String lowerName = name.toLowerCase();

		// These two headers are held back because compressing the body would change them; adding
		// appends to the stored list rather than replacing it.
		if (CONTENT_LENGTH.equals(lowerName) || CONTENT_ENCODING.equals(lowerName)) {

			synchronized (headers) {

				ArrayList values = (ArrayList) headers.get(lowerName);
				if (values == null) {
					values = new ArrayList();
					headers.put(lowerName, values);
				}

				values.add(value);
			}
		}
		else {
			((HttpServletResponse) getResponse()).addHeader(name, value);
		}
	}


	public void addIntHeader(String name, int value) {

		if (stream != null && !((CompressionResponseStream) stream).isCompressionEnabled()) {
			((HttpServletResponse) getResponse()).addIntHeader(name, value);
			return;
		}

		if (getResponse().isCommitted() || isIncluded()) {
			return;
		}

		String lowerName = name.toLowerCase();

		if (CONTENT_LENGTH.equals(lowerName) || CONTENT_ENCODING.equals(lowerName)) {

			synchronized (headers) {

				ArrayList values = (ArrayList) headers.get(lowerName);
				if (values == null) {
					values = new ArrayList();
					headers.put(lowerName, values);
				}

				values.add(String.valueOf(value));
			}
		}
		else {
			((HttpServletResponse) getResponse()).addIntHeader(name, value);
		}
	}


	private void clearBuffer() {
		if (stream != null) {
			((CompressionResponseStream) stream).clearBuffer();
		}
	}


	private ServletOutputStream createOutputStream() throws IOException {

		ServletOutputStream stream = 
			new CompressionResponseStream(this, request, response, compressionThreshold);

		return stream;
	}


	protected void finishCompression()
		throws IOException {

		if (stream != null) {
			((CompressionResponseStream) stream).finish();
		}
	}


	public void flushBuffer()
		throws IOException {

		// Flushing the writer first pushes its buffered characters into the stream before the
		// wrapped response flushes its own buffer.
		if (writer != null) {
			((CompressionResponseWriter) writer).flush();
		}
		else if (stream != null) {
			((CompressionResponseStream) stream).flush();
		}

		((HttpServletResponse) getResponse()).flushBuffer();
	}


	public ServletOutputStream getOutputStream()
		throws IOException {

		if (writer != null) {
			// A response may hand out either a stream or a writer, not both; this and the matching
			// check in getWriter enforce that.
			throw new IllegalStateException("getWriter() has already been called for this response");
		}

		if (stream != null) {
			return stream;
		}

		// setCommit(true) is set only on this path; a stream created for getWriter keeps its
		// default.
		stream = createOutputStream();
		((CompressionResponseStream) stream).setCommit(true);

		return stream;
	}


	public PrintWriter getWriter()
		throws IOException {

		if (writer != null) {
			return writer;
		}

		if (stream != null) {
			throw new IllegalStateException("getOutputStream() has already been called for this response");
		}

		stream = createOutputStream();

	    String charEnc = getResponse().getCharacterEncoding();

		// Without a response encoding, the OutputStreamWriter uses the platform default charset.
		if (charEnc != null) {
			writer = new CompressionResponseWriter(new OutputStreamWriter(stream, charEnc), 
												   (CompressionResponseStream) stream);
		}
		else {
			writer = new CompressionResponseWriter(new OutputStreamWriter(stream), 
												   (CompressionResponseStream) stream);
		}

		return writer;
	}


	public void reset() {

		if (getResponse().isCommitted()) {
			throw new IllegalStateException("Cannot reset after response has been committed");
		}

		// Discards compressed output that has not been sent yet, before the wrapped response
		// clears its own buffer.
		clearBuffer();

		synchronized (headers) {
			headers.clear();
		}

		// Held headers and the per-type threshold are dropped together, so a later setContentType
		// must pick the rule again.
		compressionThreshold = initCompressionThreshold;
		if (stream != null) {
			((CompressionResponseStream) stream).setCompressionThreshold(initCompressionThreshold);
		}

		getResponse().reset();
	}


	public void resetBuffer() {

		if (getResponse().isCommitted()) {
			throw new IllegalStateException("Cannot reset buffer after response has been committed");
		}

		clearBuffer();

		getResponse().resetBuffer();
	}


	public void sendError(int sc)
		throws IOException {

		if (getResponse().isCommitted()) {
			throw new IllegalStateException("Cannot call sendError() after the response has been committed");
		}

		clearBuffer();

		((HttpServletResponse) getResponse()).sendError(sc);
	}


	public void sendError(int sc, String msg)
		throws IOException {

		if (getResponse().isCommitted()) {
			throw new IllegalStateException("Cannot call sendError() after the response has been committed");
		}

		clearBuffer();

		((HttpServletResponse) getResponse()).sendError(sc, msg);
	}


	public void setContentLength(int length) {

		if (stream != null && !((CompressionResponseStream) stream).isCompressionEnabled()) {
			getResponse().setContentLength(length);
			return;
		}

		if (getResponse().isCommitted() || isIncluded()) {
			return;
		}

		// Setting replaces any earlier list, unlike addHeader, which appends.
		ArrayList values = new ArrayList();
		values.add(String.valueOf(length));

		synchronized (headers) {
			headers.put(CONTENT_LENGTH, values);
		}
	}


	public void setContentType(String type) {

		if (getResponse().isCommitted() || isIncluded()) {
			return;
		}

		String mediaType = null;

		int index;
		// For example, "Text/HTML; charset=UTF-8" becomes "text/html"; with no ';' the whole
		// trimmed, lower-cased string is used as the key.
		if ((index = type.indexOf(';')) == -1) {
			mediaType = type.trim().toLowerCase();
		}
		else {
			mediaType = type.substring(0, index).trim().toLowerCase();
		}

		if (compressionRule.containsKey(mediaType)) {
			// A type with no rule gets the default below; the cast means every rule value must be
			// an Integer.
			compressionThreshold = ((Integer) compressionRule.get(mediaType)).intValue();
		}
		else {
			compressionThreshold = initCompressionThreshold;
		}

		if (logger.isDebugCmpEnabled()) {
			// Logs only when some threshold applies (not -1) and the stream has not already turned
			// compression off.
			if (compressionThreshold != -1 && (stream == null || ((CompressionResponseStream) stream).isCompressionEnabled())) {
				StringBuffer mbuff = new StringBuffer(150);
				mbuff.append("The media type ").append(mediaType).append(" matched the compression rule. ").
					  append("The compression threshold ").append(compressionThreshold).append(" is effective. ").
					  append("(request URL = ").append(request.getRequestURI()).append(")");
				logger.log(128L, "KDJE19903-I", mbuff.toString());
			}
		}

		// Keeps an existing stream in step, so a content type set after output began still changes
		// the threshold.
		if (stream != null) {
			((CompressionResponseStream) stream).setCompressionThreshold(compressionThreshold);
		}

		getResponse().setContentType(type);
	}


	public void setHeader(String name, String value) {

		if (stream != null && !((CompressionResponseStream) stream).isCompressionEnabled()) {
			((HttpServletResponse) getResponse()).setHeader(name, value);
			return;
		}

		if (getResponse().isCommitted() || isIncluded()) {
			return;
		}

		String lowerName = name.toLowerCase();

		if (CONTENT_LENGTH.equals(lowerName) || CONTENT_ENCODING.equals(lowerName)) {

			// Replaces any earlier held values for the header with this single value.
			ArrayList values = new ArrayList();
			values.add(value);

			synchronized (headers) {
				headers.put(lowerName, values);
			}
		}
		else {
			((HttpServletResponse) getResponse()).setHeader(name, value);
		}
	}


	public void setIntHeader(String name, int value) {

		if (stream != null && !((CompressionResponseStream) stream).isCompressionEnabled()) {
			((HttpServletResponse) getResponse()).setIntHeader(name, value);
			return;
		}

		if (getResponse().isCommitted() || isIncluded()) {
			return;
		}

		String lowerName = name.toLowerCase();

		if (CONTENT_LENGTH.equals(lowerName) || CONTENT_ENCODING.equals(lowerName)) {

			ArrayList values = new ArrayList();
			values.add(String.valueOf(value));

			synchronized (headers) {
				headers.put(lowerName, values);
			}
		}
		else {
			((HttpServletResponse) getResponse()).setIntHeader(name, value);
		}
	}


	public void setBufferSize(int size) {
		getResponse().setBufferSize(size);
		// Passes the size the container actually chose, which can differ from the size requested.
		if (stream != null) {
			((CompressionResponseStream) stream).setResponseBufferSize(getResponse().getBufferSize());
		}
	}


	protected void setStorageHeader() {

		ArrayList values;

		synchronized (headers) {
			values = (ArrayList) headers.get(CONTENT_LENGTH);
		}

		if (values != null) {
			Iterator items = values.iterator();
			while (items.hasNext()) {
				// Each held value is parsed, so a non-numeric one throws NumberFormatException;
				// with several values the last call to setContentLength wins.
				int value = Integer.parseInt((String) items.next()); 
				response.setContentLength(value);
			}
		}

		synchronized (headers) {
			values = (ArrayList) headers.get(CONTENT_ENCODING);
		}

		if (values != null) {

			Iterator items = values.iterator();
			while (items.hasNext()) {
				// Each held encoding is added as a separate header, in the order it was stored.
				response.addHeader("Content-Encoding", (String) items.next());
			}
		}
	}


	protected boolean isIncluded() {

		HttpServletResponse res = (HttpServletResponse) getResponse();
		// Walks down the chain of wrappers; it returns true when some layer passes
		// isApplicationHttpResponse, and false when the chain reaches a response that is not a
		// wrapper.
		while (!ApplicationWrappers.isApplicationHttpResponse(res)) {
			if (res instanceof HttpServletResponseWrapper) {
				res = (HttpServletResponse) ((HttpServletResponseWrapper) res).getResponse();
			}
			else {
				return false;
			}
		}

		return true;
	}

}
