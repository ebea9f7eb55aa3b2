/*
 * Stand-in for nve2java, the native vocalizer library (Nuance Vocalizer for Network and its JNI
 * bridge), which can't be had here. It carries the natives of com.syratec.tts.nvn.Vocalizer that
 * the Java code calls and hands the speech itself to eSpeak NG, run in synchronous mode. eSpeak NG
 * is one engine for the process, so every call into it is serialised.
 */
#include <ctype.h>
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <espeak-ng/speak_lib.h>

/* NVNOpResult codes */
#define TTS_SUCCESS 0
#define TTS_E_WRONG_STATE 2
#define TTS_E_SYSTEMERROR 3
#define TTS_E_INVALIDINST 4
#define TTS_E_OUTOFMEMORY 7
#define TTS_E_BAD_TYPE 12
#define TTS_E_BAD_OUTPUT 13
#define TTS_E_BAD_VOICE 15
#define TTS_E_NOTINITIALIZED 100

/* NVNOutputType values */
#define TTS_LINEAR_16BIT 0
#define TTS_MULAW_8BIT 1
#define TTS_ALAW_8BIT 2

/* The state of one NVNInstance, its handle. */
typedef struct
{
	char *voice;
	int type;
	jobject outputType;
	jobject callback;
	/* Set while process runs and read by stop on other threads, through atomic builtins. */
	int processing;
	int stopping;
	/* The environment of the thread in process, and the callback's onData. */
	JNIEnv *env;
	jmethodID onData;
} Instance;

static pthread_mutex_t engine = PTHREAD_MUTEX_INITIALIZER;
/*
 * The instance that eSpeak NG speaks for, its sample rate once it is initialised, and whether the
 * vocalizer is initialised. eSpeak NG 1.51 hangs in a second espeak_Terminate after it is
 * initialised again, so it is initialised once a process and terminate only ends the vocalizer.
 */
static Instance *current;
static int sampleRate;
static int initialised;

static jobject result(JNIEnv *env, long code)
{
	if ((*env)->ExceptionCheck(env)) return NULL;
	jclass type = (*env)->FindClass(env, "com/syratec/tts/nvn/NVNOpResult");
	jmethodID fromValue = (*env)->GetStaticMethodID(env, type, "fromValue",
		"(J)Lcom/syratec/tts/nvn/NVNOpResult;");
	return (*env)->CallStaticObjectMethod(env, type, fromValue, (jlong) code);
}

static Instance *handle(JNIEnv *env, jobject instance)
{
	jmethodID getPointer = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, instance), "getPointer", "()J");
	return (Instance *) (intptr_t) (*env)->CallLongMethod(env, instance, getPointer);
}

static void setHandle(JNIEnv *env, jobject instance, Instance *in)
{
	jmethodID setPointer = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, instance), "setPointer", "(J)V");
	(*env)->CallVoidMethod(env, instance, setPointer, (jlong) (intptr_t) in);
}

/* G.711 mu-law of one 16-bit linear sample. */
static unsigned char mulaw(int sample)
{
	int sign = sample < 0 ? 0x80 : 0;
	int magnitude = sample < 0 ? -sample : sample;
	if (magnitude > 32635) magnitude = 32635;
	magnitude += 0x84;
	int exponent = 7;
	for (int mask = 0x4000; !(magnitude & mask) && exponent > 0; mask >>= 1) exponent--;
	return ~(sign | exponent << 4 | ((magnitude >> (exponent + 3)) & 0x0F));
}

/* G.711 A-law of one 16-bit linear sample. */
static unsigned char alaw(int sample)
{
	int sign = sample >= 0 ? 0x80 : 0;
	int magnitude = (sample < 0 ? -sample : sample) >> 3;
	if (magnitude > 4095) magnitude = 4095;
	int exponent = 0;
	for (int rest = magnitude >> 5; rest; rest >>= 1) exponent++;
	int mantissa = (magnitude >> (exponent ? exponent : 1)) & 0x0F;
	return (sign | exponent << 4 | mantissa) ^ 0x55;
}

/* Hands each chunk of eSpeak NG's samples to onData in the instance's output type. */
static int synthCallback(short *wav, int count, espeak_EVENT *events)
{
	Instance *in = current;
	if (__atomic_load_n(&in->stopping, __ATOMIC_SEQ_CST)) return 1;
	if (wav == NULL || count <= 0) return 0;
	JNIEnv *env = in->env;
	int width = in->type == TTS_LINEAR_16BIT ? 2 : 1;
	jbyte *bytes = malloc((size_t) count * width);
	if (bytes == NULL) return 1;
	for (int i = 0; i < count; i++)
		if (in->type == TTS_LINEAR_16BIT)
		{
			bytes[2 * i] = (jbyte) (wav[i] & 0xFF);
			bytes[2 * i + 1] = (jbyte) ((wav[i] >> 8) & 0xFF);
		}
		else bytes[i] = (jbyte) (in->type == TTS_MULAW_8BIT ? mulaw(wav[i]) : alaw(wav[i]));
	jbyteArray data = (*env)->NewByteArray(env, count * width);
	if (data != NULL)
	{
		(*env)->SetByteArrayRegion(env, data, 0, count * width, bytes);
		(*env)->CallVoidMethod(env, in->callback, in->onData, data, in->outputType);
		(*env)->DeleteLocalRef(env, data);
	}
	free(bytes);
	return (*env)->ExceptionCheck(env) ? 1 : 0;
}

JNIEXPORT jobject JNICALL Java_com_syratec_tts_nvn_Vocalizer_init(JNIEnv *env, jclass cls, jstring config)
{
	long code = TTS_SUCCESS;
	pthread_mutex_lock(&engine);
	if (sampleRate == 0)
	{
		sampleRate = espeak_Initialize(AUDIO_OUTPUT_SYNCHRONOUS, 0, NULL, espeakINITIALIZE_DONT_EXIT);
		if (sampleRate > 0) espeak_SetSynthCallback(synthCallback);
		else sampleRate = 0;
	}
	if (sampleRate > 0) initialised = 1;
	else code = TTS_E_SYSTEMERROR;
	pthread_mutex_unlock(&engine);
	return result(env, code);
}

JNIEXPORT jobject JNICALL Java_com_syratec_tts_nvn_Vocalizer_terminate(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&engine);
	initialised = 0;
	pthread_mutex_unlock(&engine);
	return result(env, TTS_SUCCESS);
}

/* The IETF form of an eSpeak NG language tag: two-letter regions upper case, scripts title case. */
static void ietf(const char *tag, char *out, size_t size)
{
	snprintf(out, size, "%s", tag);
	for (char *part = strchr(out, '-'); part != NULL && strncasecmp(part, "-x-", 3) != 0; part = strchr(part + 1, '-'))
	{
		size_t length = strcspn(part + 1, "-");
		if (length == 2) for (size_t i = 1; i <= 2; i++) part[i] = (char) toupper((unsigned char) part[i]);
		if (length == 4) part[1] = (char) toupper((unsigned char) part[1]);
	}
}

JNIEXPORT jobject JNICALL Java_com_syratec_tts_nvn_Vocalizer_getVoices(JNIEnv *env, jclass cls, jobject voices)
{
	jclass voiceClass = (*env)->FindClass(env, "com/syratec/tts/nvn/NVNVoice");
	jmethodID create = (*env)->GetMethodID(env, voiceClass, "<init>",
		"(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;"
		"Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;I)V");
	jmethodID add = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, voices), "add", "(Ljava/lang/Object;)Z");
	long code = TTS_SUCCESS;
	pthread_mutex_lock(&engine);
	if (!initialised) code = TTS_E_NOTINITIALIZED;
	else
	{
		jstring version = (*env)->NewStringUTF(env, espeak_Info(NULL));
		for (const espeak_VOICE **list = espeak_ListVoices(NULL); *list != NULL && !(*env)->ExceptionCheck(env); list++)
		{
			const espeak_VOICE *v = *list;
			char tag[64], age[16];
			ietf(v->languages + 1, tag, sizeof tag);
			if (v->age) snprintf(age, sizeof age, "%d", v->age);
			else snprintf(age, sizeof age, "unknown");
			const char *gender = v->gender == 1 ? "male" : v->gender == 2 ? "female" : "unknown";
			/* eSpeak NG has no three-letter language code: langTLW stays null. */
			jstring fields[] = {(*env)->NewStringUTF(env, v->name), (*env)->NewStringUTF(env, v->languages + 1),
				(*env)->NewStringUTF(env, tag), (*env)->NewStringUTF(env, age),
				(*env)->NewStringUTF(env, gender), (*env)->NewStringUTF(env, v->identifier)};
			jobject voice = (*env)->NewObject(env, voiceClass, create, version, fields[0], fields[1], fields[2],
				NULL, fields[3], fields[4], fields[5], (jint) sampleRate);
			if (voice != NULL) (*env)->CallBooleanMethod(env, voices, add, voice);
			(*env)->DeleteLocalRef(env, voice);
			for (size_t i = 0; i < sizeof fields / sizeof *fields; i++) (*env)->DeleteLocalRef(env, fields[i]);
		}
	}
	pthread_mutex_unlock(&engine);
	return result(env, code);
}

JNIEXPORT jobject JNICALL Java_com_syratec_tts_nvn_Vocalizer_open(JNIEnv *env, jclass cls, jobject voice,
	jobject outputType, jobject callback, jobject instance)
{
	if (outputType == NULL) return result(env, TTS_E_BAD_OUTPUT);
	Instance *in = calloc(1, sizeof *in);
	if (in == NULL) return result(env, TTS_E_OUTOFMEMORY);
	jmethodID getName = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, voice), "getName", "()Ljava/lang/String;");
	jstring name = (*env)->CallObjectMethod(env, voice, getName);
	const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
	in->voice = strdup(chars);
	(*env)->ReleaseStringUTFChars(env, name, chars);
	jmethodID getValue = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, outputType), "getValue", "()I");
	in->type = (*env)->CallIntMethod(env, outputType, getValue);
	in->outputType = (*env)->NewGlobalRef(env, outputType);
	in->callback = (*env)->NewGlobalRef(env, callback);
	setHandle(env, instance, in);
	return result(env, TTS_SUCCESS);
}

/* Whether a content type is the given type, with or without parameters. */
static int isType(const char *contentType, const char *type)
{
	size_t length = strlen(type);
	return strncasecmp(contentType, type, length) == 0 && (contentType[length] == 0 || contentType[length] == ';');
}

JNIEXPORT jobject JNICALL Java_com_syratec_tts_nvn_Vocalizer_process(JNIEnv *env, jclass cls, jobject instance,
	jbyteArray text, jstring contentType)
{
	Instance *in = handle(env, instance);
	if (in == NULL) return result(env, TTS_E_INVALIDINST);
	const char *type = (*env)->GetStringUTFChars(env, contentType, NULL);
	unsigned int flags = isType(type, "text/plain") ? espeakCHARS_UTF8
		: isType(type, "application/synthesis+ssml") ? espeakCHARS_UTF8 | espeakSSML : 0;
	(*env)->ReleaseStringUTFChars(env, contentType, type);
	if (flags == 0) return result(env, TTS_E_BAD_TYPE);

	jsize length = (*env)->GetArrayLength(env, text);
	char *chars = malloc((size_t) length + 1);
	if (chars == NULL) return result(env, TTS_E_OUTOFMEMORY);
	(*env)->GetByteArrayRegion(env, text, 0, length, (jbyte *) chars);
	chars[length] = 0;

	long code = TTS_SUCCESS;
	__atomic_store_n(&in->stopping, 0, __ATOMIC_SEQ_CST);
	__atomic_store_n(&in->processing, 1, __ATOMIC_SEQ_CST);
	pthread_mutex_lock(&engine);
	if (!initialised) code = TTS_E_NOTINITIALIZED;
	else if (espeak_SetVoiceByName(in->voice) != EE_OK) code = TTS_E_BAD_VOICE;
	else
	{
		in->env = env;
		in->onData = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, in->callback), "onData",
			"([BLcom/syratec/tts/nvn/NVNOutputType;)V");
		current = in;
		if (espeak_Synth(chars, (size_t) length + 1, 0, POS_CHARACTER, 0, flags, NULL, NULL) != EE_OK)
			code = TTS_E_SYSTEMERROR;
		current = NULL;
	}
	pthread_mutex_unlock(&engine);
	__atomic_store_n(&in->processing, 0, __ATOMIC_SEQ_CST);
	free(chars);

	if (code == TTS_SUCCESS && !(*env)->ExceptionCheck(env))
	{
		jmethodID onFinished = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, in->callback), "onFinished", "()V");
		(*env)->CallVoidMethod(env, in->callback, onFinished);
	}
	return result(env, code);
}

JNIEXPORT jobject JNICALL Java_com_syratec_tts_nvn_Vocalizer_stop(JNIEnv *env, jclass cls, jobject instance)
{
	Instance *in = handle(env, instance);
	if (in == NULL) return result(env, TTS_E_INVALIDINST);
	if (!__atomic_load_n(&in->processing, __ATOMIC_SEQ_CST)) return result(env, TTS_E_WRONG_STATE);
	__atomic_store_n(&in->stopping, 1, __ATOMIC_SEQ_CST);
	return result(env, TTS_SUCCESS);
}

JNIEXPORT jobject JNICALL Java_com_syratec_tts_nvn_Vocalizer_close(JNIEnv *env, jclass cls, jobject instance)
{
	Instance *in = handle(env, instance);
	if (in == NULL) return result(env, TTS_E_INVALIDINST);
	(*env)->DeleteGlobalRef(env, in->outputType);
	(*env)->DeleteGlobalRef(env, in->callback);
	free(in->voice);
	free(in);
	setHandle(env, instance, NULL);
	return result(env, TTS_SUCCESS);
}
