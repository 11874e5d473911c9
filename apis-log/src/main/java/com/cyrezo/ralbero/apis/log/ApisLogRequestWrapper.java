/*
 * Request wrapper that makes the body readable more than once and lets extra headers from a map
 * shadow the original ones. The body is read on the first getInputStream call and kept, so the
 * filter can log it after the chain has consumed it; each header accessor checks the map before
 * delegating to the wrapped request.
 */
package com.cyrezo.ralbero.apis.log;

import cn.hutool.core.io.IoUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * 请求对象封装
 */
public class ApisLogRequestWrapper extends HttpServletRequestWrapper {


    //缓存的请求body
    private byte[] body;


    public ApisLogRequestWrapper(HttpServletRequest request) {
        super(request);
    }


    /**
     * Replaces the whole map; its entries take precedence over request headers of the same name.
     */
    public void setMoreHeader(Map<String, String> moreHeader) {
        this.moreHeader = moreHeader;
    }

    private Map<String,String> moreHeader = new HashMap<String, String>();

    @Override
    public ServletInputStream getInputStream() throws IOException {
        //首次读取时缓存body，之后可重复读取
        if(null == this.body){
            // Reads the whole underlying stream once; later calls build a new stream over this
            // cached array instead.
            this.body = IoUtil.readBytes(super.getInputStream());
        }
        return new ApisLogServletInputStream(this.body);
    }

    @Override
    public long getDateHeader(String name) {
        if(moreHeader.containsKey(name)){
            // Extra values are parsed as a long here, so a non-numeric value throws
            // NumberFormatException.
            return Long.parseLong(moreHeader.get(name));
        }
        return super.getDateHeader(name);
    }

    @Override
    public String getHeader(String name) {
        if(moreHeader.containsKey(name)){
            return moreHeader.get(name);
        }
        return super.getHeader(name);
    }

    @Override
    public Enumeration<String> getHeaders(String name) {
        if(moreHeader!=null && moreHeader.size()>0 && moreHeader.containsKey(name)){
            Vector<String> values = new Vector<>();
            values.add(moreHeader.get(name));
            return values.elements();
        }
        return super.getHeaders(name);
    }

    @Override
    public Enumeration<String> getHeaderNames() {
        // Lists the extra names first, then every original name; with an empty map the original
        // enumeration is returned as is.
        if(moreHeader!=null && moreHeader.size()>0){
            Vector<String> names = new Vector<>();
            names.addAll(moreHeader.keySet());
            Enumeration<String> headerNames = super.getHeaderNames();
            while(headerNames.hasMoreElements()){
                names.add(headerNames.nextElement());
            }
            return names.elements();
        }
        return super.getHeaderNames();
    }

    @Override
    public int getIntHeader(String name) {
        if(moreHeader.containsKey(name)){
            return Integer.parseInt(moreHeader.get(name));
        }
        return super.getIntHeader(name);
    }
}
