package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApsPfpProductDynafield;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApsPfpProductDynafieldMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApsPfpProductDynafieldService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ApsPfpProductDynafieldServiceImpl extends ServiceImpl<ApsPfpProductDynafieldMapper, ApsPfpProductDynafield> implements IApsPfpProductDynafieldService {

}
