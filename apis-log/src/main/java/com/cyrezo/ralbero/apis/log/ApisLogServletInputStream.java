/*
 * Serves a request body already held in memory as a blocking ServletInputStream. Each instance
 * reads its array from the first byte.
 */
package com.cyrezo.ralbero.apis.log;

import java.io.ByteArrayInputStream;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;

/**
 * Servlet input stream over a cached request body.
 */
public class ApisLogServletInputStream extends ServletInputStream {

    private final ByteArrayInputStream in;

    public ApisLogServletInputStream(byte[] body) {
        this.in = new ByteArrayInputStream(body);
    }

    @Override
    public boolean isFinished() {
        // This turns true once every byte has been read, and is true at once for an empty body.
        return in.available() == 0;
    }

    @Override
    public boolean isReady() {
        // The bytes are already in memory, so a read never blocks.
        return true;
    }

    @Override
    public void setReadListener(ReadListener readListener) {
        // Non-blocking reads with a listener are not supported and throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public int read() {
        // Returns -1 at the end of the body, as ByteArrayInputStream does.
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) {
        return in.read(b, off, len);
    }
}
