package com.cyrezo.ralbero.apis.commons.model.analysis.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMediaTemp;

/**
 * 报案、补充材料临时凭证信息 服务类
 *
 **/
public interface ApisBusiMxClaimMediaTempService extends IService<ApisBusiMxClaimMediaTemp> {

}
