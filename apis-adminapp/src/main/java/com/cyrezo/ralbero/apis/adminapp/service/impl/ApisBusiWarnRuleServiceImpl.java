/*
 * Searches warning rules for the admin configuration page, filtering by product code and user code
 * and returning one page of matches with the total count.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.channel.warn.WarnConfigQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiWarnRule;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisBusiWarnRuleMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiWarnRuleService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class ApisBusiWarnRuleServiceImpl extends ServiceImpl<ApisBusiWarnRuleMapper, ApisBusiWarnRule> implements IApisBusiWarnRuleService {

    @Override
    public PageResultVo<ApisBusiWarnRule> searchBy(Page<ApisBusiWarnRule> page, WarnConfigQueryVo warnConfigQueryVo) {
        QueryWrapper<ApisBusiWarnRule> queryWrapper = new QueryWrapper<>();
        // A rule stores a list of codes in one column, so the match is a substring test: searching
        // P1 also finds rules whose list holds only P10.
        queryWrapper.like(StringUtils.isNotBlank(warnConfigQueryVo.getProductCode()),"product_code_list",warnConfigQueryVo.getProductCode());
        queryWrapper.like(StringUtils.isNotBlank(warnConfigQueryVo.getUserCode()),"user_code_list",warnConfigQueryVo.getUserCode());
        // Runs the inherited paged query; with both filters blank there are no conditions and
        // every rule is paged through.
        IPage<ApisBusiWarnRule> pages = page(page,queryWrapper);
        PageResultVo<ApisBusiWarnRule> warnConfigPageResultVo = new PageResultVo<>();
        warnConfigPageResultVo.setCode(0);
        warnConfigPageResultVo.setCount(pages.getTotal());
        warnConfigPageResultVo.setMsg("success");
        warnConfigPageResultVo.setData(pages.getRecords());
        return warnConfigPageResultVo;
    }

}
