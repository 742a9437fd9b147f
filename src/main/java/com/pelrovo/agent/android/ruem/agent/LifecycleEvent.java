/*
 * Names the application and activity lifecycle points, from application create through activity
 * destroy.
 */
package com.pelrovo.agent.android.ruem.agent;

public enum LifecycleEvent {
	onApplicationCreate,
	onApplicationPostCreate,
	onActivityCreate,
	onActivityPostCreate,
	onActivityStart,
	onActivityRestart,
	onActivityResume,
	onActivityPostResume,
	onActivityPause,
	onActivityStop, onActivityDestroy;
/**
 * Lists every constant again in declaration order, the same order that values() returns.
 */
private static final LifecycleEvent[] VALUES=
    {onApplicationCreate, onApplicationPostCreate, onActivityCreate,  onActivityPostCreate, onActivityStart,
    onActivityRestart
	, onActivityResume, onActivityPostResume, onActivityPause, onActivityStop, onActivityDestroy};
}
