/*
 * Checked exception for GM client failures; its four constructors pass a message, a cause, both or
 * neither straight to Exception, so callers must declare or catch it.
 */
package com.cyvolio.game.manager.common;

/**
 * <p>Title: XlGameManagerException.java</p>
 * <p>Description:  GM异常类 </p>
 */
public class XlGameManagerException extends Exception
{
	private static final long serialVersionUID = 6648597244709922239L;

	public XlGameManagerException()
	{
		super();
	}
	
	public XlGameManagerException( String message, Throwable cause )
	{
		super(message, cause);
	}
	
	public XlGameManagerException( String message )
	{
		super(message );
	}
	
	
	public XlGameManagerException( Throwable cause )
	{
		super(cause );
	}
}
