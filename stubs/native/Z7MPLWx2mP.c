/*
 * Stand-in for the native library "Z7MPLWx2mP" that NativeCryptoLib binds through JNA; the real
 * one is served by no registry. Only the functions that Codec calls are here, over a plain
 * format of this stand-in's own:
 *
 *   bytes 0-3   magic "Z7EN"
 *   bytes 4-7   checksum: 32-bit FNV-1a of the payload, little-endian
 *   bytes 8-    payload: each plain byte XOR key[i % 16]
 *
 * The key arrives as a bare pointer with no length: exactly KEY_LENGTH (16) bytes are read from
 * it, so callers pass a 16-byte key. A null key leaves the payload as it is.
 */
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define HEADER_LENGTH 8
#define KEY_LENGTH 16

/* Codec's NativeOutputByRef: pointer a, then int b. */
typedef struct {
	unsigned char *a;
	int b;
} output_t;

static uint32_t checksum(const unsigned char *data, int length) {
	uint32_t hash = 2166136261u;
	for (int i = 0; i < length; i++) {
		hash = (hash ^ data[i]) * 16777619u;
	}
	return hash;
}

/* Is the buffer in the encoded format. */
int Wwpsdtbz(const unsigned char *buffer, int length) {
	return buffer != NULL && length >= HEADER_LENGTH && memcmp(buffer, "Z7EN", 4) == 0;
}

/* Is the encoded buffer valid: its checksum matches its payload. */
int UVABn6Ae(const unsigned char *buffer, int length) {
	if (!Wwpsdtbz(buffer, length)) {
		return 0;
	}
	uint32_t stored = buffer[4] | buffer[5] << 8 | buffer[6] << 16 | (uint32_t) buffer[7] << 24;
	return stored == checksum(buffer + HEADER_LENGTH, length - HEADER_LENGTH);
}

static int decode(const unsigned char *buffer, int length, output_t *output, const unsigned char *key) {
	output->a = NULL;
	output->b = 0;
	if (!Wwpsdtbz(buffer, length)) {
		return 0;
	}
	int size = length - HEADER_LENGTH;
	output->a = malloc(size > 0 ? size : 1);
	if (output->a == NULL) {
		return 0;
	}
	for (int i = 0; i < size; i++) {
		output->a[i] = buffer[HEADER_LENGTH + i] ^ (key != NULL ? key[i % KEY_LENGTH] : 0);
	}
	output->b = size;
	return 1;
}

/* Decodes into newly allocated memory, without checking the checksum. */
int MhGS9cNu(const unsigned char *buffer, int length, output_t *output, const unsigned char *key) {
	return decode(buffer, length, output, key);
}

/* Decodes a valid buffer into newly allocated memory. */
int YPinJjYs(const unsigned char *buffer, int length, output_t *output, const unsigned char *key) {
	if (!UVABn6Ae(buffer, length)) {
		output->a = NULL;
		output->b = 0;
		return 0;
	}
	return decode(buffer, length, output, key);
}

/* Frees what a decode allocated. */
void hM8L4WKc(output_t *output) {
	free(output->a);
	output->a = NULL;
	output->b = 0;
}
