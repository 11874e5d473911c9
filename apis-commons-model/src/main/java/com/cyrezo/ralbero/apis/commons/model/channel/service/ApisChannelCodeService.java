package com.cyrezo.ralbero.apis.commons.model.channel.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;

import java.util.List;

/**
 * <p>
 *  服务类
 * </p>
 *
 */
public interface ApisChannelCodeService extends IService<ApisChannelCode> {
    /**
     * 查询编码描述
     *
     * @param code  类型
     * @param value 核心编码
     */
    public String getValueDescByCode(String code, String value);

    /**
     * 查询核心编码
     *
     * @param code  类型
     * @param valueDesc 渠道编码描述
     */
    public String getValueByCode(String code, String valueDesc);

    /**
     * Both arguments are Strings with code first, so passing them in reverse order compiles
     * without error.
     */
    ApisChannelCode getByChannelValue(String code, String channelValue);

    /**
     * Takes the same argument order as getByChannelValue and also returns a single entity rather
     * than a list.
     */
    ApisChannelCode getByValue(String code, String value);
    /**
     * @param code 类型
     * @param value 核心编码/渠道映射编码
     */
    List<ApisChannelCode> getListByCode(String code, String value);

    /**
     * 查询编码描述
     *
     * @param code          类型
     * @param channelCode   渠道
     * @param value 渠道编码
     */
    public String getValueDesc(String channelCode, String code, String value);

    /**
     * 查询编码描述
     *
     * @param code          类型
     * @param channelValue   渠道
     * @param value 渠道编码
     */
    public String getValueDescByProvinceCode(String code,  String channelValue,String value);
    /**
     * Takes only the type code. Argument order differs across this interface: getValueDesc takes
     * channelCode first, but getValueDescByProvinceCode takes code first.
     */
    List<ApisChannelCode> listByCode(String code);
}
