/*
 * Handles ApisChannelCompany rows, adding to BaseMapper's CRUD a single query that is paged and
 * filtered by ChannelCompanyQueryVo.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.channel.company.ChannelCompanyQueryVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelCompany;

/**
 * <p>
 * 渠道公司表 Mapper 接口
 * </p>
 */
public interface ApisChannelCompanyMapper extends BaseMapper<ApisChannelCompany> {

    /**
     * The page passed in sets offset and size, and the Page returned carries the rows that match.
     */
    Page<ApisChannelCompany> selectByChannelCompanyQueryVo(Page<ApisChannelCompany> page, ChannelCompanyQueryVo channelCompanyQueryVo);
}
