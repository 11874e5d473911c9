/*
 * Maps a channel's code, name and validity flag to table columns through MyBatis-Plus. Lombok
 * generates the accessors and equals/hashCode, including the BaseEntity fields.
 */
package com.cyrezo.ralbero.apis.commons.model.channel.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@Accessors(chain = true)
public class ApisChannelInfo extends BaseEntity {
	private static final long serialVersionUID = 1L;
	@TableField(value = CHANNEL_CODE)
	private String channelCode;
	@TableField(value = CHANNEL_NAME)
	private String channelName;
	/**
	 * validFlag is a Boolean wrapper, so it can be null as well as true or false.
	 */
	@TableField(value = VALID_FLAG)
	private Boolean validFlag;


	public static final String CHANNEL_CODE = "channel_code";
	public static final String CHANNEL_NAME = "channel_name";
	public static final String VALID_FLAG = "valid_flag";
}
