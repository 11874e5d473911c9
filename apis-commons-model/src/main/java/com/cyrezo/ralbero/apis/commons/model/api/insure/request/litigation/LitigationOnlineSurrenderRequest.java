package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * <p>
 * {"jtfyzd":[{"tbje":"","tbbh":"","dbid":"","bdh":"","tbclsj":"","yjdzsj":""}]}
 */
@Data
@Builder
@AllArgsConstructor
@ToString
public class LitigationOnlineSurrenderRequest {

    /**
     * 投保编号
     */
    private String tbbh;

    /**
     * 对帐id
     */
    private String dbid;

    /**
     * 保单号
     */
    private String bdh;

    /**
     * 投保金额
     */
    private Long tbje;

    /**
     * 投保处理时间
     */
    private String tbclsj;

    /**
     * 预计到账时间
     */
    private String yjdzsj;



}
