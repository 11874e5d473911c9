package com.cyrezo.ralbero.apis.commons.model.api.insure.request.tianYuan;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 天元保单下载地址请求参数
 */
@Data
@Builder
@AllArgsConstructor
public class TianYuanDownloadUrlRequest {

    /**
     * 保单号
     */
    @JSONField(name = "PolicyNo")
    private String policyNo;

    /**
     * 下载地址
     */
    @JSONField(name = "DownloadUrl")
    private String downloadUrl;
}
