/*
 * Query form of the push task log page; ApisBusiTaskLogServiceImpl passes it unchanged to
 * selectByPushLogQueryVo.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.log.push;

import lombok.Data;

@Data
public class PushLogQueryVo {
    private String pushType;
    private String pushStatus;
    private String businessKey;
    /** yyyy-MM-dd HH:mm:ss */
    private String startTime;
    private String endTime;
}
