/*
 * Reports vocalizer failures as a TTSException, with an optional numeric error code.
 */
package com.syratec.tts.nvn;

import com.syratec.tts.TTSException;

/**
 * Exception raised by the Nuance speech vocalizer layer.
 */
public class VocalizerException extends TTSException
{
	private long errorCode;

	public VocalizerException(String message)
	{
		super(message);
	}

	public VocalizerException(Throwable cause)
	{
		super(cause);
	}

	public VocalizerException(String message, Throwable cause)
	{
		super(message, cause);
	}

	/**
	 * No constructor takes a code, so it stays 0 unless this setter is called.
	 */
	public void setErrorCode(long errorCode)
	{
		this.errorCode = errorCode;
	}

	/**
	 * @return the errorCode
	 */
	public long getErrorCode()
	{
		return errorCode;
	}
}
