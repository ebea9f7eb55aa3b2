/*
 * Holds the fields of one vocalizer voice and makes it equal to any TTSVoice with the same six
 * public properties. NVNManager uses this to match a caller's voice against the cached voice list
 * before opening an engine.
 */
package com.syratec.tts.nvn;

import com.syratec.tts.TTSVoice;

/**
 * Implementation of {@link TTSVoice} using Nuance speech vocalizer.
 */
public final class NVNVoice implements TTSVoice
{
	private final String version;
	private final String lang;
	private final String langIETF;
	private final String langTLW;
	private final String voice;
	private final String age;
	private final String gender;
	private final String voiceModel;
	private final int freq;

	private volatile int hashCode;

	public NVNVoice(
			String version,
			String voice,
			String lang,
			String langIETF,
			String langTLW,
			String age,
			String gender,
			String voiceModel,
			int freq)
	{
		this.version = version;
		this.voice = voice;
		this.lang = lang;
		this.langIETF = langIETF;
		this.langTLW = langTLW;
		this.age = age;
		this.gender = gender;
		this.voiceModel = voiceModel;
		this.freq = freq;
	}

	/**
	 * @return the version
	 */
	public String getVersion()
	{
		return version;
	}

	/**
	 * @return the lang
	 */
	@Override
	public String getLanguage()
	{
		return lang;
	}

	/**
	 * @return the langIETF
	 */
	@Override
	public String getLanguageIETF()
	{
		return langIETF;
	}

	/**
	 * @return the langTLW
	 */
	public String getLanguageTLW()
	{
		return langTLW;
	}

	/**
	 * @return the voice
	 */
	@Override
	public String getName()
	{
		return voice;
	}

	/**
	 * @return the age
	 */
	@Override
	public String getAge()
	{
		return age;
	}

	/**
	 * @return the gender
	 */
	@Override
	public String getGender()
	{
		return gender;
	}

	/**
	 * @return the voiceModel
	 */
	public String getVoiceModel()
	{
		return voiceModel;
	}

	/**
	 * @return the freq
	 */
	@Override
	public int getFrequency()
	{
		return freq;
	}

	/**
	 * Only IETF language, name, language, frequency, gender and age are compared, so voices that
	 * differ only in version, langTLW or voiceModel are equal. The other voice's getters are
	 * called before equals, so a null from any of them throws NullPointerException.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (!(obj instanceof TTSVoice)) return false;

		TTSVoice ttsVoice = (TTSVoice) obj;
		return ttsVoice.getLanguageIETF().equals(langIETF)
				&& ttsVoice.getName().equals(voice)
				&& ttsVoice.getLanguage().equals(lang)
				&& ttsVoice.getFrequency() == freq
				&& ttsVoice.getGender().equals(gender)
				&& ttsVoice.getAge().equals(age);
	}

	/**
	 * Hashes the same six fields that equals compares, so equal NVNVoice objects hash alike. The
	 * value is cached in a volatile field, where 0 means not yet computed; a hash that truly comes
	 * out as 0 is simply recomputed on each call. Any null field throws NullPointerException here.
	 */
	@Override
	public int hashCode()
	{
		int result = hashCode;
		if (result == 0)
		{
			result = 17;
			result = 31 * result + langIETF.hashCode();
			result = 31 * result + voice.hashCode();
			result = 31 * result + lang.hashCode();
			result = 31 * result + freq;
			result = 31 * result + gender.hashCode();
			result = 31 * result + age.hashCode();
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString()
	{
		return new StringBuilder(voice)
			.append("[").append(version).append(" ").append(voiceModel).append(" ")
			.append(freq).append("HZ").append(" ").append(lang).append(" ").append(langIETF)
			.append(" ").append(langTLW).append(" ").append(age).append(" ").append(gender).append("]")
			.toString();
	}
}
