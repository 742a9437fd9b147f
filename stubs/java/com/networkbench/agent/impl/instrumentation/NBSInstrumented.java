/*
 * Stand-in for the Tingyun APM agent (com.networkbench), which no registry serves: marks a class
 * that the agent's build step rewrote. It has no effect here.
 */
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface NBSInstrumented {
}
