package com.elterel.java.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**********************************************************************
  <p>
    These utilities are generic utility functions for Inet primitives
    and objects.  Bytes handles the conversions between primitives and
    byte arrays.
  </p>
**********************************************************************/
public final class InetUtilities
{
    /*******************************************************************
      Converts a byte array to an InetAddress object.

      @param address byte[] The address.  Per normal formating for 
                            IPv4, there should be 4 elements in this
                            array.

      @return InetAddress The InetAddress object representing this 
              array.  If you need a host name and it exists, you 
              should use the getByAddress(String, byte[]) call from
              InetAddress directly.

      @see Bytes for manipulation of Java primitives into various
           array formats.
    *******************************************************************/
    public static final InetAddress convertToInetAddress(byte[] address) throws UnknownHostException
    {
        // getByAddress accepts 4 bytes for IPv4 or 16 for IPv6, and any other length throws
        // UnknownHostException. No lookup is performed.
        return InetAddress.getByAddress(address);
    }

    /*******************************************************************
      Converts a integer to an InetAddress object.

      @param address int The integer where the IPv4 address is located.
                         This value is treated as a 
                         4 byte array for purposes of conversion.
                         Per normal formating for IPv4, there is an
                         assumption that this array is made of an
                         unsigned number, so the integer passed in
                         is also expected and handled as such.

      @return InetAddress The InetAddress object representing this 
              array.  If you need a host name and it exists, you 
              should use the getByAddress(String, byte[]) call from
              InetAddress directly.

      @see Bytes for manipulation of Java primitives into various
           array formats.
    *******************************************************************/
    public static final InetAddress convertToInetAddress(int address) throws UnknownHostException
    {
        // The int is split into the bytes of an address. The byte order is whatever Bytes.getBytes
        // uses, and it must match Bytes.getInt in convertToInt for a round trip.
        byte[] addr = Bytes.getBytes(address);
        return InetAddress.getByAddress(addr);
    }

    /*******************************************************************
      Converts a integer to an InetAddress object.

      @param host String The host name value that should be associated 
                         with this value.

      @param address int The integer where the IPv4 address is located.
                                 This value is treated as a 
                                 4 byte array for purposes of conversion.
                                 Per normal formating for IPv4, there is an
                                 assumption that this array is made of an
                                 unsigned number, so the integer passed in
                                 is also expected and handled as such.

      @return InetAddress The InetAddress object representing this 
              array.

      @see Bytes for manipulation of Java primitives into various
           array formats.
    *******************************************************************/
    public static final InetAddress convertToInetAddress(String host, int address) 
        throws UnknownHostException
    {
        byte[] addr = Bytes.getBytes(address);
        // The host name is attached as given, with no DNS check.
        return InetAddress.getByAddress(host, addr);
    }

    /*******************************************************************
      Converts an InetAddress object to an int.

      @param address InetAddress The object to convert.

      @return int The integer encoded.  This value is treated as a 
                    4 byte array for purposes of conversion.
                    Per normal formating for IPv4, there is an
                    assumption that this array is made of an
                    unsigned number, so the integer returned
                    is also expected and handled as such.
    *******************************************************************/
    public static final int convertToInt(InetAddress address)
    {
        // The address is read back through Bytes.getInt; an IPv6 address gives a 16-byte array,
        // which an int cannot hold.
        return Bytes.getInt(address.getAddress());
    }

    /*******************************************************************
      Converts an integer IPv4 address to its textual form.

      @param address int The address to convert.

      @return String The String encoded address.
    *******************************************************************/
    public static final String convertToString(int address) throws UnknownHostException
    {
        byte[] bytes = Bytes.getBytes(address);

        // getHostAddress returns the dotted numeric form and does no reverse lookup.
        return InetAddress.getByAddress(bytes).getHostAddress();
    }

    /*******************************************************************
      No one should be instantiated
    *******************************************************************/
    private InetUtilities() {}
}
