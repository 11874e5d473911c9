/*
 * Serves paged searches over insured-type rows on top of the inherited MyBatis-Plus CRUD. searchBy
 * passes the Page and query object to the mapper's custom paginated select. It then copies the
 * page's total and records into a PageResultVo, which always carries code 0 and message "success".
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.insuredType.InsuredTypeqQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfsInsuredType;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfsInsuredTypeMapper;
import com.cyrezo.ralbero.apis.adminapp.service.ApisPfsInsuredTypeService;

import org.springframework.stereotype.Service;

@Service
public class ApisPfsInsuredTypeServiceImpl extends ServiceImpl<ApisPfsInsuredTypeMapper, ApisPfsInsuredType> implements ApisPfsInsuredTypeService {

    @Override
    public PageResultVo searchBy(Page page, InsuredTypeqQueryVo insuredTypeqQueryVo) {
        Page<ApisPfsInsuredType> pages = baseMapper.selectInsuredTypeByQueryVo(page, insuredTypeqQueryVo);
        PageResultVo<ApisPfsInsuredType> resultVo = new PageResultVo<>();
        resultVo.setCode(0);
        // Total matches over all pages, so a client can work out the page count; the data list
        // holds only the current page.
        resultVo.setCount(pages.getTotal());
        resultVo.setMsg("success");
        resultVo.setData(pages.getRecords());
        return resultVo;
    }
}
