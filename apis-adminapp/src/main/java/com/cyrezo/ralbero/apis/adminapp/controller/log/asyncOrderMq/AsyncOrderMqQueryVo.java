/*
 * Query form of the async order message log page; its times arrive as unparsed strings.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.log.asyncOrderMq;

import lombok.Data;

@Data
public class AsyncOrderMqQueryVo {
    private String policyNo;
    private String orderNo;
    private String status;
    private String startTime;
    private String endTime;
}
