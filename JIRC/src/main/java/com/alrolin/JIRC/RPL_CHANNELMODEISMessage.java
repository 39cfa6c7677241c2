/*
 * Parses a 324 reply into channel-mode flags, a user limit and a key. The constructor splits
 * params on single spaces. The second word is taken as the channel and the third as the mode
 * letters. Arguments for l and k are read from the fourth word on, in the order those letters
 * appear. For example, "me #c +ntlk 10 pw" sets n and t, limit 10 and key "pw".
 */
package com.alrolin.JIRC;

/**
 * RPL_CHANNELMODEIS message, as defined by RFC 2812.
 */
public class RPL_CHANNELMODEISMessage extends ReplyMessage {
	private boolean n;
	private boolean t;
	private boolean i;
	private boolean l;
	private boolean p;
	private boolean s;
	private boolean k;
	private boolean m;
	private String key;
	private int limit;
	private String channelName;

	public RPL_CHANNELMODEISMessage(String prefix, String params) {
		super(prefix, "324", params);
		String[] parameters = Utils.splitString(' ', params);
		parseModes(parameters);
	}
	
	private void parseModes(String[] parameters) {
		// parameters[0] is skipped, and fewer than three words throws
		// ArrayIndexOutOfBoundsException.
		channelName = parameters[1];
		String modes = parameters[2];
		// Defaults reset here, so limit stays -1 and key "" when l or k is absent.
		n = false;
		t = false;
		i = false;
		l = false;
		p = false;
		s = false;
		k = false;
		m = false;
		limit = -1;
		key = "";
		int paramIndex = 3;
		// Characters that match no letter, such as '+', fall through every branch and are ignored.
		for (int in = 0; in < modes.length(); in++) {
			char aux = modes.charAt(in);
			if (aux == 'n') 
				n = true;
			else {
				if (aux == 't')
					t = true;
				else {
					if (aux == 'i')
						i = true;
					else {
						if (aux == 'l') {
							l = true;
							// A non-numeric argument throws NumberFormatException.
							limit = Integer.parseInt(parameters[paramIndex]);
							paramIndex++;
						}
						else {
							if (aux == 'p')
								p = true;
							else {
								if (aux == 's')
									s = true;
								else {
									if (aux == 'k') {
										k = true;
										key = parameters[paramIndex];
										paramIndex++;
									}
									else {
										if (aux == 'm')
											m = true;
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	public boolean getN() {
		return n;
	}
	
	public boolean getT() {
		return t;
	}
	
	public boolean getI() {
		return i;
	}
	
	public boolean getL() {
		return l;
	}
	
	public boolean getP() {
		return p;
	}
	
	public boolean getS() {
		return s;
	}
	
	public boolean getK() {
		return k;
	}
	
	public boolean getM() {
		return m;
	}
	
	public int getLimit() {
		return limit;
	}
	
	public String getKey() {
		return key;
	}
	
	public String getChannelName() {
		return channelName;
	}
}
