/*
 * Stand-in for the com.mato.sdk APM/proxy SDK, which no registry serves: marks a class that the
 * SDK's build step rewrote. It has no effect here.
 */
package com.mato.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
