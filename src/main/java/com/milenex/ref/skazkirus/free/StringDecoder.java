package com.milenex.ref.skazkirus.free;

import java.io.UnsupportedEncodingException;

public class StringDecoder {

	// XOR key for the last pass; needs 1024 entries (placeholder values)
	byte[] secondPassXorKey = new byte[1024];

	// permutation of 0..1023 used to unshuffle each 1024-byte block (placeholder values)
	int[] shuffleOffsets = new int[1024];

	// XOR key for the first pass; needs 1024 entries (placeholder values)
	byte[] firstPassXorKey = new byte[1024];

	// 24-byte key (placeholder values)
	byte[] spareKey = new byte[24];

	/**
	 * Decodes in place, overwriting the caller's array.
	 */
	public String decode(byte bytes[]) {
		int len = bytes.length;
		int sourceOffset, targetOffset;
		int countToRead, writeOffset;
		int curPos;
		byte tmp;
		int realKey;
		int listLen;
		int shuffledListLen = 1024;
		int[] shuffledList = new int[shuffledListLen];
		
		// first XOR pass, key index is the 1-based position wrapped to 1024
		for (curPos = 1; curPos <= len; curPos++) {
			// Byte 0 uses key[1], and position 1024 wraps to key[0].
			realKey = curPos;
			while (realKey >= 1024) {
				realKey -= 1024;
			}
			bytes[curPos - 1] = (byte) (bytes[curPos - 1] ^ firstPassXorKey[realKey]);
		}
		// undo the shuffle block by block
		for (sourceOffset = 0; sourceOffset < len; sourceOffset += 1024) {
			listLen = len - sourceOffset;
			if (listLen > 1024) listLen = 1024;
			targetOffset = 0;
			// Keeps only indices below this block's length, in permutation order, so a short last
			// block swaps within its own bounds.
			for (curPos = 0; curPos <= shuffledListLen - 1 ; curPos++) {
				if (shuffleOffsets[curPos] < listLen) {
					shuffledList[targetOffset] = shuffleOffsets[curPos];
					targetOffset++;
				}
			}
			listLen--;
			// Swaps run from the last index down to 0, and that order matters.
			while (listLen >= 0) {
				tmp = bytes[sourceOffset + listLen];
				bytes[sourceOffset + listLen] = bytes[sourceOffset + shuffledList[listLen]];
				bytes[sourceOffset + shuffledList[listLen] ] = tmp;
				listLen--;
			}
		}
		// second XOR pass
		for (curPos = 1; curPos <= len; curPos++) {
			realKey = curPos;
			while (realKey >= 1024) {
				realKey -= 1024;
			}
			bytes[curPos - 1] = (byte) (bytes[curPos - 1] ^ secondPassXorKey[realKey]);
		}
		// drop the trailing 24 padding bytes of every block
		byte[] res = new byte[len - ((len - 1) / 1024 * 24 + 24)];
		// Output drops 24 bytes per started 1024-byte block, so 2048 bytes give 2000. Input
		// shorter than 24 bytes gives a negative size and throws.
		writeOffset = 0;
		for (curPos = 0; curPos < len; curPos++) {
			sourceOffset = curPos / 1024 * 1024;
			countToRead = len - sourceOffset;
			if (countToRead > 1024)countToRead = 1024;
			if (curPos < sourceOffset + countToRead - 24) { 
				res[writeOffset] = bytes[curPos];
				writeOffset++;
			}
		}
		String result = "error while decoding";
		try {
			result = new String(res, "UTF-8");
		} catch (UnsupportedEncodingException e) { ; };
		return result;
	}
}
