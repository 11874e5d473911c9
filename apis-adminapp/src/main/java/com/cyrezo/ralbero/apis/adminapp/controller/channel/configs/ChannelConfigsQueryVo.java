/*
 * Plain bean of four string filter fields that the page endpoint binds from request parameters and
 * passes to searchBy.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.channel.configs;

import lombok.Data;

@Data
public class ChannelConfigsQueryVo {
    private String userCode;
    private String configCode;
    private String productCode;
    private String rationCode;

}
