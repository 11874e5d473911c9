/*
 * Carries one sent claim notice: its report number, target address, text, send time and send type.
 * Lombok generates accessors, equals and hashCode, a builder and both constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeInfo.resp;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ClaimNoticeInfoDTO implements Serializable {

    private String registNo; // 报案号
    private String targetAddr; // 目标地址
    private String sendContext; // 发送内容
    private Date sendTime; // 发送时间
    private String sendType; // 发送类型
}
