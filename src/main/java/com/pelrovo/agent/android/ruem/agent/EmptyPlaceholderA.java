/*
 * Empty public class that declares no fields, methods or constructors.
 */
package com.pelrovo.agent.android.ruem.agent;

public class EmptyPlaceholderA{
}
