package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 被保险人
 */
@Data
public class ManUnderwriteSupplyInsured {
    /**
     * 被保险人核保ID
     */
    @NotBlank(message = "被保险人核保ID不能为空")
    private String insuredUwId;


    /**
     * 补充信息
     */
    private String addInfo;

    /**
     * 附件清单
     */
    @Valid
    @NotNull(message = "附件清单不能为空")
    private List<ManUnderwriteFileInfo> attachmentList;
}
