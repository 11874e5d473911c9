/*
 * Declares the MyBatis-Plus service for ApisChannelConfigs entities, which adds a paged search, a
 * pre-edit validation hook and a bulk delete by string ids.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.channel.configs.ChannelConfigsQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelConfigs;

import java.util.List;

public interface IApisChannelConfigsService extends IService<ApisChannelConfigs> {
    /**
     * Uses a raw Page and returns a raw PageResultVo.
     */
    PageResultVo searchBy(Page page, ChannelConfigsQueryVo queryVo);

    Object preEditValidate(ApisChannelConfigs apisChannelConfigs);

    /**
     * Takes the ids as strings and reports the outcome as a boolean.
     */
    boolean deleteApisChannelConfigsByIds(List<String> idlist);
}
