package com.garbebex.sharkey.topupsdk.impl.watchdata.http.crypto.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

public final class Base64Codec {
  private static final char[] BASE64_CHARS
      = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

  private static final int[] DECODE_TABLE = new int[123];

  static {
    for (int i = 0; i < BASE64_CHARS.length; i++) {
      char c = BASE64_CHARS[i];
      DECODE_TABLE[c] = (i+1);
    }

    // characters outside the alphabet, including '=', stay 0
  }

  /**
   * Read 6 bits from the stream and turn it into a sextet.
   *
   * @return
   *      -1 for the end of the stream or padding. Otherwise it will be an integer
   *      in [0,63].
   */
  private static int readSextet(Reader in) throws IOException {
    int c;
    do {
      c = in.read();
      if(c==-1)   return -1;  // EOF
      int v = c < DECODE_TABLE.length ? DECODE_TABLE[c] : 0;
      if(v!=0)    return v-1;
      // skip characters outside the alphabet until padding is reached
    } while(c!='=');
    return -1;  // padding
  }

  /**
   * Encodes a byte array into Base64 notation.
   * Chunks are separated by newlines.
   */
  public static String encode( byte[] binaryData ) {
    StringBuffer buffer = new StringBuffer();
    for (int i=0,j=0; i<binaryData.length; i+=3,j+=4) {
      int remaining = Math.min(3,binaryData.length-i);
      int i0 = (binaryData[i]&0xFF) << 16 |
               (remaining <= 1?0:(binaryData[i+1]&0xFF) << 8 ) |
               (remaining <= 2?0:(binaryData[i+2]&0xFF));

      for (int k=0; k<4; k++) {
        buffer.append(remaining+1>k?BASE64_CHARS[0x3F&(i0 >> (3-k)*6)]:'=');
      }

      if((j+4)%76 == 0) {
        // insert line breaks for operability
        buffer.append('\n');
      }
    }
    return buffer.toString();
  }

  public static byte[] decode(String s ) {
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      Reader in = new StringReader(s);

      for (int i=0; i<s.length();i+=4) {
        // we'll always read four sextets,
        // except for the trailing sextets.
        int[] n = new int[4];
        n[0] = readSextet(in);
        n[1] = readSextet(in);
        n[2] = readSextet(in);
        n[3] = readSextet(in);

        int b = ((n[0]&0x3f)<<18)
          | ((n[1]&0x3f)<<12)
          | ((n[2]&0x3f)<<6)
          | (n[3]&0x3f);

        for( int j=0; j<3; j++ ) {
          if(n[j+1]>=0) {
            out.write(b>>(2-j)*8&0xFF);
          }
        }
      }

      return out.toByteArray();
    } catch( IOException e ) {
      throw new Error(e.toString()+": "+e.getMessage());
    }
  }

}
