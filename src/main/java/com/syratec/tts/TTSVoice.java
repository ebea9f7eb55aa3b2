package com.syratec.tts;

/**
 * Voice used for synthesized audio
 */
public interface TTSVoice
{
	/**
	 * Gets language of the voice.
	 * @return the language of the voice
	 */
	String getLanguage();

	/**
	 * Gets IETF language for the voice.
	 * @return IETF language for the voice
	 */
	String getLanguageIETF();

	/**
	 * Gets name of the voice.
	 * @return the name of the voice
	 */
	String getName();

	/**
	 * Gets age marker associated with a voice.
	 * @return the age marker associated with a voice
	 */
	String getAge();

	/**
	 * Gets gender marker associated with a voice.
	 * @return the gender marker associated with a voice
	 */
	String getGender();

	/**
	 * Gets frequency in Hertz.
	 * @return frequency in Hertz.
	 */
	int getFrequency();
}
