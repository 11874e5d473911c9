/*
 * Plain bean of four query fields; Lombok @Data generates its getters, setters, equals, hashCode
 * and toString.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.channel.company;

import lombok.Data;

@Data
public class ChannelCompanyQueryVo {

    private String channelCode;
    private String userCode;
    private String comCode;
    private Boolean validFlag;

}
