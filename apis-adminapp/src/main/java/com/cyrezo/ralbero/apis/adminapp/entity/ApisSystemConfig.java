/*
 * Maps one row of a MyBatis-Plus table to a Java object that holds a system's display settings:
 * the page title, icons, URLs for the home and logo areas, and a free-text config string. Lombok
 * generates the getters and setters. With chained accessors, each setter returns the same object,
 * so calls can be strung together. The string constants repeat the column names so query
 * conditions can refer to them.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * <p>
 * 系统配置
 * </p>
 *
 */
@Data
@Accessors(chain = true)
public class ApisSystemConfig {

    private static final long serialVersionUID = 1L;

    /**
     * system_code is the table key, so each system code matches at most one settings row.
     */
    @TableId("system_code")
    private String systemCode;

    @TableField("title")
    private String title;

    @TableField("icon")
    private String icon;

    @TableField("url")
    private String url;

    @TableField("apple_icon")
    private String appleIcon;

    @TableField("home_title")
    private String homeTitle;

    @TableField("home_icon")
    private String homeIcon;

    @TableField("home_url")
    private String homeUrl;

    @TableField("logo_title")
    private String logoTitle;

    @TableField("logo_image")
    private String logoImage;

    @TableField("logo_url")
    private String logoUrl;

    /**
     * The column is read and written as one opaque string, and nothing here parses its contents.
     */
    @TableField("config")
    private String config;

    public static final String SYSTEM_CODE = "system_code";

    public static final String TITLE = "title";

    public static final String ICON = "icon";

    public static final String URL = "url";

    public static final String APPLE_ICON = "apple_icon";

    public static final String HOME_TITLE = "home_title";

    public static final String HOME_ICON = "home_icon";

    public static final String HOME_URL = "home_url";

    public static final String LOGO_TITLE = "logo_title";

    public static final String LOGO_IMAGE = "logo_image";

    public static final String LOGO_URL = "logo_url";

    public static final String CONFIG = "config";

}
