package com.nokia.mid.ui;

/**
 * Unchecked; Group throws it when a platform lock bit forbids a change, and HomeScreen throws it
 * when native removal fails.
 */
public class IllegalRequestException extends RuntimeException
{

  /**
   * Constructs an <code>IllegalRequestException</code> with
   * <code>null</code> as its detail message.
   */
  public IllegalRequestException()
  {
    super();
  }

  /**
   * Constructs an <code>IllegalRequestException</code> with the specified detail message.
   *
   * @param   s   the detail message.
   */
  public IllegalRequestException(String s) 
  {
    super(s);
  }

}
