/*
 * Bundles id, update flag, channel, user, handler, product and deletion fields; Lombok supplies
 * accessors, a builder, and both all-argument and no-argument constructors.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.vo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
public class BitchSubVO {
    private Long    id;
    private String  isUpdate;
    private String  channelCode;
    private String  userCode;
    private String  userName;
    private String  handlerCode;
    private String  handlerName;
    private String  channelProduct ;
    private String deleteId;

}
