/*
 * Lombok data holder for a litigation file reference, with generated accessors for bdh,
 * institution and lx.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import lombok.Data;

@Data
public class LitigationFileDto {
    private String bdh;

    // 机构
    private String institution;

    // 文件类型   BD--保单  BH--保函
    private String lx;

    /**
     * Nothing in this class ties lx to these values.
     */
    public static final String LITIGATION_FILE_TYPE_BD = "BD";
    public static final String LITIGATION_FILE_TYPE_BH = "BH";
}
