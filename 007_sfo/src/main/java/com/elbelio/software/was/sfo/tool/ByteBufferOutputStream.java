/*
 * Writes an OutputStream's bytes straight into a caller-supplied array, starting at a given offset
 * and moving a write position forward. A write that would run past the array's end throws
 * IllegalArgumentException; the array is never grown.
 */
package com.elbelio.software.was.sfo.tool;

import java.io.OutputStream;

///指定されたbyte配列に書き込むOutputStream
public final class ByteBufferOutputStream
extends OutputStream {
    private static final String EX_MSG_BUFFER_FULL = "byte buffer is full.";
    
    /**
     * Next index to write. It starts at the constructor's offset, so getSize returns offset plus
     * bytes written: offset 4 followed by 3 writes gives 7.
     */
    private int size = 0;
    private int bufferSize= 0;
    private byte[] buffer = null;
    
    public byte[] getBuffer(){
        return this.buffer;
    }
    
    ///書き込み済みの位置（開始offsetを含む）を返す
    public int getSize(){
        return this.size;
    }
    
    ///引数：格納先byte配列,　書き込みを開始するoffset
    public ByteBufferOutputStream(byte[] buffer, int offset){
        this.buffer = buffer;
        this.size = offset;
        this.bufferSize = buffer.length;
    }
    
    @Override
    public void write(int b){
        if(this.size + 1 > this.bufferSize)
            throw new IllegalArgumentException(EX_MSG_BUFFER_FULL);
            
        this.buffer[this.size] = (byte)b;
        this.size++;
    }
    
    ///バッファの残りが足りない場合はIllegalArgumentExceptionをスローする
    @Override
    public void write(byte b[], int offset, int len){
        // The check runs before the copy, so a rejected write leaves both the buffer and size
        // unchanged.
        if(this.size + len > this.bufferSize)
            throw new IllegalArgumentException(EX_MSG_BUFFER_FULL);
            
        System.arraycopy(b, offset, this.buffer, this.size, len);
        this.size += len;
    }
}
