/*
 * Lombok data holder with a builder for six string fields.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class SqclDTO {
    private String sqclid;
    /**
     * fastjson reads and writes this field under the JSON key dbid instead of the Java property
     * name.
     */
    @JSONField(name = "dbid")
    private String dbId;
    private String dbcllx;
    private String dbclmc;
    private String fileUrl;
    private String sqrid;
}
