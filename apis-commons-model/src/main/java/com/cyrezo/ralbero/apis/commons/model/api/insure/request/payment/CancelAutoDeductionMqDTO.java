/*
 * Plain serializable holder for one automatic-deduction cancellation message. Its two dates use
 * different formats by path: Spring form binding reads them as yyyy-MM-dd HH:mm:ss, while fastjson
 * reads and writes them as compact yyyyMMddHHmmss.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * @Classname CancelAutoDeductionMqDTO
 * @Description 自动扣款撤销MQ
 */
@Data
public class CancelAutoDeductionMqDTO implements Serializable {

    /**
     * Keeping this fixed lets previously serialized instances still deserialize after compatible
     * field changes.
     */
    private static final long serialVersionUID = 1L;

    /**工号*/
    private String userCode;
    /**渠道代码*/
    private String channelCode;
    /**保单号*/
    private String policyNo;
    /**保单状态*/
    private String policyStatus;
    /**撤销类型*/
    private String cancelType;
    /**撤销时间*/
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JSONField(format="yyyyMMddHHmmss")
    private Date cancelTime;
    /**下次扣款时间*/
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JSONField(format="yyyyMMddHHmmss")
    private Date nextDeductTime;

}
