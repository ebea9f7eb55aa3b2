package com.syratec.tts;

/**
 * Exception to indicate error arised when using text to speech conversion.
 */
public class TTSException extends Exception
{
	/**
	 * Constructs new TTS exception with specified message
	 * @param message the detail message
	 */
	public TTSException(String message)
	{
		super(message);
	}

	/**
	 * Constructs new TTS exception with specified cause
	 * @param cause the cause
	 */
	public TTSException(Throwable cause)
	{
		// With only a cause, the message becomes the cause's toString(), as Exception builds it.
		super(cause);
	}

	/**
	 * Constructs new TTS exception with specified message and cause
	 * @param message the message
	 * @param cause the cause
	 */
	public TTSException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
