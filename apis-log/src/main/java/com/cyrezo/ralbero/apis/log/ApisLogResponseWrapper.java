package com.cyrezo.ralbero.apis.log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * 响应对象封装
 */
public class ApisLogResponseWrapper extends HttpServletResponseWrapper {

    private PrintWriter cachedWriter;

    /**
     * Every byte written downstream, through the stream or the writer, lands here instead of the
     * real response.
     */
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

    public ApisLogResponseWrapper(HttpServletResponse response) throws IOException {
        super(response);

        // The writer is created on the first getWriter call, once the response encoding is known.
    }

    @Override
    public ServletOutputStream getOutputStream() throws IOException {
        // Each call gives a new stream over the same buffer. isReady is always true because writes
        // go to memory.
        return new ServletOutputStream() {
            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setWriteListener(WriteListener writeListener) {

            }

            @Override
            public void write(int b) throws IOException {
                byteArrayOutputStream.write(b);
            }
        };
    }

    @Override
    public PrintWriter getWriter() throws IOException {
        // Text written here is held in the PrintWriter's own buffer, encoded in the response
        // character encoding. It reaches the byte buffer only when getBytes flushes.
        if (cachedWriter == null) {
            cachedWriter = new PrintWriter(new OutputStreamWriter(byteArrayOutputStream, getCharacterEncoding()));
        }
        return cachedWriter;
    }

    /**
     * Each call returns a new copy of everything written so far. The filter calls it twice.
     */
    public byte[] getBytes(){
        //将 writer 缓冲区中的内容写入字节流
        if (cachedWriter != null) {
            cachedWriter.flush();
        }
        return byteArrayOutputStream.toByteArray();
    }
}
