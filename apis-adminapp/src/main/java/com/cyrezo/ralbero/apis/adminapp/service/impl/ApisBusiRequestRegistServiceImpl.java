/*
 * Lists registration request records for the admin log page by handing the page and the filter
 * object to a mapper query and wrapping the result for the table view.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.log.regist.RegistLogQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisBusiRequestRegistMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiRequestRegistService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApisBusiRequestRegistServiceImpl extends ServiceImpl<ApisBusiRequestRegistMapper, ApisBusiRequestRegist> implements IApisBusiRequestRegistService {
    @Autowired
    ApisBusiRequestRegistMapper apisBusiRequestRegistMapper;
    /**
     * 查询注册信息
     *
     * @param registLogQueryVo
     * @param page
     * @return com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo<com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist>
     */
    @Override
    public PageResultVo<ApisBusiRequestRegist> searchBy(Page page, RegistLogQueryVo registLogQueryVo) {
        // The page object fixes which slice is loaded; the count set below is the total over all
        // matching rows, so the table can show page numbers.
        Page<ApisBusiRequestRegist> pages = baseMapper.selectByRegistLogQueryVo(page,registLogQueryVo);
        PageResultVo< ApisBusiRequestRegist> orderLogPageResultVo = new PageResultVo<>();
        // Code 0 and success are set on every call; a failed query surfaces as an exception, not
        // as a different code.
        orderLogPageResultVo.setCode(0);
        orderLogPageResultVo.setCount(pages.getTotal());
        orderLogPageResultVo.setMsg("success");
        orderLogPageResultVo.setData(pages.getRecords());
        return orderLogPageResultVo;
    }

}
