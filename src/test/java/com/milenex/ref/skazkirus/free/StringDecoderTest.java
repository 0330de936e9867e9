/*
 * Checks StringDecoder on input cut into 1024-byte blocks, each losing its last 24 bytes, by
 * setting its key and offset arrays directly.
 */
package com.milenex.ref.skazkirus.free;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class StringDecoderTest {

	static String fill(char c, int count) {
		char[] chars = new char[count];
		Arrays.fill(chars, c);
		return new String(chars);
	}

	/**
	 * Every test text is ASCII, so each char becomes exactly one byte.
	 */
	static byte[] bytes(String text) throws Exception {
		return text.getBytes("UTF-8");
	}

	@Test
	public void decodesTwoBlocksDroppingTheirPadding() throws Exception {
		// placeholder keys: no XOR, each block rotates left by one
		byte[] input = bytes("#" + fill('a', 1000) + fill('-', 23) + "#" + fill('b', 1000) + fill('-', 23));
		// Each 1024-byte block keeps 1000 characters, so two blocks give 2000.
		String result = new StringDecoder().decode(input);
		assertEquals(2000, result.length());
		assertEquals(fill('a', 1000) + fill('b', 1000), result);
	}

	@Test
	public void xorKeyIndexIsOneBasedPositionWrappedTo1024() throws Exception {
		StringDecoder decoder = new StringDecoder();
		for (int i = 0; i < 1024; i++) decoder.shuffleOffsets[i] = i;
		// moves position 1024 (byte 1023) to byte 0
		decoder.shuffleOffsets[1023] = 0;
		decoder.firstPassXorKey[0] = 1;
		decoder.secondPassXorKey[1] = 2;
		// 0x41 XOR 1 XOR 2 gives 0x42, so byte 0 carries both keys, and the single block still
		// yields 1000 characters.
		assertEquals("B" + fill('A', 999), decoder.decode(bytes(fill('A', 1024))));
	}

	@Test
	public void shortLastBlockUnshufflesWithinItsBounds() throws Exception {
		StringDecoder decoder = new StringDecoder();
		decoder.shuffleOffsets[0] = 1023;
		// The last block is 30 bytes and offset 1023 lies past it, yet only that block's trailing
		// 24 bytes are lost.
		assertEquals(fill('A', 1000) + "abcdef",
				decoder.decode(bytes(fill('A', 1024) + "xabcdef" + fill('-', 23))));
	}
}
