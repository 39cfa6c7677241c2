/*
 * Holds one IRC line as prefix, command and parameter strings, turning a null argument into an
 * empty string, and splits a non-null prefix into nick, user and host. With a null prefix, nick,
 * user and host stay null. Handlers can bump a use counter and set a discard flag as the message
 * passes through them. asString and asStringWithoutPrefix rebuild the line from the stored parts.
 */
package com.alrolin.JIRC;

/**
 * Base class for any IRC Message.
 * All specific messages will extend this class.
 */
public class IRCMessage {
	private String prefix;
	private String nick;
	private String user;
	private String host;
	private String command;
	private String params;
	/**
	 * Counts markAsUsed calls; isUsed is true once it is above zero.
	 */
	private int usedCount;
	private boolean mustBeDiscarded;

	public IRCMessage(String prefix, String command, String params) {
		if (prefix == null)
			this.prefix = "";
		else {
			this.prefix = prefix;
			getInfoFromPrefix();
		}
		if (command == null)
			this.command = "";
		else
			this.command = command;
		if (params == null)
			this.params = "";
		else
			this.params = params;
		usedCount = 0;
		mustBeDiscarded = false;
	}
	
	private void getInfoFromPrefix() {
		int exclamationPos = prefix.indexOf('!');
		int arrobaPos = prefix.indexOf('@');
		if ((exclamationPos != -1) && (arrobaPos != -1)) {
			nick = prefix.substring(1, exclamationPos);
			user = prefix.substring((exclamationPos + 1), arrobaPos);
			host = prefix.substring(arrobaPos + 1);
		}
		else {
			if ((exclamationPos != -1) && (arrobaPos == -1)) {
				nick = prefix.substring(1, exclamationPos);
				user = prefix.substring(exclamationPos + 1);
				host = "";
			}
			else {
				if ((exclamationPos == -1) && (arrobaPos != -1)) {
					nick = prefix.substring(1, arrobaPos);
					user = "";
					host = prefix.substring(arrobaPos + 1);
				}
				else {
					// A one-character prefix such as ":" leaves nothing after the skipped
					// character, so nick becomes "". An empty prefix also gets nick "".
					if (prefix.length() > 1)
						nick = prefix.substring(1);
					else
						nick = "";
					user = "";
					host = "";
				}
			}
		}
	}
	
	public String getPrefix() {
		return prefix;
	}
	
	public String getNick() {
		return nick;
	}
	
	public String getUser() {
		return user;
	}
	
	public String getHost() {
		return host;
	}
	
	public String getCommand() {
		return command;
	}
	
	/**
	* Parameters as a string.
	*/
	public String getParams() {
		return params;
	}
	
	public int getUsedCount() {
		return usedCount;
	}
	
	public boolean isUsed() {
		if (usedCount == 0)
			return false;
		else
			return true;
	}
	
	public void markAsUsed() {
		usedCount++;
	}
	
	/**
	* Marks this message as one that must be discarded.
	*/
	public void mustBeDiscarded() {
		mustBeDiscarded = true;
	}
	
	/**
	* Returns true if this message has been marked to be discarded.
	*/
	public boolean getMustBeDiscarded() {
		return mustBeDiscarded;
	}
	
	public String asString() {
		// trim drops the spaces left by empty parts, so an empty prefix with "PING" and "x" yields
		// "PING x".
		return (prefix + " " + command + " " + params).trim();
	}
	
	public String asStringWithoutPrefix() {
		return (command + " " + params).trim();
	}
}
