/*
 * Checked exception that parse methods throw for bytes they cannot decode, such as a too-short PTZ
 * payload.
 */
package com.v3.clsdk.p2p;

public class MessageException
  extends Exception
{
  public static final long serialVersionUID = 2L;
  
  public MessageException(String Str)
  {
    super(Str);
  }
}
