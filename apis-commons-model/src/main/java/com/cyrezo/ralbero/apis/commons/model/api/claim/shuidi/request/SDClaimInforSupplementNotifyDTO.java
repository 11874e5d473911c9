/*
 * Holds a claim-information supplement notice: the claim number plus a list of section-type and
 * file-path entries.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.List;

/**
 * Fastjson reads and writes the list under the key SectionTypeAndPathParam, while claimNo keeps
 * its field name.
 */
@Builder
@Data
@AllArgsConstructor
public class SDClaimInforSupplementNotifyDTO {

    /**
     * 报案号
     */
    private String claimNo;

    /**
     * 案件类型及相关文件路径集合对象
     */
    @JSONField(name = "SectionTypeAndPathParam")
    private List<SDClaimSectionTypeAndPathDTO> sectionTypeAndPathParam;

}
