/*
 * Declares the static native entry points of the vocalizer library and loads that library once.
 * Each native call returns an NVNOpResult status that callers compare with TTS_SUCCESS before
 * trusting the output arguments they passed in.
 */
package com.syratec.tts.nvn;

import java.util.Map;
import java.util.Set;

/**
 * Native bindings to the Nuance speech vocalizer.
 */
final class Vocalizer
{
	public static final String NVE2JAVA_LIB = "nve2java";

	private static boolean LOADED = false;

	/**
	 * Synchronized with the LOADED flag, so concurrent first calls load the library only once. On
	 * failure LOADED stays false and a later call tries again. Throwable is caught because a
	 * failed System.loadLibrary throws errors such as UnsatisfiedLinkError, which are wrapped here
	 * as a checked exception.
	 */
	static synchronized void loadLibrary() throws VocalizerException
	{
		if (!LOADED)
			try
			{
				System.loadLibrary(NVE2JAVA_LIB);
				LOADED = true;
			}
			catch (Throwable e)
			{
				throw new VocalizerException("Failed to load native API", e);
			}
	}

	static native NVNOpResult init(final String config) throws VocalizerException;

	static native NVNOpResult terminate() throws VocalizerException;

	/**
	 * NVNManager passes a fresh set and then returns a copy of it, so it relies on this call to
	 * add the voices to the given set.
	 */
	static native NVNOpResult getVoices(final Set<? super NVNVoice> voices) throws VocalizerException;

	static native NVNOpResult open(
		final NVNVoice voice,
		final NVNOutputType outputType,
		final OutputCallback callback,
		final NVNInstance instance)
		throws VocalizerException;

	static native NVNOpResult getSupportedParameters(
		final NVNInstance instance,
		final boolean all,
		final Set<String> names)
		throws VocalizerException;

	static native NVNOpResult setParameters(
		final NVNInstance instance,
		final Map<String, String> parameters)
		throws VocalizerException;

	static native NVNOpResult getParameters(
		final NVNInstance instance,
		final Map<String, String> parameters)
		throws VocalizerException;

	static native NVNOpResult processWithParameters(
		final NVNInstance instance,
		final byte[] text,
		final String contentType,
		final Map<String, String> parameters)
		throws VocalizerException;

	static native NVNOpResult process(
		final NVNInstance instance,
		final byte[] text,
		final String contentType)
		throws VocalizerException;

	/**
	 * NVNEngine accepts TTS_E_WRONG_STATE from this call as well as TTS_SUCCESS.
	 */
	static native NVNOpResult stop(final NVNInstance instance) throws VocalizerException;

	static native NVNOpResult close(final NVNInstance instance) throws VocalizerException;
}
