/*
 * Holds two pickup times and a remark for a bag delay damage; Lombok supplies accessors, a builder
 * and both empty and all-argument constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RegistDamageBagDelayInfoDTO {

    private Date panPickupTime;

    private Date atualPickupTime;

    private String remark;
}
