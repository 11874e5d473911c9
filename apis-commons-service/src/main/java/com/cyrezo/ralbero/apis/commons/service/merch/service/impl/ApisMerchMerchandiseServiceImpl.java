package com.cyrezo.ralbero.apis.commons.service.merch.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.merch.entity.ApisMerchMerchandise;
import com.cyrezo.ralbero.apis.commons.model.merch.mapper.ApisMerchMerchandiseMapper;
import com.cyrezo.ralbero.apis.commons.service.merch.service.ApisMerchMerchandiseService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 商品 服务实现类
 * </p>
 *
 */
@Service
public class ApisMerchMerchandiseServiceImpl extends ServiceImpl<ApisMerchMerchandiseMapper, ApisMerchMerchandise> implements ApisMerchMerchandiseService {

}
