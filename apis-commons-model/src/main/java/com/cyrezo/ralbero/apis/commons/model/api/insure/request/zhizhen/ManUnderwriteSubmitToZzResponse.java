/*
 * Holds the reply to a manual underwriting submission: an integer business status code and a
 * descriptive message. The status is a boxed Integer, so it is null when the value is absent.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 人工核保提交(返回报文)
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ManUnderwriteSubmitToZzResponse implements Serializable {

    private static final long serialVersionUID = 4958906334598643850L;

    /**
     * 业务状态码
     */
    private Integer businessState;

    /**
     * 信息描述
     */
    private String message;
}
