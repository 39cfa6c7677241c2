package com.alrolin.JIRC;

public class Utils {
	/**
	* @return Returns true if the string passed as a parameter looks like a reply message. Otherwise returns false.
	*/
	public static boolean isReplyMessage( String command ) {
		if ( command.length() != 3 )
			return false;
		
		if ( Character.isDigit( command.charAt( 0 ) ) == false )
			return false;
		
		if ( Character.isDigit( command.charAt( 1 ) ) == false )
			return false;
		
		if ( Character.isDigit( command.charAt( 2 ) ) == false )
			return false;
	
		return true;
	}
	
	public static int countChar( char character, String string ) {
		int pointer = 0;
		int count = 0;
		// Each search starts one past the last hit, so adjacent separators are all counted.
		for ( pointer = string.indexOf( character, pointer ); pointer != -1; pointer = string.indexOf( character, pointer + 1 ) ) {
			count++;
		}
	
		return count;
	}
	
	/**
	* @param separatorChar Character to split the string.
	* @return A string array with the result of splitting the string, at least 1 element.
	*/
	public static String[] splitString( char separatorChar, String string ) {
		// The array size is always the count + 1. Example: "a  b" splits on ' ' into {"a", "",
		// "b"}, and empty parts are kept.
		String[] result = new String[ countChar( separatorChar, string ) + 1 ];
		for ( int i = 0; i < result.length - 1; i++ ) {
			int nextIndex = string.indexOf( separatorChar );
			result[ i ] = string.substring( 0, nextIndex );
			string = string.substring( nextIndex + 1 );
		}
		// Last string without the separator character.
		result[ result.length - 1 ] = string;
	
		return result;
	}
	
	public static boolean areNicksEquivalent( String nick1, String nick2 ) {
		// '{' and '}' are compared as '[' and ']', and letters without regard to case. Example:
		// "Foo{" equals "FOO[".
		nick1 = nick1.replace( '{', '[' );
		nick2 = nick2.replace( '{', '[' );
		nick1 = nick1.replace( '}', ']' );
		nick2 = nick2.replace( '}', ']' );
		nick1 = nick1.toUpperCase();
		nick2 = nick2.toUpperCase();
		
		return ( nick1.compareTo( nick2 ) == 0 );
	}
	
	public static boolean areChannelsEquivalent( String channelName1, String channelName2 ) {
		return areNicksEquivalent( channelName1, channelName2 );
	}
	
	/**
	* @return Returns true if the string passed as a parameter looks like a command. Otherwise returns false.
	*/
	public static boolean isCommand( String command ) {
		if ( command.trim().startsWith( "/" ) )
			return true;
		else
			return false;
	}
	
	/**
	* @return Returns true if the string passed as a parameter looks like a channel. Otherwise returns false.
	*/
	public static boolean isChannel( String name ) {
		// Only '#' and '&' count as channel prefixes; an empty name is not a channel.
		if ( ( name.startsWith( "#" ) ) || ( name.startsWith( "&" ) ) )
			return true;
		else
			return false;
	}
}
