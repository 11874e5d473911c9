/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.cyrezo.ralbero.apis.commons.model.api.asynInsure;

public class PolicyResponse {

}
