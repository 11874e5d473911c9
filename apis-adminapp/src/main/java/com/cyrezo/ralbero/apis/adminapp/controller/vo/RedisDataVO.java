/*
 * One Redis key with its value as text, built either through the builder or through either
 * constructor.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.vo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class RedisDataVO {
    private String key;
    private String value;
}
