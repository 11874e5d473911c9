/*
 * Defines the warn rule service: generic MyBatis-Plus CRUD comes from IService, and searchBy adds
 * one paged query that filters rules by a WarnConfigQueryVo and returns them in a PageResultVo.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.channel.warn.WarnConfigQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiWarnRule;

public interface IApisBusiWarnRuleService extends IService<ApisBusiWarnRule> {

    /**
     * Filters with WarnConfigQueryVo from the channel warn package, not the log package.
     */
    PageResultVo<ApisBusiWarnRule> searchBy(Page<ApisBusiWarnRule> page, WarnConfigQueryVo queryVo);
}
