/*
 * Returns the packet converter to use for a given format name.
 */
package com.cyrezo.ralbero.coreapi.common.factory;

import com.cyrezo.ralbero.coreapi.common.handler.CoreDtoConverter;

public interface CoreDtoConverterFactory {

    CoreDtoConverter get(String format);
}
