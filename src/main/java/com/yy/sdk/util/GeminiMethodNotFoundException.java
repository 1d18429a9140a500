/*
 * Checked exception carrying the name of a telephony method whose reflective lookup or call
 * failed.
 */
package com.yy.sdk.util;

//Exceptions
class GeminiMethodNotFoundException extends Exception 
{
	private static final long serialVersionUID = -996812356902545308L;

	public GeminiMethodNotFoundException(String info) 
	{
		super(info);
	}
}
