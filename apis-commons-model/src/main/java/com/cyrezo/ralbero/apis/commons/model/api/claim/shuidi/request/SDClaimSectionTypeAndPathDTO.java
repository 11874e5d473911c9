/*
 * Pairs one image section type with the list of paths filed under it. Lombok generates the
 * builder, accessors and full constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 影像对象
 */
@Builder
@Data
@AllArgsConstructor
public class SDClaimSectionTypeAndPathDTO {

    private String sectionNameType;

    private List<String> sectionPaths;
}
