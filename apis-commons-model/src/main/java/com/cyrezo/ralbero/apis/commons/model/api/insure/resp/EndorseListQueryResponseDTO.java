package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 批改信息及项目信息查询 主菜单信息
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class EndorseListQueryResponseDTO {

    /**
     * 批单信息列表
     */
    private List<MainEndorResponseDTO> endorseList;

    /**
     * 批单数量
     */
    private Integer count;

    /**
     * 每页批单数量
     */
    private Integer pageSize;

    /**
     * 当前页码
     */
    private Integer pageIndex;
}
