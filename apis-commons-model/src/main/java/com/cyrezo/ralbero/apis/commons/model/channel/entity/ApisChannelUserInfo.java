/*
 * Entity with no fields of its own; it maps the inherited base columns, and its equals and
 * hashCode include them.
 */
package com.cyrezo.ralbero.apis.commons.model.channel.entity;

import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Channel user info.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisChannelUserInfo extends BaseEntity {

    private static final long serialVersionUID = 1L;

}
