/*
 * An empty interface that declares no methods for implementers to provide.
 */
package com.cyrezo.ralbero.apis.business.app.starter.service;

public interface MerchandiseService {

}
