package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpProductItem;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpProductItemMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpProductItemService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 项目表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpProductItemServiceImpl extends ServiceImpl<ApisPfpProductItemMapper, ApisPfpProductItem> implements IApisPfpProductItemService {

}
