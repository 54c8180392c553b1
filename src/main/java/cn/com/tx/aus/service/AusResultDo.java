/*
 * Server reply passed from runnables to handlers in a Bundle. Its fields are set only by the
 * constructor.
 */
package cn.com.tx.aus.service;

import java.io.Serializable;

public class AusResultDo implements Serializable {
	private boolean error;
	private String errorMessage;
	/**
	 * Handlers treat null here as no result, even when error is false.
	 */
	private String resut;

	public AusResultDo(boolean error, String errorMessage, String resut) {
		this.error = error;
		this.errorMessage = errorMessage;
		this.resut = resut;
	}

	public boolean isError() { return error; }

	public String getErrorMessage() { return errorMessage; }

	public String getResut() { return resut; }
}
