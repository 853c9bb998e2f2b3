/*
 * Declares a public class with no constants, fields or methods.
 */
package com.zalrorix.raindrop3.service.constant;

public class ModuleApiConstant {
}
