package com.cyrezo.ralbero.apis.commons.rulesengine.configs;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Where rule scripts are loaded from: loader class, directory and file suffix.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DslLoaderProperties {
    private String className;
    private String path;
    private String suffix;
}
