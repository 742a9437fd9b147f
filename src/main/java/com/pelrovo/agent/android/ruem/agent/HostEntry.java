package com.pelrovo.agent.android.ruem.agent;

/**
 * Container class for host and port pair.
 */
public class HostEntry {
	public String host;
	public int port;
}
