package com.syratec.tts;

/**
 * Supported output audio formats.
 */
public enum AudioFormat
{
	/**
	 * 16-bit linear PCM.
	 */
	PCM,
	/**
	 * MU-LAW compressed 8-bit samples.
	 */
	MULAW,
	/**
	 * A-LAW compressed 8-bit samples.
	 */
	ALAW
}
