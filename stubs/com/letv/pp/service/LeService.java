// Stand-in for the LeTV p2p proxy service: only the local port of its play proxy (b), which MediaUtils reads.
package com.letv.pp.service;

public class LeService {
	public static int b;
}
