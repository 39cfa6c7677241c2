/*
 * Builds IRCMessage and its subclasses straight from prefix and parameter strings, with no socket,
 * and checks what their accessors read out. The prefix tests show how ":nick!user@host" splits
 * when parts are missing. The command tests cover where each message finds its channel, nick and
 * text, with or without a leading ':' on the last parameter. The MODE and 324 tests show how flag
 * letters consume their arguments in order.
 */
package com.alrolin.JIRC;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MessagesTest {

	@Test
	void prefixGivesNickUserAndHost() {
		IRCMessage full = new IRCMessage(":bob!~bob@127.0.0.1", "JOIN", ":#otro");
		assertEquals("bob", full.getNick());
		assertEquals("~bob", full.getUser());
		assertEquals("127.0.0.1", full.getHost());
		// With no '@' the host is empty, not null.
		IRCMessage noHost = new IRCMessage(":bob!~bob", "JOIN", ":#otro");
		assertEquals("~bob", noHost.getUser());
		assertEquals("", noHost.getHost());
		// With no '!' the nick runs up to the '@'.
		IRCMessage noUser = new IRCMessage(":bob@h", "JOIN", ":#otro");
		assertEquals("bob", noUser.getNick());
		assertEquals("h", noUser.getHost());
		// A server prefix, with neither '!' nor '@', is read whole as the nick.
		assertEquals("irc.localhost", new IRCMessage(":irc.localhost", "NOTICE", "x").getNick());
		// A null prefix gives a null nick and asString starts with the command.
		IRCMessage none = new IRCMessage(null, "PING", ":x");
		assertNull(none.getNick());
		assertEquals("PING :x", none.asString());
	}

	@Test
	void commandMessagesReadTheirParts() {
		// The channel is read with or without the leading ':'.
		assertEquals("#otro", new JOINMessage(":bob!~bob@h", ":#otro").getChannelName());
		assertEquals("#otro", new JOINMessage(":bob!~bob@h", "#otro").getChannelName());
		assertEquals("bob", new JOINMessage(":bob!~bob@h", ":#otro").whoIsJoining());
		// ngircd's PART, with and without a parting text.
		assertEquals("#zz", new PARTMessage(":carl!~c@127.0.0.1", "#zz :").getChannelName());
		assertEquals("#yy", new PARTMessage(":carl!~c@127.0.0.1", "#yy :me voy").getChannelName());
		assertEquals("#yy", new PARTMessage(":carl!~c@127.0.0.1", ":#yy").getChannelName());
		assertEquals("carl", new PARTMessage(":carl!~c@127.0.0.1", "#yy").whoIsParting());
		PRIVMSGMessage privmsg = new PRIVMSGMessage(":ana!~a@h", "#otro :hola: que tal");
		assertEquals("#otro", privmsg.getRecipientName());
		assertEquals("hola: que tal", privmsg.getMessage());
		assertEquals("ana", privmsg.whoSendsMessage());
		NICKMessage nick = new NICKMessage(":bob2!~bob@127.0.0.1", ":bobby");
		assertEquals("bob2", nick.getOldNick());
		assertEquals("bobby", nick.getNewNick());
		assertEquals("bobby", new NICKMessage(":bob2!~bob@h", "bobby").getNewNick());
		QUITMessage quit = new QUITMessage(":ana!~a@h", ":me voy");
		assertEquals("ana", quit.whoIsQuitting());
		assertEquals("me voy", quit.getQuitMessage());
		// A bare QUIT has no farewell.
		assertEquals("", new QUITMessage(":ana!~a@h", "").getQuitMessage());
		assertEquals("", new AutoQUITMessage("", "").getQuitMessage());
		assertEquals("bye", new AutoQUITMessage("", ":bye").getQuitMessage());
		TOPICMessage topic = new TOPICMessage(":bob2!~bob@127.0.0.1", "#otro :hola mundo");
		assertEquals("#otro", topic.getChannelName());
		assertEquals("hola mundo", topic.getTopic());
		assertEquals("bob2", topic.whoChangesTopic());
	}

	@Test
	void modeReadsChannelFlagsAndTheirArguments() {
		// l and k take arguments in the order they appear: 10 is the limit and pw the key. -n
		// marks n as changed and off, while t, absent, is unchanged. getModesString is everything
		// after the receiver.
		MODEMessage mode = new MODEMessage(":bob!~b@h", "#c +lk-n 10 pw");
		assertTrue(mode.affectsChannel());
		assertFalse(mode.affectsUserInChannel());
		assertTrue(mode.getChangeL() && mode.getL());
		assertEquals(10, mode.getLimit());
		assertTrue(mode.getChangeK() && mode.getK());
		assertEquals("pw", mode.getKey());
		assertTrue(mode.getChangeN());
		assertFalse(mode.getN());
		assertFalse(mode.getChangeT());
		assertEquals("+lk-n 10 pw", mode.getModesString());
		assertEquals("#c", mode.getReceiverName());
		assertEquals("bob", mode.whoChangesModes());

		// Removing l takes no argument and the "*" after -k is not kept: the limit stays -1 and
		// the modes string ends at "-lk".
		MODEMessage off = new MODEMessage(":bob!~b@h", "#c -lk *");
		assertTrue(off.getChangeL() && !off.getL() && off.getChangeK() && !off.getK());
		assertEquals(-1, off.getLimit());
		assertEquals("-lk", off.getModesString());

		MODEMessage flags = new MODEMessage(":bob!~b@h", "#c +tipsm");
		assertTrue(flags.getT() && flags.getI() && flags.getP() && flags.getS() && flags.getM());

		// o and b name users or masks, so the message affects users in the channel, not the
		// channel itself. -o takes "ana" and +b takes "*!*@bad".
		MODEMessage op = new MODEMessage(":bob!~b@h", "#c -o+b ana *!*@bad");
		assertTrue(op.affectsUserInChannel());
		assertFalse(op.affectsChannel());
		assertTrue(op.getChangeO() && !op.getO());
		assertEquals("ana", op.getUser());
		assertTrue(op.getChangeB() && op.getB());
		assertEquals("*!*@bad", op.getBanMask());
		assertEquals("-o+b ana *!*@bad", op.getModesString());

		MODEMessage voice = new MODEMessage(":bob!~b@h", "#c +v ana");
		assertTrue(voice.getChangeV() && voice.getV());
		assertEquals("ana", voice.getUser());

		// Each o and v takes its own nick, so a limit and a key after two of them are still read.
		MODEMessage two = new MODEMessage(":bob!~b@h", "#c +ovlk ana nick 10 pw");
		assertEquals("ana", two.getUser());
		assertEquals(10, two.getLimit());
		assertEquals("pw", two.getKey());
		assertEquals("+ovlk ana nick 10 pw", two.getModesString());

		// A nick as receiver makes it a user mode, counted as neither kind of channel change.
		MODEMessage user = new MODEMessage(":bob!~b@h", "bob :+i");
		assertFalse(user.affectsChannel() || user.affectsUserInChannel());
	}

	@Test
	void channelModeReplyReadsTheCurrentModes() {
		// 324 parameters start with the client's own nick, then the channel, then the modes with
		// their arguments (5 for l, pw for k).
		RPL_CHANNELMODEISMessage reply = new RPL_CHANNELMODEISMessage(":irc.localhost", "bob #c +ntlk 5 pw");
		assertEquals("#c", reply.getChannelName());
		assertTrue(reply.getN() && reply.getT() && reply.getL() && reply.getK());
		assertFalse(reply.getI() || reply.getP() || reply.getS() || reply.getM());
		assertEquals(5, reply.getLimit());
		assertEquals("pw", reply.getKey());
		// A lone "+" sets no flag and leaves the limit at -1.
		RPL_CHANNELMODEISMessage empty = new RPL_CHANNELMODEISMessage(":irc.localhost", "bob #otro +");
		assertFalse(empty.getN() || empty.getL() || empty.getK());
		assertEquals(-1, empty.getLimit());
		assertEquals("324", empty.getCommand());
	}

	@Test
	void namesAndTopicRepliesReadTheirChannel() {
		// The "=" between the nick and the channel is skipped; getNicksWithoutModifiers strips the
		// leading @ or +.
		RPL_NAMEREPLYMessage names = new RPL_NAMEREPLYMessage(":irc.localhost", "bob = #otro :bob @pepe +ana");
		assertEquals("#otro", names.getChannelName());
		assertArrayEquals(new String[] { "bob", "@pepe", "+ana" }, names.getNicks());
		assertArrayEquals(new String[] { "bob", "pepe", "ana" }, names.getNicksWithoutModifiers());
		assertEquals("#otro", new RPL_ENDOFNAMESMessage(":irc.localhost", "bob #otro :End of NAMES list").getChannelName());
		RPL_TOPICMessage topic = new RPL_TOPICMessage(":irc.localhost", "bob2 #otro :hola mundo");
		assertEquals("#otro", topic.getChannelName());
		assertEquals("hola mundo", topic.getTopic());
		RPL_NOTOPICMessage noTopic = new RPL_NOTOPICMessage(":irc.localhost", "bob #otro :No topic is set");
		assertEquals("#otro", noTopic.getChannelName());
		assertEquals("No topic is set", noTopic.getRPL_NOTOPICReplyingString());
	}
}
