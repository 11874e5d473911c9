/*
 * Third-party claim registration payload: one claim main record plus lists of payee accounts,
 * image data and medicines.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Both constructors exist, so it can be made with the builder or created empty and filled through
 * setters.
 */
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ThirdpClaimRegistBody {

    /**
     * 理赔主分析
     */
    private ThirdpClaimRegistClaimMain claimMain;

    /**
     * 账户信息
     */
    private List<ThirdpClaimRegistPayee> payees;

    /**
     * 影像数据
     */
    private List<ThirdpClaimRegistImageData> imageDatas;

    /**
     * 就诊药品
     */
    private List<ThirdpClaimRegistMedicine> medicineList;

}
