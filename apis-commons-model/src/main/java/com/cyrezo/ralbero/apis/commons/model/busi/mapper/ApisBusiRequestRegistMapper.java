/*
 * Looks up request register rows by request id or by regist number, returning either a single
 * String value or the whole entity, and updates one column by regist number. All of this sits on
 * top of the MyBatis-Plus CRUD. The bound names differ between methods ("request_id", "regist_no",
 * "registNo"), so each mapped statement must use exactly the name its @Param gives.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 核保出险信息表 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiRequestRegistMapper extends BaseMapper<ApisBusiRequestRegist> {

    /**
     * 通过请求流水号查询理赔报案号
     *
     * @param requestId
     * @return
     */
    String getRegistNoByRequestId(@Param(value = "request_id") String requestId);

    /**
     * 通过理赔报案号查询请求流水号
     *
     * @param registNo
     * @return
     */
    String getRequestIdByRegistNo(@Param(value = "regist_no") String registNo);

    /**
     * 通过请求流水号查询备案号
     */
    String findRequestRegistByRequestId(@Param(value = "request_id") String requestId);

    /**
     * 通过请求流水号查询请求信息
     *
     * @param requestId
     * @return
     */
    ApisBusiRequestRegist getByRequestId(@Param(value = "request_id") String requestId);

    /**
     * 通过理赔报案号查询请求信息
     *
     * @param registNo
     * @return
     */
    ApisBusiRequestRegist getByRegistNo(@Param(value = "registNo") String registNo);

    /**
     * Returns the affected row count, so 0 means no row had this regist number. The statement must
     * refer to the values as registNo and inspectUniqueId.
     */
    int updateInspectUniqueId(@Param(value = "registNo") String registNo, @Param(value = "inspectUniqueId") String inspectUniqueId);
}
