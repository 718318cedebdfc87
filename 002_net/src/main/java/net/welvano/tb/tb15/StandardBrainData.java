package net.welvano.tb.tb15;

import cytaren.util.FileUtil;

import java.io.File;
import java.io.IOException;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.tb14.JSONBrainServer;
import net.welvano.tb.tb19.QuestionsForUser;
import net.welvano.tb.tb20.Database;
import net.welvano.tb.tb20.Databases;
import net.welvano.tb.tb20.DiskDatabase;
import net.welvano.tb.tb20.SimpleLogger;

import prophecy.common.MemoryDir;

/** What the StandardBrains of one brain server share: whether it is the local brain (of this machine's user)
 * or the central one, its files, the installed chat extensions, the questions waiting for the user
 * and the connection to the snippet server. */
public class StandardBrainData {
    public final boolean isLocal;
    /** Chat tree rows of mode "power" may run: on the local brain only. */
    public boolean allowPowerCommands;
    public JSONBrainServer brainServer;
    public final QuestionsForUser questionsForUser = new QuestionsForUser();
    public final SnippetUpdates snippetUpdates = new SnippetUpdates(this);
    private final ServerConnection serverConnection = new ServerConnection();

    public StandardBrainData(boolean isLocal) {
        this.isLocal = isLocal;
        allowPowerCommands = isLocal;
    }

    /** The data of the local brain. */
    public static StandardBrainData get() {
        return new StandardBrainData(true);
    }

    /** The brain directory (~/.tinybrain/brain); one machine runs the local or the central brain in it. */
    public static File getDirectory() {
        return MemoryDir.getDir("brain");
    }

    public ServerConnection getServerConnection() {
        return serverConnection;
    }

    /** Snippet IDs of the chat trees merged into the standard one, e.g. "#123 #456". */
    public String getExtensionsInstalled() {
        try {
            return FileUtil.loadTextFile(new File(getDirectory(), "extensions.txt"), "");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void setExtensionsInstalled(String extensions) {
        try {
            FileUtil.saveTextFile(new File(getDirectory(), "extensions.txt"), extensions.trim());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Snippet IDs ("#123" or "123") separated by spaces, or nothing. */
    public boolean verifyExtensionsString(String extensions) {
        return extensions.trim().matches("(#?[0-9]+( +#?[0-9]+)*)?");
    }

    public static String getDatabasesName() {
        return "databases";
    }

    /** What a client talks to for the databases: "databases" on the local brain, "databases_" plus the master
     * password on the central one (null there while no password is set: no access). */
    public String getDatabasesCmd() {
        if (isLocal) return getDatabasesName();
        return getMasterPassword().isEmpty() ? null : getDatabasesName() + "_" + getMasterPassword();
    }

    /** The password of the central databases, from ~/.tinybrain/master-password.txt; "" if none is set. */
    public static String getMasterPassword() {
        try {
            return FileUtil.loadTextFile(MemoryDir.get("master-password.txt"), "").trim();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public File getDatabasesDir() {
        File dir = new File(getDirectory(), "databases");
        dir.mkdirs();
        return dir;
    }

    /** Where the blobber of a database keeps its blobs (as BlobberTest names it). */
    public static File getBlobsDir(String dbName) {
        return MemoryDir.get("standardBrain/blobs/" + dbName);
    }

    private Databases databases;
    /** The in-memory database of the "test database" command, and the log of its commands. */
    public Database testDatabase;
    public SimpleLogger testDatabaseLogger;
    /** The disk database of the "disk database" command. */
    public DiskDatabase diskDatabase;

    /** The disk databases of this brain, in getDatabasesDir(). */
    public synchronized Databases getDatabases() {
        if (databases == null) databases = new Databases(getDatabasesDir());
        return databases;
    }

    public synchronized void makeTestDatabase() {
        if (testDatabase == null) {
            testDatabase = new Database();
            testDatabaseLogger = new SimpleLogger(new File(getDirectory(), "test-database.log"));
        }
    }

    public synchronized void makeDiskDatabase() {
        if (diskDatabase == null) diskDatabase = getDatabases().getDatabase("disk_database");
    }
}
