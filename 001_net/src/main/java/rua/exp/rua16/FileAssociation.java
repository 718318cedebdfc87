/*
 * Menu entry for a command. An ampersand in the description marks the next character as the
 * mnemonic: "&Open" gives description "Open" and mnemonic 'O'.
 */
package rua.exp.rua16;

public class FileAssociation {
    private final String command;
    private final String desc;
    private Character mnemonic;

    public FileAssociation (String command, String desc) {
        this.command = command;
        int i = desc.indexOf ('&');
        // An ampersand as the last character sets no mnemonic and is kept in the description. When
        // a mnemonic is found, every ampersand is removed.
        if (i >= 0 && i+1 < desc.length()) {
            this.desc = desc.replace("&", "");
            this.mnemonic = desc.charAt(i+1);
        } else {
            this.desc = desc;
        }
    }

    public String getCommand() {
        return command;
    }

    public String getDesc() {
        return desc;
    }

    public Character getMnemonic() {
        return mnemonic;
    }
}
