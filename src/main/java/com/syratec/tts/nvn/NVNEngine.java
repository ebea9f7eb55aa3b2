package com.syratec.tts.nvn;

import com.syratec.tts.TTSEngine;

import java.util.Arrays;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implementation of {@link TTSEngine} using Nuance speech vocalizer.
 * TTS engine never created directly, one has to use {@link NVNManager} to create engine.
 * One engine can process only one text one time.
 * One engine can be used repeatedly to process text one by one.
 * Engine should be closed after using to free related resources.
 */
public final class NVNEngine implements TTSEngine
{
	/**
	 * Possible transformation states.
	 */
	public enum State
	{
		/**
		 * Initial state before transformation process has not started.
		 */
		IDLE,
		/**
		 * Speech transformation is in progress. Only one transformation is allowed simultaneously.
		 */
		TRANSFORMING,
		/**
		 * Converter is closed, all subsequent transformation calls are prohibited.
		 */
		CLOSED
	}

	private final NVNInstance instance;
	private final NVNVoice voice;
	private final NVNOutputType outputType;

	private final Lock lock;
	private final Condition available;
	private final OutputCallback callback;

	/**
	 * Filled by the native callback through onData while Vocalizer.process runs. It is volatile so
	 * bytes written from the callback thread are visible here.
	 */
	private volatile byte[] resultAudio = new byte[0];
	private volatile State state;

	private static final class DataCallback implements OutputCallback
	{
		private final NVNEngine consumer;

		public DataCallback(NVNEngine consumer)
		{
			this.consumer = consumer;
		}

		@Override
		public void onData(byte[] data, NVNOutputType outputType)
		{
			consumer.onData(data, outputType);
		}

		@Override
		public void onFinished()
		{
			consumer.onFinished();
		}
	}

	/**
	 * Creates new instance.
	 * @param voice the voice
	 * @param outputType the output type
	 * @throws VocalizerException if engine cannot be created, for ex. because of required voice is not
	 * supported within specified manager instance
	 */
	NVNEngine(NVNVoice voice, NVNOutputType outputType) throws VocalizerException
	{
		instance = new NVNInstance();
		this.voice = voice;
		this.outputType = outputType;
		this.lock = new ReentrantLock();
		this.available = lock.newCondition();
		this.callback = new DataCallback(this);

		// The instance is passed in empty for the native open. If open fails, the constructor
		// throws before state is set, so no engine is handed out.
		NVNOpResult result = Vocalizer.open(voice, outputType, callback, instance);
		if (result != NVNOpResult.TTS_SUCCESS)
			throw new VocalizerException("Failed to open new TTS engine: " + result);

		this.state = State.IDLE;
	}

	@Override
	public byte[] transform(byte[] text, String contentType) throws VocalizerException
	{
		lock.lock();
		try
		{
			if (state == State.CLOSED) throw new IllegalStateException("NVNEngine has been closed");
			// A second caller blocks here until the running transform returns. If the engine is
			// closed while it waits, that caller gets IllegalStateException.
			if (state == State.TRANSFORMING)
				try
				{
					while (state != State.IDLE)
					{
						available.await();
						if (state == State.CLOSED) throw new IllegalStateException("NVNEngine has been closed");
					}
				}
				catch (InterruptedException e)
				{
					throw new IllegalStateException("Unable to proceed transformation", e);
				}
			// The state is claimed under the lock, but the lock is released before the native
			// call. This lets stop() take the lock and halt a running conversion. Audio left by a
			// failed conversion is dropped here.
			resultAudio = new byte[0];
			state = State.TRANSFORMING;
		}
		finally
		{
			lock.unlock();
		}

		try
		{
			NVNOpResult result = Vocalizer.process(instance, text, contentType);
			if (result != NVNOpResult.TTS_SUCCESS)
				throw new VocalizerException("Failed to convert text to speech: " + result);
			// The buffer is taken and then reset, so the next transform starts with no leftover
			// audio.
			byte[] audio = Arrays.copyOf(resultAudio, resultAudio.length);
			resultAudio = new byte[0];
			return audio;
		}
		finally
		{
			lock.lock();
			try
			{
				// This runs on success and on failure alike, so one failed conversion never leaves
				// the engine stuck in TRANSFORMING. It wakes waiters in transform and close.
				state = State.IDLE;
				available.signalAll();
			}
			finally
			{
				lock.unlock();
			}
		}

	}

	@Override
	public void stop() throws VocalizerException
	{
		lock.lock();
		try
		{
			// Only a running conversion is stopped. TTS_E_WRONG_STATE is accepted because the
			// native side may finish just before state returns to IDLE.
			if (state == State.CLOSED || state == State.IDLE) return;

			NVNOpResult result = Vocalizer.stop(instance);
			if (result != NVNOpResult.TTS_SUCCESS && result != NVNOpResult.TTS_E_WRONG_STATE)
				throw new VocalizerException("Failed to stop TTS engine: " + result);
		}
		finally
		{
			lock.unlock();
		}
	}

	@Override
	public void close() throws VocalizerException
	{
		lock.lock();
		try
		{
			if (state == State.CLOSED) return;

			if (state == State.TRANSFORMING)
				try
				{
					// Waits for the running transform to finish. If another close completes
					// meanwhile, this one returns without closing twice.
					for (;;)
					{
						if (state == State.IDLE) break;
						if (state == State.CLOSED) return;
						available.await();
					}
				}
				catch (InterruptedException e)
				{
					throw new IllegalStateException("Unable to proceed close", e);
				}

			NVNOpResult result = Vocalizer.close(instance);
			if (result != NVNOpResult.TTS_SUCCESS)
				throw new VocalizerException("Failed to close TTS engine: " + result);
			// CLOSED is set only after a successful native close. A failed close leaves the state
			// unchanged, so close can be called again.
			state = State.CLOSED;
		}
		finally
		{
			// Waiters are woken even when close throws. Each re-checks the state itself.
			available.signalAll();
			lock.unlock();
		}
	}

	/**
	 * @return the state
	 */
	public State getState()
	{
		return state;
	}

	public NVNVoice getVoice()
	{
		return voice;
	}

	public NVNOutputType geOutputType()
	{
		return outputType;
	}

	@Override
	public String toString()
	{
		return new StringBuilder("NVNEngine")
			.append("[").append(instance).append(" ").append(outputType).append(" ").append(voice).append("]")
			.toString();
	}

	/**
	 * Every chunk copies the whole buffer so far. Three 160-byte chunks copy 160, 320 and 480
	 * bytes. The outputType argument is not used.
	 */
	private void onData(byte[] data, NVNOutputType outputType)
	{
		byte[] temp = new byte[resultAudio.length + data.length];
		System.arraycopy(resultAudio, 0, temp, 0, resultAudio.length);
		System.arraycopy(data, 0, temp, resultAudio.length, data.length);
		resultAudio = temp;
	}

	private void onFinished()
	{
	}
}
