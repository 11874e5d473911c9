/*
 * Header fields for a request, held as a Lombok bean and built through the builder, the
 * all-argument constructor, or the no-argument constructor plus setters.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ThirdpHead {

    /**
     *uuid
     */
    private String uuid;
    /**
     * 服务名
     */
    private String serviceName;
    /**
     * 上传ID
     */
    private String uploadId;
    /**
     * 发送时间戳
     */
    private Long sendTimestamp;
}
