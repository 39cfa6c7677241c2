/*
 * Checks the static helpers of Utils: a reply code is exactly three digits, a command line starts
 * with '/' after any leading spaces, and channel names start with '#' or '&'.
 */
package com.alrolin.JIRC;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class UtilsTest {

	@Test
	void recognisesRepliesCommandsAndChannels() {
		assertTrue(Utils.isReplyMessage("001"));
		assertFalse(Utils.isReplyMessage("01"));
		assertFalse(Utils.isReplyMessage("0011"));
		assertFalse(Utils.isReplyMessage("3a3"));
		assertTrue(Utils.isCommand("  /join #c"));
		assertFalse(Utils.isCommand("hola /join"));
		assertTrue(Utils.isChannel("#c"));
		assertTrue(Utils.isChannel("&c"));
		assertFalse(Utils.isChannel("bob"));
		assertFalse(Utils.isChannel(""));
	}

	@Test
	void splitsAndCountsKeepingEmptyParts() {
		// Unlike String.split, empty fields are kept, including a trailing one: two spaces give an
		// empty middle part, and "," gives two empty parts.
		assertArrayEquals(new String[] { "a", "", "b" }, Utils.splitString(' ', "a  b"));
		assertArrayEquals(new String[] { "abc" }, Utils.splitString(',', "abc"));
		assertArrayEquals(new String[] { "", "" }, Utils.splitString(',', ","));
		assertEquals(3, Utils.countChar(',', ",,a,"));
		assertEquals(0, Utils.countChar(',', ""));
	}

	@Test
	void nicksAreEquivalentIgnoringCaseAndBraces() {
		// Case is ignored, and {} match [] as in RFC 2812's case mapping.
		assertTrue(Utils.areNicksEquivalent("Foo{}", "FOO[]"));
		assertTrue(Utils.areNicksEquivalent("bob", "BOB"));
		assertFalse(Utils.areNicksEquivalent("bob", "bob2"));
		assertTrue(Utils.areChannelsEquivalent("#Otro", "#otro"));
	}
}
