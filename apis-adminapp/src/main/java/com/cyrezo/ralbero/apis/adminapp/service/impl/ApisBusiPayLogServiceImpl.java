/*
 * Runs a paged search of pay log rows filtered by a PayLogQueryVo and returns the result in the
 * shared list response format. Unlike the sibling services, its page parameter is typed to
 * ApisBusiPayLog.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.log.pay.PayLogQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiPayLog;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisBusiPayLogMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiPayLogService;

import org.springframework.stereotype.Service;

@Service
public class ApisBusiPayLogServiceImpl extends ServiceImpl<ApisBusiPayLogMapper, ApisBusiPayLog> implements IApisBusiPayLogService {
    /**
     * Always reports code 0 and msg "success"; count carries the total matched rows and data the
     * records of the requested page only.
     */
    @Override
    public PageResultVo<ApisBusiPayLog> searchBy(Page<ApisBusiPayLog> page, PayLogQueryVo payLogQueryVo) {
        final Page<ApisBusiPayLog> pages = this.baseMapper.selectByPayLogQueryVo(page, payLogQueryVo);
        PageResultVo<ApisBusiPayLog> payLogPageResultVo = new PageResultVo();
        payLogPageResultVo.setCode(0);
        payLogPageResultVo.setCount(pages.getTotal());
        payLogPageResultVo.setMsg("success");
        payLogPageResultVo.setData(pages.getRecords());
        return payLogPageResultVo;
    }
}
