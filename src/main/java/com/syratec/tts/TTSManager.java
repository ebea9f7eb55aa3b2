package com.syratec.tts;

import java.util.Set;

/**
 * TTS manager is responsible for creating {@link TTSEngine} instances.
 * Usually there is only one instance of manager per application.
 * Thus client should take care of managing just one instance of this class.
 * One manager can create many engine instances.
 * Manager should be terminated when not needed.
 */
public interface TTSManager
{
	/**
	 * Creates new text to speech conversion engine.
	 * @param voice the voice to be used for generated audio
	 * @param format the audio format
	 * @return new instance of TTS engine
	 * @throws TTSException if engine cannot be created due to unsupported voice or
	 * any failures from underlying API
	 * @throws IllegalStateException if the manager is terminated ({@link #terminate()} method has been called)
	 * @throws IllegalArgumentException if the required voice is not supported
	 */
	TTSEngine createTTSEngine(TTSVoice voice, AudioFormat format) throws TTSException;

	/**
	 * Gets list of all supported voices.
	 * @return the list of all supported voices
	 * @throws TTSException if voices cannot be retrieved because of underlying API errors
	 */
	Set<TTSVoice> listVoices() throws TTSException;

	/**
	 * Terminates the manager.
	 * After termination engines can no longer be created
	 * (will throw IllegalStateException)
	 * @throws TTSException in case of underlying API errors
	 */
	void terminate() throws TTSException;
}
