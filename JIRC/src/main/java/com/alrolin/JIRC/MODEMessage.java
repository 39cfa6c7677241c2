package com.alrolin.JIRC;

/**
 * MODE message, as defined by RFC 2812.
 */
public class MODEMessage extends IRCMessage {
	private boolean changeN = false;
	private boolean changeT = false;
	private boolean changeI = false;
	private boolean changeL = false;
	private boolean changeP = false;
	private boolean changeS = false;
	private boolean changeK = false;
	private boolean changeM = false;
	private boolean changeO = false;
	private boolean changeB = false;
	private boolean changeV = false;
	private boolean n = false;
	private boolean t = false;
	private boolean i = false;
	private boolean l = false;
	private boolean p = false;
	private boolean s = false;
	private boolean k = false;
	private boolean m = false;
	private boolean o = false;
	private boolean b = false;
	private boolean v = false;
	private int limit = -1;
	private String key = "";
	private String user = "";
	private String banMask = "";
	private String modesString;
	private String receiverName;

	/**
	 * params must hold at least the receiver and a flags word, or parameters[1] throws. User
	 * targets are not parsed, so every change flag stays false for them.
	 */
	public MODEMessage(String prefix, String params) {
		super(prefix, "MODE", params);
		String[] parameters = Utils.splitString(' ', params);
		receiverName = parameters[0];
		String flags = parameters[1];
		if (Utils.isChannel(receiverName))
			parseFlagsChannel(flags, parameters);
		else
			parseFlagsUser(flags);
	}
	
	/**
	 * Mode arguments are consumed in order from parameters[2] onward, one per l, k, o, v or b that
	 * needs one. Example: "#c +lk 10 pw" gives limit 10 and key "pw", with modesString "+lk 10
	 * pw".
	 */
	private void parseFlagsChannel(String flags, String[] parameters) {
		boolean positiv = true;
		int paramsUsedIndex = 2;
		modesString = flags;
		for (int in = 0; in < flags.length(); in++) {
			char aux = flags.charAt(in);
			if (aux == '+')
				positiv = true;
			else {
				if (aux == '-')
					positiv = false;
				else {
					if (aux == 'n') {
						changeN = true;
						n = positiv;
					}
					else {
						if (aux == 't') {
							changeT = true;
							t = positiv;
						}
						else {
							if (aux == 'i') {
								changeI = true;
								i = positiv;
							}
							else {
								if (aux == 'l') {
									changeL = true;
									l = positiv;
									// Only +l carries an argument; -l consumes none and leaves
									// limit at -1.
									if (l) {
										// A non-numeric argument throws NumberFormatException, and
										// a missing one throws ArrayIndexOutOfBoundsException.
										limit = Integer.parseInt(parameters[paramsUsedIndex]);
										modesString += " " + limit;
										paramsUsedIndex++;
									}
								}
								else {
									if (aux == 'p') {
										changeP = true;
										p = positiv;
									}
									else {
										if (aux == 's') {
											changeS = true;
											s = positiv;
										}
										else {
											if (aux == 'k') {
												changeK = true;
												k = positiv;
												// Only +k carries an argument here; -k consumes
												// none.
												if (k) {
													key = parameters[paramsUsedIndex];
													modesString += " " + key;
													paramsUsedIndex++;
												}
											}
											else {
												if (aux == 'm') {
													changeM = true;
													m = positiv;
												}
												else {
													if (aux == 'o') {
														changeO = true;
														o = positiv;
														// Every o or v takes its nick, but only the first
														// one is kept in user. In "+ool a b 10" user is "a"
														// and the limit is 10.
														if (user.compareTo("") == 0) {
															user = parameters[paramsUsedIndex];
														}
														modesString += " " + parameters[paramsUsedIndex];
														paramsUsedIndex++;
													}
													else {
														if (aux == 'v') {
															changeV = true;
															v = positiv;
															if (user.compareTo("") == 0) {
																user = parameters[paramsUsedIndex];
															}
															modesString += " " + parameters[paramsUsedIndex];
															paramsUsedIndex++;
														}
														else {
															// b always consumes an argument, whether '+' or '-'.
															if (aux == 'b') {
																changeB = true;
																b = positiv;
																banMask = parameters[paramsUsedIndex];
																modesString += " " + banMask;
																paramsUsedIndex++;
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	* Returns the modes given as a string but having the parameters
	* at the right place. For example normal string maybe is "+o" or
	* "-o" while this one returns "+o pepe" and "-o pepe".
	* @return A string with all the modes affected, like getParams method of IRCMessage.
	*/
	public String getModesString() {
		return modesString;
	}
	
	/**
	 * User mode flags are not parsed; for user targets, modesString and every change flag keep
	 * their defaults.
	 */
	private void parseFlagsUser(String flags) {
		
	}
	
	/**
	* Once you have called to affectsChannel method, this method
	* returns the parameter of the l mode, or -1 if anyone.
	*/
	public int getLimit() {
		return limit;
	}
	
	/**
	* Once you have called to affectsChannel method, this method
	* returns the parameter of the k mode.
	*/
	public String getKey() {
		return key;
	}
	
	/**
	* Once you have called to affectsUserInChannel method, this method
	* returns the parameter of the o or v mode.
	*/
	public String getUser() {
		return user;
	}
	
	/**
	* Once you have called to affectsUserInChannel method, this method
	* returns the parameter of the b mode.
	*/
	public String getBanMask() {
		return banMask;
	}
	
	/**
	* Returns the name of the entity affected by this MODE. If it returns a channel
	* name, you know the MODE applies to this channel. If it returns a user nick, you
	* know it applies to that user.
	* Test it with the `Utils.isChannel` method by passing the name as a parameter.
	* @see Utils#isChannel( String )
	* @return Channel name or user nick.
	*/
	public String getReceiverName() {
		return receiverName;
	}
	
	/**
	* Once this method has returned true, you have to call to following methods to get
	* the channel modes affected, because this one affects them.
	* - getN - It will return true if the +n mode is active, false in the negative case.
	* - getT - It will return true if the +t mode is active, false in the negative case.
	* - getI - It will return true if the +i mode is active, false in the negative case.
	* - getL - It will return true if the +l mode is active, false in the negative case.
	* - getP - It will return true if the +p mode is active, false in the negative case.
	* - getS - It will return true if the +s mode is active, false in the negative case.
	* - getK - It will return true if the +k mode is active, false in the negative case.
	* - getM - It will return true if the +m mode is active, false in the negative case.
	*/
	public boolean affectsChannel() {
		if (changeN || changeT || changeI || changeL || changeP || changeS || changeK || changeM)
			return true;
		else
			return false;
	}
	
	/**
	* Once this method has returned true, you have to call to following methods to get
	* the user modes affected, because this one affects them.
	* - getO - It will return true if the +o mode is active, false in the negative case.
	* - getV - It will return true if the +v mode is active, false in the negative case.
	* - getB - It will return true if the +b mode is active, false in the negative case.
	*/
	public boolean affectsUserInChannel() {
		if (changeO || changeV || changeB)
			return true;
		else
			return false;
	}
	
	/**
	* Returns true if the +n mode got affected by this MODE message.
	*/
	public boolean getChangeN() {
		return changeN;
	}
	
	/**
	* Only call this method if getChangeN returned true.
	*/
	public boolean getN() {
		return n;
	}
	
	/**
	* Returns true if the +t mode got affected by this MODE message.
	*/
	public boolean getChangeT() {
		return changeT;
	}
	
	/**
	* Only call this method if getChangeT returned true.
	*/
	public boolean getT() {
		return t;
	}
	
	/**
	* Returns true if the +i mode got affected by this MODE message.
	*/
	public boolean getChangeI() {
		return changeI;
	}
	
	/**
	* Only call this method if getChangeI returned true.
	*/
	public boolean getI() {
		return i;
	}
	
	/**
	* Returns true if the +l mode got affected by this MODE message.
	*/
	public boolean getChangeL() {
		return changeL;
	}
	
	/**
	* Only call this method if getChangeL returned true.
	*/
	public boolean getL() {
		return l;
	}
	
	/**
	* Returns true if the +p mode got affected by this MODE message.
	*/
	public boolean getChangeP() {
		return changeP;
	}
	
	/**
	* Only call this method if getChangeP returned true.
	*/
	public boolean getP() {
		return p;
	}
	
	/**
	* Returns true if the +s mode got affected by this MODE message.
	*/
	public boolean getChangeS() {
		return changeS;
	}
	
	/**
	* Only call this method if getChangeS returned true.
	*/
	public boolean getS() {
		return s;
	}
	
	/**
	* Returns true if the +k mode got affected by this MODE message.
	*/
	public boolean getChangeK() {
		return changeK;
	}
	
	/**
	* Only call this method if getChangeK returned true.
	*/
	public boolean getK() {
		return k;
	}
	
	/**
	* Returns true if the +m mode got affected by this MODE message.
	*/
	public boolean getChangeM() {
		return changeM;
	}
	
	/**
	* Only call this method if getChangeM returned true.
	*/
	public boolean getM() {
		return m;
	}
	
	/**
	* Returns true if the +o mode got affected by this MODE message.
	*/
	public boolean getChangeO() {
		return changeO;
	}
	
	/**
	* Only call this method if getChangeO returned true.
	*/
	public boolean getO() {
		return o;
	}
	
	/**
	* Returns true if the +v mode got affected by this MODE message.
	*/
	public boolean getChangeV() {
		return changeV;
	}
	
	/**
	* Only call this method if getChangeV returned true.
	*/
	public boolean getV() {
		return v;
	}
	
	/**
	* Returns true if the +b mode got affected by this MODE message.
	*/
	public boolean getChangeB() {
		return changeB;
	}
	
	/**
	* Only call this method if getChangeB returned true.
	*/
	public boolean getB() {
		return b;
	}
	
	/**
	* Returns the nick of the user who sends the MODE.
	*/
	public String whoChangesModes() {
		return getNick();
	}
}
