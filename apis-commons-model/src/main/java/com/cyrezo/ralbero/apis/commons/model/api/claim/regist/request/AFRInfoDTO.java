package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.Date;

/**
 * 重复报案
 */

@Builder
@Data
@AllArgsConstructor
public class AFRInfoDTO {
    /**
     * 重复报案编码
     * */
    @JSONField(name = "AFRCode")
    private String afrCode;

    /**
     * 重复报案时间
     * */
    @JSONField(name = "AFRTime")
    private Date afrTime;

    /**
     * 重复报案原因
     * */
    private String remark;
}
