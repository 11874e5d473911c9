package com.cyrezo.ralbero.apis.commons.model.analysis.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiBudgetRequest;

/**
 * 开通产品请求 服务类
 *
 **/
public interface ApisBusiBudgetRequestService extends IService<ApisBusiBudgetRequest> {

}
