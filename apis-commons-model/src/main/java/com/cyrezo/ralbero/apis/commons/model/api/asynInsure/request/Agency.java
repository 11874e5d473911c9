/*
 * Wraps a single agency code in a Lombok bean with a builder and an all-arguments constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.asynInsure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 机构信息
 */
@Data
@Builder
@AllArgsConstructor
public class Agency {

      private String agencyCode;

}
