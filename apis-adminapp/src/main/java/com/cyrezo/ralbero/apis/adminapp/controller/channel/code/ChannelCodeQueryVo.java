/*
 * Filter fields that page() binds from request parameters and passes to searchBy.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.channel.code;

import lombok.Data;

@Data
public class ChannelCodeQueryVo {
    private String userCode;
    private String code;
    private String channelValue;
}
