package com.cyrezo.ralbero.coreapi.common.constants;

/**
 * core接口版本号
 */
public interface ApiVersion {

    /**
     * v1.0.0
     */
    String VERSION_1_0_0 = "v1.0.0";

    /**
     * v1.0.1
     */
    String VERSION_1_0_1 = "v1.0.1";

}
