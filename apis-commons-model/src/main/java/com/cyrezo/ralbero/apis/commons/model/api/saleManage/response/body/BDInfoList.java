package com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.body;

import lombok.Data;

import java.util.List;

/**
 * Body of the BD list answer: one page of BD entries and the total count.
 */
@Data
public class BDInfoList {

    private String count;

    private List<BDInfo> bdInfoList;
}
