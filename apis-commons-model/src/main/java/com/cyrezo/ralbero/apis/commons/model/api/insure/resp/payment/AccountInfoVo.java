package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

/**
 * 账户信息
 */
@Builder
@Data
@AllArgsConstructor
public class AccountInfoVo implements Serializable {
    //账户名称
    private String accountName;
    //银行账号
    private String accountNo;
}
