import com.syratec.tts.AudioFormat;
import com.syratec.tts.TTSEngine;
import com.syratec.tts.TTSException;
import com.syratec.tts.TTSVoice;
import com.syratec.tts.nvn.NVNManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Example of the library: with no arguments it lists the voices; with a voice name, a format (PCM,
 * MULAW or ALAW), a text and a file it speaks the text into that file as raw audio.
 */
public class Speak
{
	/**
	 * Runs the example.
	 * @param args nothing, or the voice name, the format, the text and the output file
	 * @throws IOException if the audio cannot be written
	 */
	public static void main(String[] args) throws IOException
	{
		try
		{
			NVNManager manager = NVNManager.create();
			try
			{
				if (args.length == 0)
					for (TTSVoice voice: manager.listVoices())
						System.out.println(voice.getName() + "\t" + voice.getLanguageIETF() + "\t"
							+ voice.getGender() + "\t" + voice.getFrequency() + " Hz");
				else
					speak(manager, args[0], AudioFormat.valueOf(args[1]), args[2], Path.of(args[3]));
			}
			finally
			{
				manager.terminate();
			}
		}
		catch (TTSException | IllegalArgumentException e)
		{
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}

	private static void speak(NVNManager manager, String name, AudioFormat format, String text, Path file)
		throws TTSException, IOException
	{
		// A name that is no voice leaves null, which the manager refuses as an unsupported voice.
		TTSVoice voice = null;
		for (TTSVoice v: manager.listVoices())
			if (v.getName().equals(name)) voice = v;
		try (TTSEngine engine = manager.createTTSEngine(voice, format))
		{
			byte[] audio = engine.transform(text.getBytes(StandardCharsets.UTF_8), "text/plain;charset=utf-8");
			Files.write(file, audio);
			System.out.println("Wrote " + audio.length + " bytes to " + file);
		}
	}
}
