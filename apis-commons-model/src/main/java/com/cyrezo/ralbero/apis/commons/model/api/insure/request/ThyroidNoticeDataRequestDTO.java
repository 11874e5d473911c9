/*
 * Holds a thyroid check result: serial number, status code, business id, risk grades, normal flag,
 * picture URL and check time. Lombok generates accessors, the builder and both constructors, but
 * the normal flag gets only the hand-written pair below.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ThyroidNoticeDataRequestDTO {
    // 串号
    private String serialNumber;
    // 状态码
    private int status;
    // 业务号
    private String bzId;
    // 甲状腺组织恶性程度与风险值
    private String acr;
    // 美国放射学院制定的甲状腺ti-rads推荐标准
    private String tiRads;
    // 图像正常和异常判读 true: 正常 false: 异常
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private boolean normal;
    // 完整图片地址, 请自行将本信息写入到存储当中，该地址仅对60s内有效
    private String fullPicUrl;
    // 测试时间
    private String checkTimeStr;
    /**
     * Lombok names this boolean's getter isCnameMatch() and its setter setCnameMatch().
     */
    private boolean cnameMatch;

    // accessors exposed as isNormal property
    public boolean getIsNormal() {
        return normal;
    }

    /**
     * Matches getIsNormal, so JavaBeans tools read and write one property named isNormal that is
     * backed by normal.
     */
    public void setIsNormal(boolean normal) {
        this.normal = normal;
    }
}
