/*
 * Name-and-reason pair for a file, both strings, with Lombok builder and constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.huiZe;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FileInfo {

    private String name;

    private String reason;
}
