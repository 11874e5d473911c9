/*
 * Returns one page of ration-kind links for a claim id. It wraps them in a PageResultVo carrying
 * code 0, message "success", the total match count and the page's records.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpRationKind;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpRationKindMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpRationKindService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 方案险别挂钩表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpRationKindServiceImpl extends ServiceImpl<ApisPfpRationKindMapper, ApisPfpRationKind> implements IApisPfpRationKindService {
    @Autowired
    ApisPfpRationKindMapper apisPfpRationKindMapper;

    @Override
    public PageResultVo<ApisPfpRationKind> getApisPfpRationKindList(Page page,long claimRtid) {
        // baseMapper is the mapper the ServiceImpl parent holds for this entity. The query takes
        // its offset and size from the caller's Page.
        Page<ApisPfpRationKind> pages = baseMapper.getApisPfpRationKindList(page, claimRtid);
        PageResultVo<ApisPfpRationKind> resultVo = new PageResultVo<>();
        resultVo.setCode(0);
        resultVo.setCount(pages.getTotal());
        resultVo.setMsg("success");
        resultVo.setData(pages.getRecords());
        return resultVo;
    }
}
