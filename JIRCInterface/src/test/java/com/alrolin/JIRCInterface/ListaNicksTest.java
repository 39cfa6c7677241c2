/*
 * Checks ListaNicks: nicks are added, renamed, given or stripped of op and voice, and removed by
 * name in any case, then read back in list order after actualizaLista.
 */
package com.alrolin.JIRCInterface;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ListaNicksTest {

	/**
	 * Reads the list back through getSize and getElementAt, casting each element to Nick and
	 * taking its text form.
	 */
	private List<String> nicks(ListaNicks lista) {
		List<String> nicks = new ArrayList<String>();
		for (int i = 0; i < lista.getSize(); i++)
			nicks.add(((Nick) lista.getElementAt(i)).asString());
		return nicks;
	}

	@Test
	void nicksAreKeptOnceAndSortedOpsThenVoicesThenByName() {
		ListaNicks lista = new ListaNicks();
		for (String nick : new String[] { "zed", "+Vera", "@pepe", "ana", "+@Bob" })
			lista.añadeNick(nick);
		// Repeats ana in another case; the expected list holds one entry, carrying the later @
		// prefix.
		lista.añadeNick("@ANA");
		lista.actualizaLista();
		assertEquals(List.of("@+Bob", "@ANA", "@pepe", "+Vera", "zed"), nicks(lista));

		lista.cambiaOp("ZED", true);
		lista.cambiaVoice("vera", false);
		lista.cambiaNick("PEPE", "aaron");
		lista.quitaNick("bob");
		lista.actualizaLista();
		assertEquals(List.of("@aaron", "@ANA", "@zed", "Vera"), nicks(lista));
		assertTrue(lista.existeNick("VERA"));
		assertFalse(lista.existeNick("bob"));
	}
}
