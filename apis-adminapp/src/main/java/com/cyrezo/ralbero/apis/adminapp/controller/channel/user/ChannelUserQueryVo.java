package com.cyrezo.ralbero.apis.adminapp.controller.channel.user;

import lombok.Data;

@Data
public class ChannelUserQueryVo {
    private String userCode;
    private String userName;
    private String channelCode;
    private String channelName;
    /** Date range as sent by the page ("yyyyMMddHHmmss - yyyyMMddHHmmss"), split by the controller. */
    private String startDate;
    private String endDate;
}
