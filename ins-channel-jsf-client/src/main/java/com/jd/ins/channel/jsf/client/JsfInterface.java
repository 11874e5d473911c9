/*
 * A Lombok-generated holder describing one remote method: its namespace, API class and method,
 * parameter types as classes and names, HttpOptions, and response logging. Response logging stays
 * true by default under the builder too.
 */
package com.jd.ins.channel.jsf.client;

import java.lang.reflect.Method;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
public class JsfInterface {

	String namespace;
	Class apiClass;
	private String apiClassName;
	private Method method;
	private String methodName;
	private Class[] paramTypes;
	private String[] paramTypesStrs;
	private HttpOptions httpOptions;
	@Builder.Default
	private boolean doRespLog = true;

}
