/*
 * Paged search over the EDI template settings: the mapper runs the query, and the page is returned
 * as code 0 and "success".
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.edi.template.EdiTemplateQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisEdiTemplate;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisEdiTemplateMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisEdiTemplateService;

import org.springframework.stereotype.Service;

/**
* edi-模板设置表 服务实现类
*
*/
@Service
public class ApisEdiTemplateServiceImpl extends ServiceImpl<ApisEdiTemplateMapper, ApisEdiTemplate> implements IApisEdiTemplateService {

    /**
     * selectByEdiTemplateQueryVo does the filtering and paging. The result carries only the
     * current page's records, with the count taken from the page's total over all matches.
     */
    @Override
    public PageResultVo<ApisEdiTemplate> searchBy(Page<ApisEdiTemplate> page, EdiTemplateQueryVo ediTemplateQueryVo) {

        Page<ApisEdiTemplate> pages = baseMapper.selectByEdiTemplateQueryVo(page, ediTemplateQueryVo);

        PageResultVo<ApisEdiTemplate> resultVo = new PageResultVo<>();
        resultVo.setMsg("success");
        resultVo.setCode(0);
        resultVo.setData(pages.getRecords());
        resultVo.setCount(pages.getTotal());


        return resultVo;
    }
}
