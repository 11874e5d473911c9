/*
 * Lombok value holder pairing a point and pay URL string with an expiry date.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Only the all-args constructor exists, so frameworks needing a no-arg constructor cannot
 * instantiate this.
 */
@AllArgsConstructor
@Data
@Builder
public class CPayUrlDTO {
    private String cPoint;
    private String cPayUrl;
    private Date expiry;
}
