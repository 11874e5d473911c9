/*
 * Contract for response objects that report whether their request succeeded.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.pushAgent;

public interface ResponseBaseDto {
    boolean isSuccess();
}
