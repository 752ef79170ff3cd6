/*
 * Wraps byte arrays in SLIP-style frames and unwraps them. The encoder brackets the data with
 * SLIP_END and replaces each SLIP_END or SLIP_ESC byte with a two-byte escape pair. Both decoders
 * skip the opening byte and turn those escape pairs back into single bytes. formatSLIP2Data treats
 * the input as a whole frame with a delimiter at each end, while formatPartSLIP2Data decodes
 * without the trailing-byte step.
 */
package com.garbebex.unionpay.bt.custom;

public class BleDataFormat implements UpConstant{
    public BleDataFormat() {
    }

    public static byte[] formatDatat2SLIP(byte[] data) {
        if(data == null) {
            return null;
        } else {
            // In the worst case every byte is escaped, so the buffer holds 2n bytes plus two
            // delimiters and is trimmed to pos afterwards. Example: {SLIP_END, 0x41} becomes
            // SLIP_END, SLIP_ESC, SLIP_END_REPLACED, 0x41, SLIP_END, which is five bytes.
            byte[] frame = new byte[data.length * 2 + 2];
            frame[0] = SLIP_END;
            int pos = 1;

            for(int i = 0; i < data.length; ++i) {
                if(data[i] == SLIP_END) {
                    frame[pos++] = SLIP_ESC;
                    frame[pos++] = SLIP_END_REPLACED;
                } else if(data[i] == SLIP_ESC) {
                    frame[pos++] = SLIP_ESC;
                    frame[pos++] = SLIP_ESC_REPLACED;
                } else {
                    frame[pos++] = data[i];
                }
            }

            frame[pos++] = SLIP_END;
            byte[] result = new byte[pos];
            System.arraycopy(frame, 0, result, 0, pos);
            return result;
        }
    }

    public static byte[] formatSLIP2Data(byte[] data) {
        // Needs at least four bytes. The first and last bytes are treated as delimiters, so the
        // output is never longer than length-2.
        if(data != null && data.length > 3) {
            byte[] decoded = new byte[data.length - 2];
            int outPos = 0;

            int pos;
            byte[] result;
            // The bound stops one byte early so that data[pos + 1] never reads the closing
            // delimiter. An SLIP_ESC followed by any other byte is copied as it is, and the next
            // byte is then handled on its own.
            for(pos = 1; pos + 1 < data.length - 1; ++pos) {
                if(data[pos] == SLIP_ESC) {
                    if(data[pos + 1] == SLIP_END_REPLACED) {
                        decoded[outPos++] = SLIP_END;
                        ++pos;
                    } else if(data[pos + 1] == SLIP_ESC_REPLACED) {
                        decoded[outPos++] = SLIP_ESC;
                        ++pos;
                    } else {
                        decoded[outPos++] = data[pos];
                    }
                } else {
                    decoded[outPos++] = data[pos];
                }
            }

            // Adds the last payload byte when it was not used up as the second half of an escape
            // pair. Example: [END, a, b, END] decodes a in the loop, stops at pos 2, then adds b
            // here.
            if(pos < data.length - 1) {
                decoded[outPos++] = data[pos];
            }

            result = new byte[outPos];
            System.arraycopy(decoded, 0, result, 0, outPos);
            return result;
        } else {
            return null;
        }
    }

    public static byte[] formatPartSLIP2Data(byte[] data) {
        if(data != null && data.length > 2) {
            byte[] decoded = new byte[data.length - 1];
            int outPos = 0;

            int pos;
            byte[] result;
            // Uses the same escape handling as formatSLIP2Data but has no step after the loop, so
            // the byte at index length-2 is only decoded as part of an escape pair. A three-byte
            // input yields an empty array.
            for(pos = 1; pos + 1 < data.length - 1; ++pos) {
                if(data[pos] == SLIP_ESC) {
                    if(data[pos + 1] == SLIP_END_REPLACED) {
                        decoded[outPos++] = SLIP_END;
                        ++pos;
                    } else if(data[pos + 1] == SLIP_ESC_REPLACED) {
                        decoded[outPos++] = SLIP_ESC;
                        ++pos;
                    } else {
                        decoded[outPos++] = data[pos];
                    }
                } else {
                    decoded[outPos++] = data[pos];
                }
            }

            result = new byte[outPos];
            System.arraycopy(decoded, 0, result, 0, outPos);
            return result;
        } else {
            return null;
        }
    }
}
