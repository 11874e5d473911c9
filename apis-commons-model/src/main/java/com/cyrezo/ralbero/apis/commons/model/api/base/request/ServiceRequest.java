package com.cyrezo.ralbero.apis.commons.model.api.base.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * A service request made of a head and a body, for the services of StanderRequest that have no
 * request class of their own.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ServiceRequest<H, B> implements Serializable {

    private static final long serialVersionUID = 1L;

    private H head;

    private B body;
}
