/*
 * Answers paged queries on push log rows filtered by a PushLogQueryVo and returns them in the
 * shared list response format. The class-level @Transactional with rollbackFor Exception wraps
 * every public method, including this read-only search. The search goes through the explicitly
 * injected mapper rather than the inherited baseMapper.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.log.push.PushLogQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiAsyncTaskLog;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisBusiAsyncTaskLogMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiAsyncTaskLogService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Description 推送日志表 服务实现类
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiAsyncTaskLogServiceImpl
        extends ServiceImpl<ApisBusiAsyncTaskLogMapper, ApisBusiAsyncTaskLog> implements IApisBusiAsyncTaskLogService {

    /**
     * Used instead of the inherited baseMapper for the paged query.
     */
    @Autowired
    private ApisBusiAsyncTaskLogMapper apisBusiAsyncTaskLogMapper;

    /**
     * Response code 0 and msg "success" are fixed; count is the total across all pages, while data
     * holds only the requested page.
     */
    @Override
    public PageResultVo<ApisBusiAsyncTaskLog> searchBy(Page page, PushLogQueryVo pushLogQueryVo) {
        final Page<ApisBusiAsyncTaskLog> pages = apisBusiAsyncTaskLogMapper.selectByPushLogQueryVo(page, pushLogQueryVo);
        PageResultVo<ApisBusiAsyncTaskLog> pushLogPageResultVo = new PageResultVo();
        pushLogPageResultVo.setCode(0);
        pushLogPageResultVo.setCount(pages.getTotal());
        pushLogPageResultVo.setMsg("success");
        pushLogPageResultVo.setData(pages.getRecords());
        return pushLogPageResultVo;
    }
}
