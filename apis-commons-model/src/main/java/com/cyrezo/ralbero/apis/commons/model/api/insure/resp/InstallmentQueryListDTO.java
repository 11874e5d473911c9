/*
 * Carries one installment period of a channel installment order for a JSON response: the
 * order-taking constructor copies the period number and premium, converts the two due dates to
 * Date, and marks payment by whether a pay time exists. All three date fields serialize as
 * yyyyMMddHHmmss in GMT+8.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelInstallmentOrder;
import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

@Data
public class InstallmentQueryListDTO {
    /**
     * 期数
     */
    private Integer payTimes;
    /**
     * 计划金额
     */
    private BigDecimal planFee;
    /**
     * 当期可缴费期限的起始时间
     */
    @JsonFormat(pattern = "yyyyMMddHHmmss", timezone = "GMT+8")
    private Date planStartDate;
    /**
     * 当期可缴费期限的截至时间
     */
    @JsonFormat(pattern = "yyyyMMddHHmmss", timezone = "GMT+8")
    private Date planDate;
    /**
     * 是否已缴费 Y-是，N-否
     */
    private String payComplete;
    /**
     * 实收保费
     */
    private BigDecimal actuallyPaid;
    /**
     * 实收时间
     */
    @JsonFormat(pattern = "yyyyMMddHHmmss", timezone = "GMT+8")
    private LocalDateTime payTime;

    public InstallmentQueryListDTO() {

    }

    public InstallmentQueryListDTO(ApisBusiChannelInstallmentOrder order) {
        this.payTimes = order.getCurrentPayNo();
        this.planFee = order.getCurrentPremium();
        this.planStartDate = asDate(order.getDueDate());
        this.planDate = asDate(order.getOriginDueDate());
        // A null pay time marks the period unpaid and leaves payTime and actuallyPaid null;
        // otherwise the received amount is taken to be the current premium.
        if(order.getPayTime() == null){
           this.payComplete = "N";
        } else {
           this.payComplete = "Y";
           this.payTime = order.getPayTime();
           this.actuallyPaid = order.getCurrentPremium();
        }
    }

    /**
     * Reads the local date-time in the JVM default zone, so a null due date makes the constructor
     * throw NullPointerException.
     */
    public Date asDate(LocalDateTime localDateTime) {
        return Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
    }
}
