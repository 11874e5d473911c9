/*
 * Holds one emergency contact's name, identity document and contact details as plain strings;
 * Lombok generates accessors, a builder and an all-args constructor, but no no-arg one.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

@Builder
@Data
@AllArgsConstructor
public class EmergencyContactDTO implements Serializable {
    private String emergencyName;
    private String identifyType;
    private String identifyNumber;
    private String mobile;
    private String email;
    private String operatorType;//操作类型
}
