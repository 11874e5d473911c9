package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.edi.template.EdiTemplateQueryVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisEdiTemplate;

/**
 * <p>
 * ApisEdiTemplate Mapper 接口
 * </p>
 */
public interface ApisEdiTemplateMapper extends BaseMapper<ApisEdiTemplate> {
    /**
     * ApisEdiTemplate 分页
     * @param apisEdiTemplatePage
     * @param ediTemplateQueryVo
     * @return
     */
    Page<ApisEdiTemplate> selectByEdiTemplateQueryVo(Page<ApisEdiTemplate> apisEdiTemplatePage, EdiTemplateQueryVo ediTemplateQueryVo);
}
