/*
 * Checks that a manual-underwriting supplier record exists and has the settings a request needs.
 * It returns the first failure as a message naming supportCode, or an empty string when all checks
 * pass.
 */
package com.cyrezo.ralbero.apis.business.app.starter.utils;

import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwSupport;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class ManUnderwriteUtil {
    /**
     * @param support 人工核保供应商对象
     * @param supportCode 供应商编码
     * @param urlDbName 请求url数据库字段名
     * @return 返回""表示校验通过；返回报错信息代表校验不通过
     */
    public static String checkSupport(ApisBusiUwSupport support,String supportCode,String urlDbName){
        // 如果供应商不存在
        if (ObjectUtils.isEmpty(support)){
            return "未配置供应商【 "+supportCode+" 】";
        }

        // url未配置
        if ("uw_submit_url".equals(urlDbName) && StringUtils.isBlank(support.getUwSubmitUrl())){
            return "未配置供应商【 "+supportCode+" 】人工核保提交url";
        }
        if ("uw_add_url".equals(urlDbName) && StringUtils.isBlank(support.getUwAddUrl())){
            return "未配置供应商【 "+supportCode+" 】人工核保补充资料Url";
        }
        if ("uw_cannel_url".equals(urlDbName) && StringUtils.isBlank(support.getUwCannelUrl())){
            return "未配置供应商【 "+supportCode+" 】人工核保取消核保Url";
        }

        // account未配置
        if (StringUtils.isBlank(support.getAccount())){
            return "未配置供应商【 "+supportCode+" 】账号";
        }

        // password
        if (StringUtils.isBlank(support.getPassword())){
            return "未配置供应商【 "+supportCode+" 】密码";
        }

        // secret签名
        if (StringUtils.isBlank(support.getSecret())){
            return "未配置供应商【 "+supportCode+" 】签名key";
        }
        return "";
    }
}
