/*
 * Drives IRCClient against a FakeServer on a loopback port and checks both what the server reads
 * and which listeners hear each incoming line, in what order. Every Registro appends "name:text"
 * entries to one shared log, so a test can compare the whole dispatch order with a single list.
 * Setup connects and adds a FIN watcher. Each test then registers its listeners and calls recibe,
 * which ends a batch with a FIN line and waits for it. The catch-all listeners' FIN entries are
 * removed again, so expected lists never contain them.
 */
package com.alrolin.JIRC;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class IRCClientTest {
	private FakeServer server;
	private IRCClient client;
	/**
	 * Synchronized because recibe polls and edits it on the test thread while listener callbacks
	 * add entries as lines arrive.
	 */
	private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

	@BeforeEach
	void connect() throws Exception {
		server = new FakeServer();
		client = new IRCClient("127.0.0.1", server.port());
		// connect must come before accept: accept blocks, for up to the 10 s timeout, until a
		// client is queued in the server socket's backlog.
		assertTrue(client.connect());
		server.accept();
		// Added first, so it is the oldest MsgListener; listeners are called newest first, so it
		// hears FIN only after every MsgListener a test adds later. Its name is never used,
		// because the override logs a bare "FIN".
		client.addMsgListener(new Registro("fin", null) {
			public void msgReceived(IRCMessage msg) {
				// Any other command is ignored, so this listener adds nothing else to the log.
				if (msg.getCommand().equals("FIN"))
					log.add("FIN");
			}
		});
	}

	@AfterEach
	void close() throws Exception {
		// The client is disconnected before the server closes.
		client.disconnect();
		server.close();
	}

	/** Records every message it hears as "name:line"; it listens to one channel, or to all when canal is null. */
	class Registro implements MsgListener, PINGListener, NICKListener, QUITListener, JOINListener, PARTListener,
			PRIVMSGListener, MODEListener, TOPICListener, NAMESListener, ReplyMsgListener, AutoQUITListener, ErrorListener {
		/**
		 * nombre prefixes every entry; canal is the only name escucha accepts, or null to accept
		 * every name.
		 */
		final String nombre, canal;
		/**
		 * When true, each message this listener logs is marked to be discarded, and the test
		 * expectations show later listeners, MsgListeners included, then do not hear it.
		 */
		boolean descarta;

		Registro(String nombre, String canal) {
			this.nombre = nombre;
			this.canal = canal;
		}

		/**
		 * The entry is added before the discard mark, so a discarding listener still records what
		 * it stopped.
		 */
		void anota(IRCMessage msg, String texto) {
			log.add(nombre + ":" + texto);
			if (descarta)
				msg.mustBeDiscarded();
		}

		/**
		 * asString of a prefixed message starts with ':', which is why expected entries read
		 * "name::prefix ...".
		 */
		void anota(IRCMessage msg) {
			anota(msg, msg.asString());
		}

		/**
		 * Backs every listensTo... query; String.equals makes the match case-sensitive, so "#A" is
		 * not "#a".
		 */
		boolean escucha(String nombre) {
			return canal == null || canal.equals(nombre);
		}

		public void msgReceived(IRCMessage msg) { anota(msg); }
		public void PINGReceived(PINGMessage msg) { anota(msg); }
		public void NICKReceived(NICKMessage msg) { anota(msg); }
		public void QUITReceived(QUITMessage msg) { anota(msg); }
		public void JOINReceived(JOINMessage msg) { anota(msg); }
		public boolean listensToJOIN(String channelName) { return escucha(channelName); }
		public void PARTReceived(PARTMessage msg) { anota(msg); }
		public boolean listensToPART(String channelName) { return escucha(channelName); }
		public void PRIVMSGReceived(PRIVMSGMessage msg) { anota(msg); }
		/**
		 * Only the recipient is filtered; the sender's nick is ignored.
		 */
		public boolean listensToPRIVMSG(String recipientName, String senderNick) { return escucha(recipientName); }
		public void MODEReceived(MODEMessage msg) { anota(msg); }
		/**
		 * The reply types log only their code and parsed channel, so expectations check the
		 * channel each reply was read as, not its raw text.
		 */
		public void RPL_CHANNELMODEISReceived(RPL_CHANNELMODEISMessage msg) { anota(msg, "324 " + msg.getChannelName()); }
		public boolean listensToMODE(String channelName) { return escucha(channelName); }
		public void TOPICReceived(TOPICMessage msg) { anota(msg); }
		public void RPL_NOTOPICReceived(RPL_NOTOPICMessage msg) { anota(msg, "331 " + msg.getChannelName()); }
		public void RPL_TOPICReceived(RPL_TOPICMessage msg) { anota(msg, "332 " + msg.getChannelName()); }
		public boolean listensToTOPIC(String channelName) { return escucha(channelName); }
		public void RPL_NAMEREPLYReceived(RPL_NAMEREPLYMessage msg) { anota(msg, "353 " + msg.getChannelName()); }
		public void RPL_ENDOFNAMESReceived(RPL_ENDOFNAMESMessage msg) { anota(msg, "366 " + msg.getChannelName()); }
		public boolean listensToNAMES(String channelName) { return escucha(channelName); }
		public void replyMsgReceived(ReplyMessage msg) { anota(msg); }
		/**
		 * ReplyMsgListener's filter; the replies test passes the 3-digit code here, e.g. canal
		 * "001" hears only 001.
		 */
		public boolean listensTo(String identifier) { return escucha(identifier); }
		public void AutoQUITReceived(AutoQUITMessage msg) { anota(msg, "AutoQUIT " + msg.getParams()); }
		public void ErrorReceived(ErrorMessage msg) { anota(msg, "Error " + msg.getErrorMessage()); }
	}

	/** Sends the lines and a closing "FIN", then waits until the oldest MsgListener has heard it. */
	private void recibe(String... lines) throws Exception {
		// The test's lines go in one write and FIN in a second, so FIN is the last line the client
		// reads.
		server.send(lines);
		server.send("FIN");
		long end = System.currentTimeMillis() + 5000;
		while (!log.contains("FIN") && System.currentTimeMillis() < end)
			Thread.sleep(20);
		// endsWith also removes "msg:FIN" entries from catch-all Registros, and fails the test if
		// no FIN arrived within the 5 s deadline.
		assertTrue(log.removeIf(entry -> entry.endsWith("FIN")), "FIN not received");
	}

	@Test
	void connectsDisconnectsAndReportsAnUnreachableServer() throws Exception {
		assertFalse(client.isClosed());
		// disconnect alone must make isClosed true.
		client.disconnect();
		assertTrue(client.isClosed());

		// A connection that the server closes is reported as closed.
		assertTrue(client.connect());
		server.accept();
		server.close();
		// The pause gives the client time to read the end of stream left by server.close.
		Thread.sleep(500);
		assertTrue(client.isClosed());

		// Binding and closing a socket gives a port with nothing listening, so connect is refused
		// and returns false.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		IRCClient other = new IRCClient("127.0.0.1", closed.getLocalPort());
		assertFalse(other.connect());
		assertTrue(other.isClosed());
	}

	@Test
	void sendsEachCommandAsOneLine() throws Exception {
		client.sendPASSMessage("secreto");
		client.sendPASSMessage(null);
		client.sendPASSMessage("");
		client.sendNICKMessage("bob");
		client.sendUSERMessage("u", "h", "s", "Real Name");
		client.sendPINGMessage("srv");
		client.sendPINGMessage("srv", "dst");
		client.sendPONGMessage("srv");
		client.sendPONGMessage("srv", "dst");
		client.sendJOINMessage("#a,#b");
		client.sendJOINMessage("#a,#b", "k1,k2");
		client.sendPARTMessage("#a");
		client.sendTOPICMessage("#a");
		client.sendTOPICMessage("#a", "nuevo tema");
		client.sendPRIVMSGMessage("#a", "hola a todos");
		client.sendMODEMessage("#a");
		client.sendMODEMessage("#a", "+m");
		client.sendMODEMessage("#a", "+o", "", "bob", "");
		client.sendMessage(new IRCMessage(":me", "NOTICE", "bob :hi"));
		client.sendQUITMessage("adios");
		client.sendQUITMessage();
		assertEquals("PASS secreto", server.line());
		// For a null or empty password the client is expected to send a word of 1 to 5 characters
		// from 0-9 and a-t instead.
		assertTrue(server.line().matches("PASS [0-9a-t]{1,5}"));
		assertTrue(server.line().matches("PASS [0-9a-t]{1,5}"));
		// The empty mode arguments are dropped ("MODE #a +o bob"), a prefix given to sendMessage
		// is kept, and QUIT without text goes out bare.
		for (String expected : new String[] { "NICK bob", "USER u h s :Real Name", "PING srv", "PING srv dst",
				"PONG srv", "PONG srv dst", "JOIN #a,#b", "JOIN #a,#b k1,k2", "PART #a", "TOPIC #a",
				"TOPIC #a :nuevo tema", "PRIVMSG #a :hola a todos", "MODE #a", "MODE #a +m", "MODE #a +o bob",
				":me NOTICE bob :hi", "QUIT :adios", "QUIT" })
			assertEquals(expected, server.line());
	}

	@Test
	void rawMessagesAreCutAndQUITGoesToTheAutoQUITListeners() throws Exception {
		Registro older = new Registro("older", null);
		Registro newer = new Registro("newer", null);
		// older is added before newer, so newer is called first.
		client.addAutoQUITListener(older);
		client.addAutoQUITListener(newer);
		// The 600-character line arrives cut to 510 characters, which with CRLF is the 512-byte
		// limit of RFC 2812.
		client.sendRawMessage("PRIVMSG #a :" + "x".repeat(600));
		// The lowercase "quit" still counts as a QUIT for the AutoQUIT listeners, and is sent
		// unchanged.
		client.sendRawMessage("quit :me voy");
		// Only the last QUIT is discarded by newer: the log shows newer hearing it with empty
		// params and older not hearing it, while the server still receives the line.
		newer.descarta = true;
		client.sendRawMessage("QUIT");
		assertEquals(510, server.line().length());
		assertEquals("quit :me voy", server.line());
		assertEquals("QUIT", server.line());
		assertEquals(List.of("newer:AutoQUIT :me voy", "older:AutoQUIT :me voy", "newer:AutoQUIT "), log);
	}

	@Test
	void errorListenersHearWhenNothingIsConnectedOrTheWriteFails() throws Exception {
		client.addErrorListener(new Registro("error", null));
		// A reset makes the client's next write fail instead of being buffered.
		server.reset();
		Thread.sleep(300);
		client.sendNICKMessage("bob");
		// One failed write leaves the client closed; the next send finds no connection, and both
		// attempts report the same error text.
		assertTrue(client.isClosed());
		client.sendNICKMessage("bob");
		assertEquals(List.of("error:Error Cannot send (probably there is no connection)",
				"error:Error Cannot send (probably there is no connection)"), log);
	}

	@Test
	void linesAreParsedAndGoToTheirListenersNewestFirst() throws Exception {
		Registro todos = new Registro("todos", null);
		Registro canalA = new Registro("a", "#a");
		client.addPRIVMSGListener(canalA);
		client.addPRIVMSGListener(todos);
		client.addPRIVMSGListenerLastPosition(new Registro("ultimo", null));
		client.addPRIVMSGListener(new Registro("b", "#b"));
		client.addJOINListener(todos);
		client.addPARTListener(todos);
		client.addNICKListener(todos);
		client.addQUITListener(todos);
		client.addMODEListener(todos);
		client.addTOPICListener(todos);
		Registro descarta = new Registro("descarta", "#x");
		descarta.descarta = true;
		client.addJOINListener(descarta);
		client.addMsgListener(new Registro("msg", null));
		// The second line is cut across two reads.
		server.sendRaw(":ana!~a@h PRIVMSG #a :hola: que tal\r\n:ana!~a@h PRIV");
		Thread.sleep(500);
		recibe("MSG #b :hey", ":ana!~a@h JOIN :#x", ":ana!~a@h JOIN :#y", ":ana!~a@h PART #y :",
				":ana!~a@h NICK :anita", ":anita!~a@h QUIT :adios", ":bob!~b@h MODE #y +o anita",
				":bob!~b@h TOPIC #y :tema", "notice bob :aviso");
		// The colon inside "hola: que tal" stays in the text, the empty PART text keeps its ':',
		// and "notice" without prefix is logged uppercased, heard only by msg since no specific
		// listener covers it.
		assertEquals(List.of("todos::ana!~a@h PRIVMSG #a :hola: que tal", "a::ana!~a@h PRIVMSG #a :hola: que tal",
				"ultimo::ana!~a@h PRIVMSG #a :hola: que tal", "msg::ana!~a@h PRIVMSG #a :hola: que tal",
				"b::ana!~a@h PRIVMSG #b :hey", "todos::ana!~a@h PRIVMSG #b :hey", "ultimo::ana!~a@h PRIVMSG #b :hey",
				"msg::ana!~a@h PRIVMSG #b :hey",
				"descarta::ana!~a@h JOIN :#x",
				"todos::ana!~a@h JOIN :#y", "msg::ana!~a@h JOIN :#y",
				"todos::ana!~a@h PART #y :", "msg::ana!~a@h PART #y :",
				"todos::ana!~a@h NICK :anita", "msg::ana!~a@h NICK :anita",
				"todos::anita!~a@h QUIT :adios", "msg::anita!~a@h QUIT :adios",
				"todos::bob!~b@h MODE #y +o anita", "msg::bob!~b@h MODE #y +o anita",
				"todos::bob!~b@h TOPIC #y :tema", "msg::bob!~b@h TOPIC #y :tema",
				"msg:NOTICE bob :aviso"), log);
	}

	@Test
	void multiChannelAndMultiRecipientLinesAreSplit() throws Exception {
		Registro todos = new Registro("todos", null);
		client.addJOINListener(todos);
		client.addPARTListener(todos);
		client.addPRIVMSGListener(todos);
		client.addMsgListener(new Registro("msg", null));
		// A comma-separated channel or recipient list becomes one message per target, each with
		// the full text. Commas inside the trailing text, as in "me voy, adios", are not split.
		recibe(":ana!~a@h JOIN #a,#b", ":ana!~a@h PART #a :me voy, adios", ":ana!~a@h PART #a,#b :bye, all",
				":ana!~a@h PRIVMSG #a,bob :hola a todos");
		assertEquals(List.of("todos::ana!~a@h JOIN #a", "msg::ana!~a@h JOIN #a",
				"todos::ana!~a@h JOIN #b", "msg::ana!~a@h JOIN #b",
				"todos::ana!~a@h PART #a :me voy, adios", "msg::ana!~a@h PART #a :me voy, adios",
				"todos::ana!~a@h PART #a :bye, all", "msg::ana!~a@h PART #a :bye, all",
				"todos::ana!~a@h PART #b :bye, all", "msg::ana!~a@h PART #b :bye, all",
				"todos::ana!~a@h PRIVMSG #a :hola a todos", "msg::ana!~a@h PRIVMSG #a :hola a todos",
				"todos::ana!~a@h PRIVMSG bob :hola a todos", "msg::ana!~a@h PRIVMSG bob :hola a todos"), log);
	}

	@Test
	void repliesGoToTheReplyListenersOrToTheirOwn() throws Exception {
		// Reply listeners are chosen by code through listensTo: the 001 listener hears the welcome
		// line, and the 005 listener never appears in the log.
		client.addReplyMsgListener(new Registro("001", "001"));
		client.addReplyMsgListener(new Registro("005", "005"));
		Registro otro = new Registro("otro", "#otro");
		client.addMODEListener(otro);
		client.addTOPICListener(otro);
		client.addNAMESListener(otro);
		// This MsgListener logs only the class name of replies, showing which subclass each code
		// was parsed into; FIN and other commands are skipped.
		client.addMsgListener(new Registro("msg", null) {
			public void msgReceived(IRCMessage msg) {
				if (msg instanceof ReplyMessage)
					log.add("msg:" + msg.getClass().getSimpleName());
			}
		});
		recibe(":irc.localhost 001 bob :Welcome to the Internet Relay Network bob!~bob@127.0.0.1",
				":irc.localhost 353 bob = #otro :bob @pepe", ":irc.localhost 366 bob #otro :End of NAMES list",
				":irc.localhost 324 bob #otro +", ":irc.localhost 331 bob #otro :No topic is set",
				":irc.localhost 332 bob #otro :hola mundo", ":irc.localhost 332 bob #zz :nada");
		// Each specific listener hears its reply before the MsgListener. The 332 for #zz reaches
		// only the MsgListener, because otro listens to #otro alone.
		assertEquals(List.of("001::irc.localhost 001 bob :Welcome to the Internet Relay Network bob!~bob@127.0.0.1",
				"msg:ReplyMessage", "otro:353 #otro", "msg:RPL_NAMEREPLYMessage", "otro:366 #otro",
				"msg:RPL_ENDOFNAMESMessage", "otro:324 #otro", "msg:RPL_CHANNELMODEISMessage", "otro:331 #otro",
				"msg:RPL_NOTOPICMessage", "otro:332 #otro", "msg:RPL_TOPICMessage", "msg:RPL_TOPICMessage"), log);
	}

	@Test
	void simplePINGListenerAnswersPINGWithPONG() throws Exception {
		client.addMsgListener(new Registro("msg", null));
		// The PONG repeats the PING's parameter unchanged.
		client.addPINGListener(new SimplePINGListener(client));
		recibe("PING :irc.localhost");
		assertEquals("PONG :irc.localhost", server.line());
		// The newer listener, built with true, answers the second PING. The log holds no second
		// PING entry, so the MsgListener is expected not to hear it.
		client.addPINGListener(new SimplePINGListener(client, true));
		recibe("PING :otra vez");
		assertEquals("PONG :otra vez", server.line());
		assertEquals(List.of("msg:PING :irc.localhost"), log);
	}
}
