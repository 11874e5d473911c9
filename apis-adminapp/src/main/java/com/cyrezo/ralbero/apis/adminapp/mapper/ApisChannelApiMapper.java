/*
 * Maps ApisChannelApi rows: BaseMapper brings the generic CRUD, and one added method runs a
 * filtered, paged query.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.channel.api.ChannelApiQueryVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelApi;

/**
 * <p>
 * 渠道api使用配置表 Mapper 接口
 * </p>
 */
public interface ApisChannelApiMapper extends BaseMapper<ApisChannelApi> {

    /**
     * The Page argument sets page number and size, and the returned Page holds that page's
     * matching rows.
     */
    Page<ApisChannelApi> selectByChannelApiQueryVo(Page<ApisChannelApi> apisChannelInfoPage, ChannelApiQueryVo channelApiQueryVo);
}
