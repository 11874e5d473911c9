/*
 * Serves paged queries of ApisBusiAnalysisTaskLog rows filtered by a PushLogQueryVo and wraps the
 * MyBatis-Plus page in the PageResultVo envelope. Every public method runs in a transaction that
 * rolls back on any Exception, checked ones included.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.log.push.PushLogQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiAnalysisTaskLog;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisBusiAnalysisTaskLogMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiAnalysisTaskLogService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 转发服务 服务实现类
 * </p>
 *
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiAnalysisTaskLogServiceImpl extends ServiceImpl<ApisBusiAnalysisTaskLogMapper, ApisBusiAnalysisTaskLog> implements IApisBusiAnalysisTaskLogService {

    @Autowired
    private ApisBusiAnalysisTaskLogMapper  apisBusiAnalysisTaskLogMapper;

    @Override
    public PageResultVo<ApisBusiAnalysisTaskLog> searchBy(Page pageParam, PushLogQueryVo pushLogQueryVo){
        // The mapper runs the query with pageParam's current page and size; getTotal counts all
        // matching rows, while getRecords holds only the current page.
        Page<ApisBusiAnalysisTaskLog> pages = apisBusiAnalysisTaskLogMapper.selectByPushLogQueryVo(pageParam,pushLogQueryVo);
        PageResultVo<ApisBusiAnalysisTaskLog> pushLogPageResultVo = new PageResultVo<>();
        // Code 0 with msg "success" marks a successful result. For example, a page of size 10 over
        // 45 matching rows returns 10 records with count 45.
        pushLogPageResultVo.setCode(0);
        pushLogPageResultVo.setCount(pages.getTotal());
        pushLogPageResultVo.setMsg("success");
        pushLogPageResultVo.setData(pages.getRecords());
        return pushLogPageResultVo;
    }

}
