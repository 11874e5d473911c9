package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiDeclarationVoucher;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiDeclarationVoucherMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiDeclarationVoucherService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 赔案工单表 服务实现类
 * </p>
 */
@Service
public class ApisBusiDeclarationVoucherServiceImpl extends ServiceImpl<ApisBusiDeclarationVoucherMapper, ApisBusiDeclarationVoucher> implements ApisBusiDeclarationVoucherService {

}
