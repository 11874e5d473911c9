/*
 * Holds the filter fields that the page handler passes to searchBy, with accessors generated by
 * Lombok.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.channel.product;

import lombok.Data;

/**
 * 渠道配置查询 query vo
 *
 */
@Data
public class ChannelProductQueryVo {

	private String channelCode;
	private String userCode;
	private String productCode;
	private String planCode;
	private Boolean validFlag;
	
}
