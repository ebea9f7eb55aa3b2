/*
 * Maps each native vocalizer output code to the public AudioFormat it produces, so NVNManager can
 * turn a requested format into the type given to the native open call.
 */
package com.syratec.tts.nvn;

import com.syratec.tts.AudioFormat;

/**
 * Supported Nuance speech vocalizer output audio formats.
 */
enum NVNOutputType
{
	TTS_LINEAR_16BIT(0, AudioFormat.PCM), TTS_MULAW_8BIT(1, AudioFormat.MULAW), TTS_ALAW_8BIT(2, AudioFormat.ALAW);

	private final int value;
	private final AudioFormat format;

	private NVNOutputType(int value, AudioFormat format)
	{
		this.value = value;
		this.format = format;
	}

	public int getValue()
	{
		return value;
	}

	public AudioFormat toAudioFormat()
	{
		return format;
	}

	/**
	 * Both lookups scan every constant and return null when none matches, including for a null
	 * argument.
	 */
	public static NVNOutputType fromValue(int value)
	{
		for (NVNOutputType type: values())
			if (value == type.value) return type;
		return null;
	}

	public static NVNOutputType fromAudioFormat(AudioFormat format)
	{
		for (NVNOutputType type: values())
			if (format == type.format) return type;
		return null;
	}
}
