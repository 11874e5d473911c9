/*
 * Serializable generic wrapper that holds one JdhResponse<T> in the reponse field; it can be made
 * through the Lombok builder or either constructor.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.rest.resp;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class JdhStanderResponse <T> implements Serializable {
    private static final long serialVersionUID = -1690930322146619245L;
    private JdhResponse<T> reponse;
}
