/*
 * Reads and writes ApisChannelCode rows, adding to BaseMapper's generic CRUD one paged query
 * filtered by a ChannelCodeQueryVo.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.channel.code.ChannelCodeQueryVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelCode;

/**
 * <p>
 * 渠道代码配置表 Mapper 接口
 * </p>
 */
public interface ApisChannelCodeMapper extends BaseMapper<ApisChannelCode> {

    /**
     * Filters come from the fields of channelCodeQueryVo, and paging follows the Page argument.
     */
    Page<ApisChannelCode> selectByChannelCodeQueryVo(Page<ApisChannelCode> channelCodePage, ChannelCodeQueryVo channelCodeQueryVo);
}
