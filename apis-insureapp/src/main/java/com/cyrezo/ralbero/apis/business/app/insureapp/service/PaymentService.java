/*
 * Declares a payment service interface that has no members.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.service;

public interface PaymentService {

}
