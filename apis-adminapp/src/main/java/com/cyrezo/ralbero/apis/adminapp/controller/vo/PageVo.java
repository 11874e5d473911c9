package com.cyrezo.ralbero.apis.adminapp.controller.vo;

import lombok.Data;

/**
 * Paging parameters sent by the list pages (layui table: page, limit).
 */
@Data
public class PageVo {
    private Integer page = 1;
    private Integer limit = 10;
    /** Extra filter some pages send along (a channel code on the sub-account product page). */
    private String istrue;
}
