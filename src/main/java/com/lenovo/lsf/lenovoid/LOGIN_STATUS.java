package com.lenovo.lsf.lenovoid;

/**
 * Whether a Lenovo ID account is signed in.
 */
public enum LOGIN_STATUS {
	ONLINE,
	OFFLINE
}
