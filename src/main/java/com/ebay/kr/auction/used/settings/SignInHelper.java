/*
 * Keeps the signed-in id and the encrypted ticket in memory on one eagerly created instance;
 * sign-in state depends only on the ticket.
 */
package com.ebay.kr.auction.used.settings;

public class SignInHelper
{
	private static SignInHelper _instance = new SignInHelper();
	private String _id = null;
	private String _encryptedTicket;
	
	private SignInHelper()
	{
		// getId returns the field itself, which is still null here, so _id starts as null.
		_id = getId();
	}
	
	public static SignInHelper getInstance()
	{
		return _instance;
	}
	
	public String getId()
	{
		return _id;
	}

	public void setSignInNew(String id, String encryptedTicket)
	{
		_id = id;
		_encryptedTicket = encryptedTicket;
	}
	
	public void setLogout()
	{
		_id = null;
		_encryptedTicket = null;
	}
	
	public boolean isSignIn()
	{
		return (_encryptedTicket != null && !_encryptedTicket.equals(""));
	}
}
