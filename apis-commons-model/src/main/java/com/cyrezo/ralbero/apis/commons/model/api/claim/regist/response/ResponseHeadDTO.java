/*
 * Common response header with transaction identity, result codes, caller credentials, warnings and
 * a creation timestamp. Lombok generates the accessors, a builder, and empty and all-field
 * constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response;

import cn.hutool.core.date.DateUtil;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;
import java.util.List;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ResponseHeadDTO {
    
    private String transID;

    private String transType;

    private String responseCode;

    private String errorCode;

    private String errorMessage;

    private Date transDate;

    private String user;

    private String password;

    private Date transTime;

    private String reqParty;

    private String reqPartyBizNo;

    private List<WarnInfo> warnInfoList;

    /**
     * The no-args and eight-argument constructors fill this with the current epoch milliseconds.
     * The builder and the all-fields constructor ignore this initializer and take whatever
     * timestamp is passed, or null.
     */
    private Long timestamp = DateUtil.current();

    /**
     * Leaves transTime, reqParty, reqPartyBizNo and warnInfoList null.
     */
    public ResponseHeadDTO(String transID, String transType, String responseCode, String errorCode, String errorMessage, Date transDate, String user, String password) {
        this.transID = transID;
        this.transType = transType;
        this.responseCode = responseCode;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.transDate = transDate;
        this.user = user;
        this.password = password;
    }
}
