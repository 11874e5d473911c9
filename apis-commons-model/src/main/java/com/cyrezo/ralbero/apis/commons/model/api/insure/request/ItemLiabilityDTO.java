package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * 险别
 */
@AllArgsConstructor
@ToString
@Data
@Builder
public class ItemLiabilityDTO {
    /**
     * 车辆标号
     */
    private Integer itemNo;

    /**
     * 车辆识别号
     */
    private String vehicleIdentNumber;

}
