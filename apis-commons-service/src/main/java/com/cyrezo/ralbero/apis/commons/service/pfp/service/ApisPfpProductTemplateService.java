package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductTemplate;

/**
 * <p>
 * 建议书模板表 服务类
 * </p>
 *
 */
public interface ApisPfpProductTemplateService extends IService<ApisPfpProductTemplate> {

}
