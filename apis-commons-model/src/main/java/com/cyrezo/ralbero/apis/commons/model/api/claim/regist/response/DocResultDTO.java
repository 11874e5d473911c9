/*
 * Describes one claim document by id, name and link.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * <p>
 * 单证信息
 * </p>
 */
@Data
@Builder
@AllArgsConstructor
public class DocResultDTO {

    private String docId;
    private String docName;
    /**
     * fastjson maps this field to the JSON key docURL rather than docUrl.
     */
    @JSONField(name = "docURL")
    private String docUrl;

}
