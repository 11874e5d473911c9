package com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 提交智臻公共请求对象 ——后补影像
 *
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SupplyToZzInsuredDTO {

    /**
     * 被保人姓名
     */
    private String name;
    /**
     * 证件类型
     */
    private String idType;
    /**
     * 证件号码
     */
    private String idNo;
    /**
     * 附加信息
     */
    private String addInfo;
    /**
     * 影像列表
     */
    private List<SubmitToZzAttachmentDTO> attachmentList;

}
