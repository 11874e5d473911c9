/*
 * Converts between packet strings and objects, in both directions.
 */
package com.cyrezo.ralbero.coreapi.common.handler;

public interface CoreDtoConverter {

    <T> T toDto(String packet, Class<T> dtoClazz);

    String toPacketStr(Object req);
}
