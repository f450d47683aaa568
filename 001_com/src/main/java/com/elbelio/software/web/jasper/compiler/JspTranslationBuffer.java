package com.elbelio.software.web.jasper.compiler;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Stack;

import org.apache.jasper.compiler.ServletWriter;

/**
 * In methods of Servlet and TagHandler, control is performed such that buffer
 * of Java code is safely managed.
 *
 */
public class JspTranslationBuffer {

	// servlet method Java code StringWriter
	private MethodsBuffer body 		= null;
	
    // jspInit() method ...or, tag5ReleaseXXXX() method code StringWriter
    private MethodsBuffer method	= null;
    
    /**
     * Holds the body buffers saved by pushOut, so nested method bodies can be written and then
     * restored in last-in-first-out order.
     */
    private Stack outStack 			= new Stack();


    /* 
     * コンストラクタでは、defautOutを元にして分離用Writerを
     * 初期化する。
     * 
     * 
     * @param	defaultOut	
     */
    public JspTranslationBuffer( ServletWriter defaultOut ) {
        // The outermost buffer writes straight to the given writer, so its toString is always
        // empty.
        this.body	= new MethodsBuffer( defaultOut );
    }
	
    /* 
     * 置換用のOutWriterを返す。
     * 
     * @return	Java Sourceを書き出しているServletWriterクラス
     */
    public ServletWriter getOut() {
    	
    	return this.body.getOut();
    }
    
    /* 
     * MethodWriterの内容を返す (jspInit(),tag5ReleaseXXXX()がBufferに
     * 入る)
     * 
     * @return	MethodsBufferに書き出されたJava Source文字列
     */
    public String getMethodString() {
    	// An empty string when no nested buffer has been popped yet.
    	return ( this.method != null ) ? this.method.toString() : "";
    }
    
    /* 
     * 置換用のOutWriterを保存して新しいWriterに置き換え
     */
    public void pushOut() {
    	// Calling popOut more times than pushOut empties this stack and throws.
    	this.outStack.push( this.body );

    	// A buffer left over from the last popOut is reused as the new body, so its text is kept
    	// and later flushed out.
    	if ( this.method != null ) {
    		this.body	= this.method;
    		this.method	= null;
    	}
    	
    	else {
    		// Otherwise the body writes to a fresh in-memory buffer, not to the real output.
    		this.body	= new MethodsBuffer();
    	}
    }

    /* 
     * 一度保存していたWriterに戻す
     */
    public void popOut() {
    	
    	// method( jspInit(),tag5ReleaseXXXX() 等がOutに掃き出される。
    	if ( this.method != null ) {
    		// Any earlier pending nested buffer is written into the current body first, so its
    		// text is not lost when method is replaced below.
    		this.body.getOut().printMultiLn( this.method.toString() );
    	}
    	
    	// The finished nested body becomes pending and is emitted into the outer body by the next
    	// popOut.
    	this.method		= this.body;
    	this.body		= (MethodsBuffer)this.outStack.pop();
    }

    /* 
     * JspTranslationBufferに記録されているOutWriterの数を返す
     * 
     * @return	JspTranslationBufferに記録されているOutWriterのスタックサイズ
     */
    public int size() {
        return this.outStack.size();
    }

    /* 
     * 実際にJavaSource文字列を保持するWriterを表すクラス
     * 
     */
    private static class MethodsBuffer {
    	
    	// 初期化時に渡すWriter Buffer Size
        private static final int 	INITIAL_WRITER_SIZE = 4 * 1024;

        // 書き込みWriter
        private CharArrayWriter charWriter;

        // Jsp Sourceの書き込みで使用されるOut
        private ServletWriter out;

        /* 
         * デフォルトコンストラクタ
         */
        public MethodsBuffer() {
            // 4 KB is only the starting capacity; CharArrayWriter grows as needed.
            this.charWriter = new CharArrayWriter( INITIAL_WRITER_SIZE );
            this.out 		= new ServletWriter( new PrintWriter(this.charWriter));
        }

        /* 
         * 書き込み時に渡すWriterを設定するコンストラクタ
         * 
         * @param	out
         */
        public MethodsBuffer(ServletWriter out) {
            // charWriter stays null here, so toString returns an empty string.
            this.out 		= out;
        }

        /* 
         * 書き込みWriterを返す(常にServletWriter)
         * 
         * @return	書き込み用ServletWriter
         */
        public ServletWriter getOut() {
        	return this.out;
        }
        
        /* 
         * Bufferに書き出されたSource文字列を変換する
         *                
         * @return	書き出されたSource文字列
         * 
         * *****************************************************************
         * [注意]初期化時にWriterが渡された場合、何もしない
         * (極力使用しないようにすること)
         * *****************************************************************
         */
        public String toString() {
        	return (this.charWriter != null) ? this.charWriter.toString() : "";
        }
    }

}
