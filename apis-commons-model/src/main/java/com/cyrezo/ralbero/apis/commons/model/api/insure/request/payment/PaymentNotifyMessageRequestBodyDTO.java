package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 扣款通知消息体
 */
@Data
public class PaymentNotifyMessageRequestBodyDTO implements Serializable {

    /**节点个数*/
    private String size;
    /*节点结束标志*/
    private String codeFlag;
    /**扣款通知保单*/
    private List<PaymentNotifyMessageDetailDTO> noticeDetailDTO;
}
