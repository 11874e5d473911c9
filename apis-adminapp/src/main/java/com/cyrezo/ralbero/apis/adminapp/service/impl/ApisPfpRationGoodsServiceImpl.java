package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpRationGoods;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpRationGoodsMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpRationGoodsService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 方案关联物资表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpRationGoodsServiceImpl extends ServiceImpl<ApisPfpRationGoodsMapper, ApisPfpRationGoods> implements IApisPfpRationGoodsService {

}
