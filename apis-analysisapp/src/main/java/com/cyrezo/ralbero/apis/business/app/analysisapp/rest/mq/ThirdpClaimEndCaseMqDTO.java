/*
 * Holds a third party's case-closing message taken from MQ, as a serializable bean with Lombok
 * accessors.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.mq;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * @Description 第三方结案MQ入参
 */
@Data
public class ThirdpClaimEndCaseMqDTO implements Serializable {
    /**
     * A fixed id stops Java serialization from deriving a new one from the class shape.
     */
    private static final long serialVersionUID = 9008842273308382524L;
    private String claimApplyId;
    private String proposalOrder;
    private String remark;
    private String caseStatus;
    private String productItemType;
    private BigDecimal claimAmount;
    private String transactonNo;
    /**
     * Jackson and Spring binding both expect the pattern year-month-day hours:minutes:seconds, so
     * date text in any other form fails to bind.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date paymentDate;
    /**
     * Follows the same format rules as paymentDate.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date nowTime;

}
