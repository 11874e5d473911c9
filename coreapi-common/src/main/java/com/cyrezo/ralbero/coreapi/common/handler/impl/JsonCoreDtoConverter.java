/*
 * Converts with fastjson: packets are parsed into the requested class and objects are written as
 * JSON strings; the factory uses it for JSON and for unknown formats.
 */
package com.cyrezo.ralbero.coreapi.common.handler.impl;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.coreapi.common.handler.CoreDtoConverter;

public class JsonCoreDtoConverter implements CoreDtoConverter {

    @Override
    public <T> T toDto(String packet, Class<T> dtoClazz) {
        return JSON.parseObject(packet, dtoClazz);
    }

    @Override
    public String toPacketStr(Object req) {
        return JSON.toJSONString(req);
    }
}
