/*
 * Lombok @Data generates the accessors, and MyBatis-Plus maps the class to table "user".
 */
package com.cyrezo.ralbero.apis.business.app.ecifapp.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("user")
public class User {

    private Long id;

    private String name;

    private Integer age;
}
