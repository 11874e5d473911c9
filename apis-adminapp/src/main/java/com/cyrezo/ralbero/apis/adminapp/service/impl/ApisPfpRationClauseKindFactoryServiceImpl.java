/*
 * Serves one page of clause-kind links for a claim id. The mapper query uses the caller's Page for
 * offset and size. The service then repackages the result into a PageResultVo with code 0 and
 * message "success".
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationClauseKindFactory;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpRationClauseKindFactoryMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpRationClauseKindFactoryService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 条款认领方案险别挂钩表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpRationClauseKindFactoryServiceImpl extends ServiceImpl<ApisPfpRationClauseKindFactoryMapper, ApisPfpRationClauseKindFactory> implements IApisPfpRationClauseKindFactoryService {

    @Override
    public PageResultVo<ApisPfpRationClauseKindFactory> getClauseKindFactoryList(Page page,long claimRtid) {
        // getTotal gives the match count across all pages, while getRecords holds only the rows of
        // the requested page.
        Page<ApisPfpRationClauseKindFactory> pages = baseMapper.getClauseKindFactoryList(page, claimRtid);
        PageResultVo<ApisPfpRationClauseKindFactory> resultVo = new PageResultVo<>();
        // Code 0 is set unconditionally, so a failing query surfaces as an exception rather than
        // as another code.
        resultVo.setCode(0);
        resultVo.setCount(pages.getTotal());
        resultVo.setMsg("success");
        resultVo.setData(pages.getRecords());
        return resultVo;
    }
}
