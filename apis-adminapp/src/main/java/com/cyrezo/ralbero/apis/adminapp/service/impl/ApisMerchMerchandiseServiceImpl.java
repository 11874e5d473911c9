package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.merch.entity.ApisMerchMerchandise;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisMerchMerchandiseMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisMerchMerchandiseService;

import org.springframework.stereotype.Service;

/**
* 营销方案表 服务实现类
*
*/
@Service
public class ApisMerchMerchandiseServiceImpl extends ServiceImpl<ApisMerchMerchandiseMapper, ApisMerchMerchandise> implements IApisMerchMerchandiseService {

}
