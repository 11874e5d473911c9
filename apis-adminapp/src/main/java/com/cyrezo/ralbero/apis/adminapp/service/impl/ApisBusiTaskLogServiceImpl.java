/*
 * Lists push task log records for the admin log page: the page and filter go to a mapper query and
 * the resulting page is wrapped for the table view.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.log.push.PushLogQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisBusiTaskLogMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiTaskLogService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApisBusiTaskLogServiceImpl extends ServiceImpl<ApisBusiTaskLogMapper, ApisBusiTaskLog> implements IApisBusiTaskLogService {


    @Autowired
    ApisBusiTaskLogMapper apisBusiTaskLogMapper;
    /**
     * 查询推送信息
     *
     * @param page
     * @param pushLogQueryVo
     * @return com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo<com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog>
     */
    @Override
    public PageResultVo<ApisBusiTaskLog> searchBy(Page page, PushLogQueryVo pushLogQueryVo) {
        // Queries through the injected mapper field; the filter object decides the conditions
        // inside the mapper query, and the page object limits the rows returned.
        Page<ApisBusiTaskLog> pages = apisBusiTaskLogMapper.selectByPushLogQueryVo(page,pushLogQueryVo);
        PageResultVo<ApisBusiTaskLog> pushLogPageResultVo = new PageResultVo<>();
        // The result is always marked code 0 with the total count across every page; query errors
        // propagate as exceptions.
        pushLogPageResultVo.setCode(0);
        pushLogPageResultVo.setCount(pages.getTotal());
        pushLogPageResultVo.setMsg("success");
        pushLogPageResultVo.setData(pages.getRecords());
        return pushLogPageResultVo;
    }
}
