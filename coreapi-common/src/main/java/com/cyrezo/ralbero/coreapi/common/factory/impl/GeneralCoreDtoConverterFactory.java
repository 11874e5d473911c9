/*
 * Hands out one converter per format name. It builds a JSON or XML converter on the first request
 * and keeps it in a static map, so every factory instance reuses it.
 */
package com.cyrezo.ralbero.coreapi.common.factory.impl;

import com.cyrezo.ralbero.coreapi.common.constants.CoreApiConstants;
import com.cyrezo.ralbero.coreapi.common.factory.CoreDtoConverterFactory;
import com.cyrezo.ralbero.coreapi.common.handler.CoreDtoConverter;
import com.cyrezo.ralbero.coreapi.common.handler.impl.JsonCoreDtoConverter;
import com.cyrezo.ralbero.coreapi.common.handler.impl.XmlCoreDtoConverter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class GeneralCoreDtoConverterFactory implements CoreDtoConverterFactory {

    /**
     * Static and concurrent, so the cache is shared across instances and threads; the keys are the
     * exact format strings that callers pass in.
     */
    private static Map<String, CoreDtoConverter> convertorMap = new ConcurrentHashMap<>();

    @Override
    public CoreDtoConverter get(String format) {
        CoreDtoConverter coreDtoConverter = getConvertorMap().get(format);
        if(coreDtoConverter == null){
            // Matching is case-sensitive, so "json" falls to the default, gets a JSON converter
            // and is cached under "json". A null format never gets here, because the
            // ConcurrentHashMap lookup throws NullPointerException first.
            switch (format){
                case CoreApiConstants.DATA_FORMAT_JSON:
                    coreDtoConverter = new JsonCoreDtoConverter();
                    break;
                case CoreApiConstants.DATA_FORMAT_XML:
                    coreDtoConverter = new XmlCoreDtoConverter();
                    break;
                default:
                    coreDtoConverter = new JsonCoreDtoConverter();
            }
            if(coreDtoConverter != null){
                convertorMap.put(format, coreDtoConverter);
            }
        }
        return coreDtoConverter;
    }

    /**
     * Returns the shared map, which is created when the class is loaded.
     */
    protected Map<String, CoreDtoConverter> getConvertorMap(){
        return convertorMap;
    }
}
