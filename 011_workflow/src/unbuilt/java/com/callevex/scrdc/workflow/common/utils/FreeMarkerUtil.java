/*
 * Declares a public class that has no fields, constructors or methods.
 */
package com.callevex.scrdc.workflow.common.utils;

public class FreeMarkerUtil {

}
