package com.syratec.tts.nvn;

/**
 * Receives audio produced by the native vocalizer.
 */
interface OutputCallback
{
	/**
	 * Called by the native vocalizer for each audio chunk. NVNEngine appends chunks in call order.
	 */
	void onData(byte[] data, NVNOutputType outputType);

	void onFinished();
}
