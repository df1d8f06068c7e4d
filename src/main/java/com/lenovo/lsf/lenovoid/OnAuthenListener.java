package com.lenovo.lsf.lenovoid;

/**
 * Told when a sign-in has finished; on success info is the ticket.
 */
public interface OnAuthenListener {

	void onFinished(boolean success, String info);
}
