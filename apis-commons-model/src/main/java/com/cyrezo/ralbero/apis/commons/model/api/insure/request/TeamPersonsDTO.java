package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * 人员标识附件上传信息
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class TeamPersonsDTO implements Serializable {
    /**
     * 是否把人员标识信息挂在附件信息上
     */
    private String isExistImgId;
    /**
     * 上传的人员标识信息附件号
     */
    private String imgId;
    /**
     * 是否自动提交标识信息
     */
    private String autoSubmit;
    /**
     * 团队内成员扫描件信息。
     */
    private List<InsuredIdvDTO> insuredidvList;
    /**
     * isExistImgId 否，人员清单信息
     */
    private List<ItemEmployeeDTO> employeeList;
}
