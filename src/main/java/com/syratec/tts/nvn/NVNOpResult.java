package com.syratec.tts.nvn;

/**
 * Possible operation results/values from Nuance speech vocalizer API.
 */
enum NVNOpResult
{
	/**
	 * Each constant holds the code returned by the native API. Codes have gaps: 68–79, 92–99,
	 * 107–119, 125–129, 132–149 and 165–179 are unused. So ordinal() differs from the code, and
	 * conversion must go through getValue and fromValue.
	 */
	TTS_SUCCESS(0L), TTS_ERROR(1L), TTS_E_WRONG_STATE(2L), TTS_E_SYSTEMERROR(3L), TTS_E_INVALIDINST(4L),
	TTS_E_BADCOMMAND(5L), TTS_E_PARAMERROR(6L), TTS_E_OUTOFMEMORY(7L), TTS_E_INVALIDPARM(8L), TTS_E_MISSING_SL(
			9L), TTS_E_MISSING_FUNC(10L), TTS_E_BAD_LANG(11L), TTS_E_BAD_TYPE(12L), TTS_E_BAD_OUTPUT(
					13L), TTS_E_BAD_FREQ(14L), TTS_E_BAD_VOICE(15L), TTS_E_NO_MORE_MEMBERS(16L), TTS_E_NO_KEY(
							17L), TTS_E_KEY_EXISTS(18L), TTS_E_BAD_HANDLE(19L), TTS_E_TRANS_EMAIL(
									20L), TTS_E_NULL_STRING(21L), TTS_E_INTERNAL_ERROR(22L), TTS_E_NO_MATCH_FOUND(
											23L), TTS_E_NULL_POINTER(24L), TTS_E_BUF_TOO_SMALL(25L), TTS_W_UDCT_ALREADYLOADED(
													26L), TTS_E_UDCT_INVALIDHNDL(27L), TTS_E_UDCT_NOENTRY(
															28L), TTS_E_UDCT_MEMALLOC(29L), TTS_E_UDCT_DATAFAILURE(
																	30L), TTS_E_UDCT_FILEIO(31L), TTS_E_UDCT_INVALIDFILE(
																			32L), TTS_E_UDCT_MAXENTRIES(
																					33L), TTS_E_UDCT_MAXSOURCESPACE(
																							34L), TTS_E_UDCT_MAXDESTSPACE(
																									35L), TTS_E_UDCT_DUPLSOURCEWORD(
																											36L), TTS_E_UDCT_INVALIDENGHNDL(
																													37L), TTS_E_UDCT_MAXENG(
																															38L), TTS_E_UDCT_FULLENG(
																																	39L), TTS_E_UDCT_ALREADYINENG(
																																			40L), TTS_E_UDCT_OTHERUSER(
																																					41L), TTS_E_UDCT_INVALIDOPER(
																																							42L), TTS_E_UDCT_NOTLOADED(
																																									43L), TTS_E_UDCT_STILLINUSE(
																																											44L), TTS_E_UDCT_NOT_LOCAL(
																																													45L), TTS_E_UDCT_COULDNOTOPENFILE(
																																															46L), TTS_E_UDCT_FILEREADERROR(
																																																	47L), TTS_E_UDCT_FILEWRITEERROR(
																																																			48L), TTS_E_UDCT_WRONGTXTDCTFORMAT(
																																																					49L), TTS_E_UDCT_LANGUAGECONFLICT(
																																																							50L), TTS_E_UDCT_INVALIDENTRYDATA(
																																																									51L), TTS_E_UDCT_READONLY(
																																																											52L), TTS_E_UDCT_ACTIONNOTALLOWED(
																																																													53L), TTS_E_UDCT_BUSY(
																																																															54L), TTS_E_UDCT_PRIORITYINUSE(
																																																																	55L), TTS_E_UDCT_ALREADYENABLED(
																																																																			56L), TTS_E_MODULE_NOT_FOUND(
																																																																					57L), TTS_E_CONVERSION_FAILED(
																																																																							58L), TTS_E_OUT_OF_RANGE(
																																																																									59L), TTS_E_END_OF_INPUT(
																																																																											60L), TTS_E_NOT_COMPATIBLE(
																																																																													61L), TTS_E_INVALID_POINTER(
																																																																															62L), TTS_E_FEAT_EXTRACT(
																																																																																	63L), TTS_E_MAX_CHANNELS(
																																																																																			64L), TTS_E_ALREADY_DEFINED(
																																																																																					65L), TTS_E_NOT_FOUND(
																																																																																							66L), TTS_E_NO_INPUT_TEXT(
																																																																																									67L), TTS_E_NETWORK_PROBLEM(
																																																																																											80L), TTS_E_NETWORK_TIMEOUT(
																																																																																													81L), TTS_E_NETWORK_RETRANSMIT(
																																																																																															82L), TTS_E_NETWORK_FUNCTION_ERROR(
																																																																																																	83L), TTS_E_QUEUE_FULL(
																																																																																																			84L), TTS_E_QUEUE_EMPTY(
																																																																																																					85L), TTS_E_ENGINE_NOT_FOUND(
																																																																																																							86L), TTS_E_ENGINE_ALREADY_INITIALIZED(
																																																																																																									87L), TTS_E_ENGINE_ALREADY_UNINITIALIZED(
																																																																																																											88L), TTS_E_DICTIONARY_ALREADY_UNLOADING(
																																																																																																													89L), TTS_E_INSTANCE_BUSY(
																																																																																																															90L), TTS_E_NETWORK_INTERNAL_ERROR(
																																																																																																																	91L), TTS_E_NOTINITIALIZED(
																																																																																																																			100L), TTS_E_NETWORK_CONNECTIONREFUSED(
																																																																																																																					101L), TTS_E_NETWORK_OPENPORTFAILED(
																																																																																																																							102L), TTS_E_NETWORK_SENDFAILED(
																																																																																																																									103L), TTS_E_NETWORK_CONNECTIONCLOSED(
																																																																																																																											104L), TTS_E_ENGINE_OVERLOAD(
																																																																																																																													105L), TTS_E_UNKNOWN(
																																																																																																																															106L), TTS_E_LIC_NO_LICENSE(
																																																																																																																																	120L), TTS_E_LIC_LICENSE_ALLOCATED(
																																																																																																																																			121L), TTS_E_LIC_UNSUPPORTED(
																																																																																																																																					122L), TTS_E_LIC_LICENSE_FREED(
																																																																																																																																							123L), TTS_E_LIC_SYSTEM_ERROR(
																																																																																																																																									124L), TTS_W_WARNING(
																																																																																																																																											130L), TTS_W_ENDOFINPUT(
																																																																																																																																													131L), TTS_E_INET_FATAL(
																																																																																																																																															150L), TTS_E_INET_INPUTOUTPUT(
																																																																																																																																																	151L), TTS_E_INET_PLATFORM(
																																																																																																																																																			152L), TTS_E_INET_INVALID_PROP_NAME(
																																																																																																																																																					153L), TTS_E_INET_INVALID_PROP_VALUE(
																																																																																																																																																							154L), TTS_E_INET_NON_FATAL(
																																																																																																																																																									155L), TTS_E_INET_WOULD_BLOCK(
																																																																																																																																																											156L), TTS_E_INET_EXCEED_MAXSIZE(
																																																																																																																																																													157L), TTS_E_INET_NOT_ENTRY_LOCKED(
																																																																																																																																																															158L), TTS_E_INET_NOT_ENTRY_CREATED(
																																																																																																																																																																	159L), TTS_E_INET_UNSUPPORTED(
																																																																																																																																																																			160L), TTS_E_INET_UNMAPPED(
																																																																																																																																																																					161L), TTS_E_INET_FETCH_TIMEOUT(
																																																																																																																																																																							162L), TTS_E_INET_FETCH_ERROR(
																																																																																																																																																																									163L), TTS_E_INET_NOT_MODIFIED(
																																																																																																																																																																											164L), TTS_E_SSML_PARSE_ERROR(
																																																																																																																																																																													180L);

	private final long value;

	private NVNOpResult(long value)
	{
		this.value = value;
	}

	public long getValue()
	{
		return value;
	}

	/**
	 * A linear scan over all constants. A code not listed here gives null, so callers must allow
	 * for it.
	 */
	public static NVNOpResult fromValue(long value)
	{
		for (NVNOpResult res: NVNOpResult.values())
			if (res.getValue() == value) return res;
		return null;
	}
}
