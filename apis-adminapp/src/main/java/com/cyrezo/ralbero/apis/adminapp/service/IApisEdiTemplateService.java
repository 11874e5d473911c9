/*
 * Declares the service for EDI templates: it takes CRUD from IService and adds a paged search
 * filtered by an EdiTemplateQueryVo.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.edi.template.EdiTemplateQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisEdiTemplate;

/**
 * <p>
 * edi模板管理表 服务类
 * </p>
 *
 */
public interface IApisEdiTemplateService extends IService<ApisEdiTemplate> {
    /**
     * The Page and the PageResultVo share the ApisEdiTemplate type parameter, so the paging input
     * and the result rows match at compile time.
     */
    PageResultVo<ApisEdiTemplate> searchBy(Page<ApisEdiTemplate> page, EdiTemplateQueryVo queryVo);
}
