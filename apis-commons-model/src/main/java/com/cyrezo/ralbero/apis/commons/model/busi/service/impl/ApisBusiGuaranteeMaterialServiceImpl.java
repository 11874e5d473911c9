package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiGuaranteeMaterial;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiGuaranteeMaterialMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiGuaranteeMaterialService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 保证保险上传材料表 服务实现类
 * </p>
 */
@Service
public class ApisBusiGuaranteeMaterialServiceImpl extends ServiceImpl<ApisBusiGuaranteeMaterialMapper, ApisBusiGuaranteeMaterial> implements ApisBusiGuaranteeMaterialService {

}
