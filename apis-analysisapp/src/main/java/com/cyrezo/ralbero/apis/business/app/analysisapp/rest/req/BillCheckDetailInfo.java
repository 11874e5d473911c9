package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import lombok.Builder;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 对账询单明细请求入参
 *
 */
@Data
@Builder
public class BillCheckDetailInfo {
    /**
     * 对账业务类型
     */
    private String checkBusinessType;

    /**
     * 对账业务编码
      */
    private String checkPk;

    /**
     * 对账保费
     */
    private BigDecimal checkPremium;

    /**
     * 业务时间
     */
    private Date businessTime;

}
