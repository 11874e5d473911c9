package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductTemplateComponent;

/**
 * <p>
 * 模板节点组件 服务类
 * </p>
 *
 */
public interface ApisPfpProductTemplateComponentService extends IService<ApisPfpProductTemplateComponent> {

}
