/*
 * Bundles a Velocity engine with a template path and template name, using Lombok-generated
 * accessors, builder and all-arguments constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.generator.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import org.apache.velocity.app.VelocityEngine;

@Data
@Builder
@AllArgsConstructor
public class TemplateConfig {

    private VelocityEngine ve = new VelocityEngine();

    private String path;

    private String tplName;
}
