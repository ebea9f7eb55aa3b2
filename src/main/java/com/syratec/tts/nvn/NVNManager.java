package com.syratec.tts.nvn;

import com.syratec.tts.AudioFormat;
import com.syratec.tts.TTSManager;
import com.syratec.tts.TTSVoice;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Nuance Vocalizer for network (NVN) manager, which is responsible for creating {@link NVNEngine} instances.
 * Usually there is only one instance of manager per application.
 * One manager can create many engine instances.
 * Manager should be terminated when not needed.
 */
public final class NVNManager implements TTSManager
{
	/**
	 * Shared by every caller of create(). terminate() sets it back to null, so a later create()
	 * builds a fresh manager.
	 */
	private static NVNManager MANAGER = null;
	private static final Lock LOCK = new ReentrantLock();

	private Set<NVNVoice> voices;

	private NVNManager() throws VocalizerException
	{
		Vocalizer.loadLibrary();
		NVNOpResult result = Vocalizer.init(null);
		if (result != NVNOpResult.TTS_SUCCESS)
			throw new VocalizerException("Failed to create NVN manager: " + result);
		this.voices = new LinkedHashSet<NVNVoice>();
	}

	/**
	 * Creates new NVN manager or use already existing one (singleton pattern).
	 * @return new NVNManager instance.
	 * @throws VocalizerException if manager cannot be created because of underlying API error
	 */
	public static NVNManager create() throws VocalizerException
	{
		LOCK.lock();
		try
		{
			if (MANAGER == null) MANAGER = new NVNManager();
			return MANAGER;
		}
		finally
		{
			LOCK.unlock();
		}
	}

	@Override
	public NVNEngine createTTSEngine(TTSVoice voice, AudioFormat outputFormat) throws VocalizerException
	{
		LOCK.lock();
		try
		{
			// A manager kept from before terminate stays terminated after a later create().
			if (MANAGER != this) throw new IllegalStateException("Manager has been terminated");
			// Voices are fetched lazily on the first engine request. The nested lock in listVoices
			// is reentrant, so the call does not deadlock.
			if (voices.isEmpty()) listVoices();

			for (NVNVoice v: voices)
				if (v.equals(voice))
					return new NVNEngine(v, NVNOutputType.fromAudioFormat(outputFormat));

			throw new IllegalArgumentException("Specified voice is not supported: " + voice);
		}
		finally
		{
			LOCK.unlock();
		}
	}

	@Override
	public Set<TTSVoice> listVoices() throws VocalizerException
	{
		LOCK.lock();
		try
		{
			// The cache is replaced before the native fill. If getVoices fails, the cache keeps
			// whatever was added.
			voices = new LinkedHashSet<NVNVoice>();
			NVNOpResult result = Vocalizer.getVoices(voices);
			if (result != NVNOpResult.TTS_SUCCESS)
				throw new VocalizerException("Failed to get voices: " + result);
			// A copy is returned so callers cannot change the cached set. It is taken under the
			// lock, so no other listVoices replaces or fills the set meanwhile.
			return new LinkedHashSet<TTSVoice>(voices);
		}
		finally
		{
			LOCK.unlock();
		}
	}

	@Override
	public void terminate() throws VocalizerException
	{
		LOCK.lock();
		try
		{
			if (MANAGER == this)
			{
				NVNOpResult result = Vocalizer.terminate();
				if (result != NVNOpResult.TTS_SUCCESS)
					throw new VocalizerException("Failed to terminate NVN manager: " + result);
				MANAGER = null;
			}
		}
		finally
		{
			LOCK.unlock();
		}
	}
}
