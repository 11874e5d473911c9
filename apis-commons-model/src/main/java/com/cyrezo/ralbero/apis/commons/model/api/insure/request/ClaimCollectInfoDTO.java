/*
 * Holds one claim's supporting-document collection record: registration and claim numbers, five
 * timestamps, source and status codes, a remark, a package number and a list of per-document guide
 * entries. Lombok generates the accessors, equals/hashCode, toString, both constructors and the
 * builder. Source and status are plain strings meant to be compared with the constants declared
 * here, for example status "3" means under review.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ClaimCollectInfoDTO implements Serializable {

    /** 证明材料获取来源-电子化	*/
    public static final String  SOURCE_ELECTRONIC="1";
    /** 证明材料获取来源-纸质	*/
    public static final String  SOURCE_PAPER="2";

    /** 证明材料获取状态	已上传	*/
    public static final String STATUS_UPLOADED ="1";
    /** 证明材料获取状态	已查看	*/
    public static final String STATUS_VIEWED="2";
    /** 证明材料获取状态	审核中	*/
    public static final String STATUS_WAITING="3";
    /** 证明材料获取状态	已结案	*/
    public static final String STATUS_FINISHED="4";

    private String registNo;
    private String claimNo;
    private Date claimApplyTime;
    private Date notifyTime;
    private Date supReqTime;
    private Date supRespTime;
    private Date certifyCollectEndTime;
    /**
     * Matched against SOURCE_ELECTRONIC ("1") or SOURCE_PAPER ("2"); nothing in this class checks
     * the value.
     */
    private String source;
    /**
     * 	已上传   1
     * 	已查看   2
     * 	审核中   3
     * 	已结案   4
     * {@link ClaimCollectInfoDTO#STATUS_UPLOADED}
     */
    private String status;

    /**
     * Stays null unless set, both with the no-args constructor and with a builder that skips it.
     */
    private List<ClaimCollectguideInfoDTO> collectguideInfo;
    private String remark;
    private String packageNo;


}
