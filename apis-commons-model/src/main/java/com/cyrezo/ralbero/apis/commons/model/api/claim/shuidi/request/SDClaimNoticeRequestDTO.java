/*
 * Holds a claim notice request keyed by the report number (registNo), with cancellation code,
 * reason, subject and business type, major-case and special-medicine flags with their reasons, a
 * custom text type, a rejection-message flag and a list of audio file URLs.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.List;

/**
 * Every field is a string except the audio URL list, and Lombok adds a builder plus an
 * all-arguments constructor taking fields in declared order.
 */
@Builder
@Data
@AllArgsConstructor
public class SDClaimNoticeRequestDTO {

    /**
     * 报案号
     */
    private String registNo;

    /**
     * 销案原因编码
     */
    private String cancelCode;

    /**
     * 销案原因
     */
    private String cancelReason;

    /**
     * 重大案件标志
     */
    private String majorCaseFlag;

    /**
     * 重大案件原因
     */
    private String majorCaseReason;

    /**
     * 特药标志
     */
    private String specialMedicinesFlag;

    /**
     * 特药原因
     */
    private String specialMedicinesReason;

    /**
     * 自定义内容类型代码表
     */
    private String textType;

    /**
     * 拒赔消息标志
     */
    private String rejectSendFlag;

    /**
     * 销案主体编码
     */
    private String cancelSubject;

    /**
     * 销案业务类型编码
     */
    private String cancelBusinessText;

    /**
     * 销案原因
     */
    private String cancelText;

    /**
     * 语音文件地址集合
     */
    private List<String> audioFileUrl;

}
