/*
 * Filter fields that page() binds from request parameters and passes to searchBy.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.channel.api;

import lombok.Data;

@Data
public class ChannelApiQueryVo {
    private String  channelCode;
    private String userCode;
    private String apiCode;
    private Boolean validFlag;

}
