/*
 * Checks the library's manager and engines end to end against the installed voices: one shared
 * manager, voice listing, engine creation, the size of the audio in each format, stopping and
 * closing engines while a transform runs on another thread, and recovery after termination and
 * errors. The tests share the manager that create() returns, so each test ends by terminating it
 * and the next create() starts a new one. Sizes are compared within a tolerance of one twentieth,
 * since repeated texts do not give identical audio.
 */
package com.syratec.tts.nvn;

import static org.junit.jupiter.api.Assertions.*;

import com.syratec.tts.AudioFormat;
import com.syratec.tts.TTSEngine;
import com.syratec.tts.TTSException;
import com.syratec.tts.TTSVoice;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the library, run as a caller runs them: through NVNManager.create() and the native
 * library on java.library.path.
 */
class NVNManagerTest
{
	/**
	 * Second argument to transform for plain text; it names UTF-8 to match how speak() encodes the
	 * text.
	 */
	private static final String TEXT = "text/plain;charset=utf-8";
	private static final String HELLO = "Hello world, this is a test.";

	@AfterEach
	void terminate() throws TTSException
	{
		// Ends whichever manager is current, so no test sees engines or state left by the one
		// before.
		NVNManager.create().terminate();
	}

	private static TTSVoice english(NVNManager manager) throws TTSException
	{
		// Returns the first en-GB voice the set yields; with none installed the test fails through
		// the AssertionError.
		for (TTSVoice voice: manager.listVoices())
			if (voice.getLanguageIETF().equals("en-GB")) return voice;
		throw new AssertionError("no en-GB voice");
	}

	private static byte[] speak(TTSEngine engine, String text, String contentType) throws TTSException
	{
		return engine.transform(text.getBytes(StandardCharsets.UTF_8), contentType);
	}

	private static String longText()
	{
		// Thirty copies of a 64-character sentence, 1920 characters, long enough that a transform
		// can be caught while it runs.
		return "This is a long sentence that keeps the engine busy for a while. ".repeat(30);
	}

	/** Starts a transform of the long text on another thread and returns once it is running. */
	private static Future<byte[]> transformLongText(NVNEngine engine) throws InterruptedException
	{
		// Supplier cannot throw checked exceptions, so a TTSException is wrapped and reaches the
		// caller as an ExecutionException from get().
		Future<byte[]> running = CompletableFuture.supplyAsync(() ->
		{
			try
			{
				return speak(engine, longText(), TEXT);
			}
			catch (TTSException e)
			{
				throw new IllegalStateException(e);
			}
		});
		while (engine.getState() != NVNEngine.State.TRANSFORMING) Thread.sleep(1);
		return running;
	}

	@Test
	void createHandsOutOneSharedManager() throws TTSException
	{
		assertSame(NVNManager.create(), NVNManager.create());
	}

	@Test
	void listVoicesGivesVoicesWithAllFieldsSet() throws TTSException
	{
		Set<TTSVoice> voices = NVNManager.create().listVoices();
		assertFalse(voices.isEmpty());
		for (TTSVoice voice: voices)
		{
			assertNotNull(voice.getName());
			assertNotNull(voice.getLanguage());
			assertNotNull(voice.getLanguageIETF());
			assertNotNull(voice.getAge());
			assertNotNull(voice.getGender());
			assertTrue(voice.getFrequency() > 0);
		}
	}

	@Test
	void createTTSEngineTakesAnyEqualVoice() throws TTSException
	{
		NVNManager manager = NVNManager.create();
		TTSVoice listed = english(manager);
		// The copy leaves three arguments null and is a new object, yet the manager must accept
		// it, so voices are matched by equality, not identity.
		TTSVoice copy = new NVNVoice(null, listed.getName(), listed.getLanguage(), listed.getLanguageIETF(), null,
			listed.getAge(), listed.getGender(), null, listed.getFrequency());
		try (NVNEngine engine = manager.createTTSEngine(copy, AudioFormat.ALAW))
		{
			assertEquals(listed, engine.getVoice());
			assertEquals(AudioFormat.ALAW, engine.geOutputType().toAudioFormat());
		}
	}

	@Test
	void transformGivesTheAudioOfEachTextInTheEngineFormat() throws TTSException
	{
		NVNManager manager = NVNManager.create();
		TTSVoice voice = english(manager);
		try (TTSEngine pcm = manager.createTTSEngine(voice, AudioFormat.PCM);
			TTSEngine mulaw = manager.createTTSEngine(voice, AudioFormat.MULAW);
			TTSEngine alaw = manager.createTTSEngine(voice, AudioFormat.ALAW))
		{
			byte[] linear = speak(pcm, HELLO, TEXT);
			assertTrue(linear.length > 10000);
			// eSpeak NG carries some state from one text to the next, which moves a few samples.
			assertEquals(linear.length, speak(pcm, HELLO, TEXT).length, linear.length / 20);
			// Mu-law and A-law use one byte per sample against two for PCM, so PCM audio is about
			// twice as long: 100000 bytes of PCM should match about 50000 of mu-law, give or take
			// 5000.
			assertEquals(linear.length, 2 * speak(mulaw, HELLO, TEXT).length, linear.length / 20);
			assertEquals(linear.length, 2 * speak(alaw, HELLO, TEXT).length, linear.length / 20);
			byte[] ssml = speak(pcm, "<speak>" + HELLO + "<break time=\"1s\"/></speak>", "application/synthesis+ssml");
			// At two bytes per sample that break is 22050 samples; the 30000 bound leaves room for
			// the variation between runs.
			assertTrue(ssml.length > linear.length + 30000, "a one second break adds 44100 bytes");
		}
	}

	@Test
	void stopHaltsARunningTransform() throws Exception
	{
		NVNManager manager = NVNManager.create();
		try (NVNEngine engine = manager.createTTSEngine(english(manager), AudioFormat.MULAW))
		{
			// Stopping an idle engine must do nothing harmful; the transforms after it still run
			// in full.
			engine.stop();
			int hello = speak(engine, HELLO, TEXT).length;
			int whole = speak(engine, longText(), TEXT).length;
			Future<byte[]> running = transformLongText(engine);
			Thread.sleep(50);
			engine.stop();
			// The stop cut the transform short, so well under half of the full audio came back.
			assertTrue(running.get().length < whole / 2);
			// A stop does not carry over: the next transform gives full-length audio again.
			assertEquals(hello, speak(engine, HELLO, TEXT).length, hello / 20);
		}
	}

	@Test
	void closeWaitsForARunningTransformAndEndsTheEngine() throws Exception
	{
		NVNManager manager = NVNManager.create();
		NVNEngine engine = manager.createTTSEngine(english(manager), AudioFormat.MULAW);
		Future<byte[]> running = transformLongText(engine);
		// close() waits for the running transform, so the future holds the whole text.
		engine.close();
		// The whole long text: about 2.2 MB of mu-law audio.
		assertTrue(running.get().length > 2000000);
		assertEquals(NVNEngine.State.CLOSED, engine.getState());
		// A second close() and a stop() on a closed engine must not throw; only a transform is
		// refused.
		engine.close();
		engine.stop();
		assertThrows(IllegalStateException.class, () -> speak(engine, HELLO, TEXT));
	}

	@Test
	void terminateEndsTheManagerAndCreateGivesAFreshOne() throws TTSException
	{
		NVNManager old = NVNManager.create();
		TTSVoice voice = english(old);
		old.terminate();
		assertThrows(IllegalStateException.class, () -> old.createTTSEngine(voice, AudioFormat.PCM));

		NVNManager fresh = NVNManager.create();
		assertNotSame(old, fresh);
		// A terminated manager stays unusable after a new one exists, and terminating it again
		// must not throw.
		assertThrows(IllegalStateException.class, () -> old.createTTSEngine(voice, AudioFormat.PCM));
		old.terminate();
		try (TTSEngine engine = fresh.createTTSEngine(voice, AudioFormat.PCM))
		{
			assertTrue(speak(engine, HELLO, TEXT).length > 0);
		}
	}

	@Test
	void errorsLeaveTheManagerAndTheEngineUsable() throws TTSException
	{
		NVNManager manager = NVNManager.create();
		TTSVoice voice = english(manager);
		TTSVoice unknown = new NVNVoice(null, "nobody", voice.getLanguage(), voice.getLanguageIETF(), null,
			voice.getAge(), voice.getGender(), null, voice.getFrequency());
		assertThrows(IllegalArgumentException.class, () -> manager.createTTSEngine(unknown, AudioFormat.PCM));
		try (TTSEngine engine = manager.createTTSEngine(voice, AudioFormat.PCM))
		{
			// An unsupported content type fails this transform only; the engine keeps working.
			assertThrows(VocalizerException.class, () -> speak(engine, HELLO, "text/html"));
			assertTrue(speak(engine, HELLO, TEXT).length > 0);
		}
	}
}
