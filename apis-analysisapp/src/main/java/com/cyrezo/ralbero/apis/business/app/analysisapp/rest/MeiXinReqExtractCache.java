/*
 * Keeps one MeiXinRequest per thread, so code running later on the same thread can read it back
 * without it being passed along.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest;

import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MeiXinRequest;

public class MeiXinReqExtractCache {

    private static final ThreadLocal<MeiXinRequest<?>> REQ_EXTRACT = new ThreadLocal<>();

    public static void setReqExtract(MeiXinRequest<?> MeiXinRequest) {
        REQ_EXTRACT.set(MeiXinRequest);
    }

    public static MeiXinRequest<?> getReqExtract() {
        return REQ_EXTRACT.get();
    }

    /**
     * Removes this thread's value; on a pooled thread, skipping this leaves the old request
     * visible to the next task.
     */
    public static void clear(){
        REQ_EXTRACT.remove();
    }

}
