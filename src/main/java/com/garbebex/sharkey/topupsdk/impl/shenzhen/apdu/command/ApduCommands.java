/*
 * Holds the two select commands as hex strings; the spaces between header and data are removed at
 * class load.
 */
package com.garbebex.sharkey.topupsdk.impl.shenzhen.apdu.command;

public final class ApduCommands {
    public static final String SELECT_APPLET = "00A404000E 535A542E57414C4C45542E454E56".replace(" ", "");
    
    public static final String SELECT_FILE_1001 = "00A4000002 1001".replace(" ", "");
}
