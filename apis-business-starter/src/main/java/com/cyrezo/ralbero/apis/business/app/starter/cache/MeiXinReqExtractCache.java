/*
 * Holds one request per thread in a ThreadLocal, so code running later on the same thread can read
 * it back without passing it along.
 */
package com.cyrezo.ralbero.apis.business.app.starter.cache;

import com.cyrezo.ralbero.apis.business.app.starter.entity.request.MeiXinRequest;

public class MeiXinReqExtractCache {
    private static final ThreadLocal<MeiXinRequest<?>> REQ_EXTRACT = new ThreadLocal<>();

    public static void setReqExtract(MeiXinRequest<?> meiXinRequest){
        REQ_EXTRACT.set(meiXinRequest);
    }

    public static MeiXinRequest<?> getReqExtract(){
        return REQ_EXTRACT.get();
    }

    /**
     * Without this call the value stays bound to the thread after the work ends.
     */
    public static void clear(){
        REQ_EXTRACT.remove();
    }

}
