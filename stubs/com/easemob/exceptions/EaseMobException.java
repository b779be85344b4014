package com.easemob.exceptions;

/** Stand-in for the chat SDK and its server (com.easemob): a failed chat call. */
public class EaseMobException extends Exception {
	public EaseMobException(String message) {
		super(message);
	}
}
