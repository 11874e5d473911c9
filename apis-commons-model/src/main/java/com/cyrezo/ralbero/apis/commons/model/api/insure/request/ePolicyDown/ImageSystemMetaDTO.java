/*
 * Serializable Lombok data holder with builder, accessors and both constructors, carrying image
 * query criteria: codes, a business number, image ids, a date range and extension fields.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ImageSystemMetaDTO implements Serializable {
    String appCode;
    String classCode;
    String queryType;
    String businessNo;
    List<String> imgIds;
    /**
     * Neither date is checked against the other here.
     */
    Date startDate;
    Date endDate;
    List<String> nodeCodes;
    List<String> itemCodes;
    List<ExtendInfoDTO> extendFields;
}
