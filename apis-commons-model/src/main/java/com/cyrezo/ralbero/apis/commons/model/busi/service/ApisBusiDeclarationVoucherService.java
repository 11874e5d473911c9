package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiDeclarationVoucher;

/**
 * 报销凭证
 */
public interface ApisBusiDeclarationVoucherService extends IService<ApisBusiDeclarationVoucher> {
}
