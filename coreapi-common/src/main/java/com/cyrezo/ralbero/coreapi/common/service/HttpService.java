/*
 * Declares no methods, so it stands only as a type.
 */
package com.cyrezo.ralbero.coreapi.common.service;

public interface HttpService {

}
