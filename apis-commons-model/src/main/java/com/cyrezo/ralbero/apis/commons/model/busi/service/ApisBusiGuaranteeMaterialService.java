package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiGuaranteeMaterial;

/**
 * 担保材料service
 */
public interface ApisBusiGuaranteeMaterialService extends IService<ApisBusiGuaranteeMaterial> {

}
