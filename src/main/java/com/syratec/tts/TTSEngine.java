package com.syratec.tts;

/**
 * TTS engine never creates directly, one has to use {@link TTSManager} to create engine.
 * One engine can process only one text one time and it is not a thread safe.
 * One engine can be used repeatedly to process text one by one.
 * Engine should be closed after using to free related resources.
 */
public interface TTSEngine extends AutoCloseable
{
	/**
	 * Processes specified text and return audio bytes.
	 * @param text the text
	 * @param contentType the text content type
	 * @return generated audio bytes
	 * @throws TTSException if failed to transform specified text to audio
	 * brcause of underlying API or IO error
	 * @throws IllegalStateException if the engine is closed or waiting for it
	 * has been interrupted
	 */
	byte[] transform(byte[] text, String contentType) throws TTSException;

	/**
	 * Restated only to narrow the checked exception to TTSException, so callers need not catch a
	 * plain Exception.
	 */
	@Override
	void close() throws TTSException;

	/**
	 * @throws TTSException if failed to stop conversion because of underlying
	 * API or IO error
	 */
	void stop() throws TTSException;
}
