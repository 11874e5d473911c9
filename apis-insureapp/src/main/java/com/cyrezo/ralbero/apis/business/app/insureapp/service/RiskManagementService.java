/*
 * Declares one generic send chosen by URL key, whose result is returned as the given class.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.service;

public interface RiskManagementService {

    <T> T riskManagementSend(String urlKey, Object request, Class<T> clazz);
}
