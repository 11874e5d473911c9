package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ThyroidAddressDataRequestDTO {
    // yyyyMMddHHmmssddd+3(限制4个)[0-999]
    private String bzId;
    // 用户标识 String 是 32 一年之内长期标识此用户
    private String guId;

    // 用户性别 String 否 M-男 F-女
    private String gender;

    // 用户账号渠道名称 String 是 根据具体的渠道起名中文描述
    private String channelName;

    // 用户账号渠道编码 String 是 8 渠道唯一编码，生成4位渠道用户表示“渠道标识+客户标识”。
    private String channelCode;

    // 方案编码 String 是 保存使用，8位字母+数字组合
    private String benefitCode;

    // 产品名称 String 是
    private String productName;

    // 合作方code String 是
    private String cpCode;

    // 合作方 string 是
    private String cpName;

    // 专案代号 string 是
    private String planCode;

    // 成功回调 string 是
    private String successUrl;

    // 失败回调 string 是
    private String failUrl;
}
