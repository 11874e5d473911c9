/*
 * Marker interface for media download; it declares no methods.
 */
package com.cyrezo.ralbero.coreapi.h5img;

public interface MediaDownLoadApi {
}
