/*
 * Declares a single operation that takes an encryptHex string, a request envelope and an integer
 * type, and writes its output to the servlet response.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.service;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;

import javax.servlet.http.HttpServletResponse;

/**
 * Electronic voucher download as a file stream.
 */
public interface EPolicyDownService {

    void getIoStream(String encryptHex, HttpServletResponse resp, StanderRequest standerRequest, Integer type) throws Exception;
}
