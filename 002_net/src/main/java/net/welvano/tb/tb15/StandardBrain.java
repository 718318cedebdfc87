/*
 * This brain serves one conversation: its start object, StartCommands, picks a handler from the
 * command's tag and returns a list of answer things. If data.isLocal is set, local-only commands
 * are checked first: directory, shutdown, user questions, setting extensions and log streaming.
 * The remaining commands serve every client. Handlers return done(...) for immediate results,
 * streaming() when listeners or threads push answers later through meta.answer, or null when no
 * handler matches. State shared across conversations sits in StandardBrainData. client_iAm, set by
 * 'i am', marks uploads. Databases are handed out as Things wrapping brain interfaces, and some
 * are also opened in-process through DirectConnect2.
 */
package net.welvano.tb.tb15;

import cytaren.util.Lizt;
import cytaren.util.Log;
import cytaren.util.MultiCoreUtil;
import cytaren.util.Port;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.remote.SnippetUtil;
import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.CommandReceiver;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb16.chatbrains.ChatTree240;
import net.welvano.tb.tb16.chatbrains.IChatTree;
import net.welvano.tb.tb16.chatbrains.LowLevelChatTree;
import net.welvano.tb.tb16.chatbrains.LowLevelChat_unused;
import net.welvano.tb.tb16.chatbrains.StaticTreeChatBrain;
import net.welvano.tb.tb18.CmdMeta;
import net.welvano.tb.tb19.QFU;
import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb20.DatabaseBrainInterface;
import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.DatabasesBrain;
import net.welvano.tb.tb20.DirectConnect2;
import net.welvano.tb.tb20.DiskDatabase;
import net.welvano.tb.tb20.FloraUtil;
import net.welvano.tb.tb25.T2GFloraImpl;
import net.welvano.tb.tb25.T2GServerBrain;

import org.json.JSONArray;

/** This is the concrete AbstractTextBrain that implements the JSON TinyBrain protocol.
 *
 * Its start object answers the standard commands and hands out other root brains (chat, databases, text2gui).
 */
public class StandardBrain extends AbstractTextBrain {

    public static final String LETS_CHAT = "let's chat";
    /**
     * Database that 'uploadThing' stores into; it also prefixes returned references, so a new id X
     * becomes '_uploads:X'.
     */
    public static final String UPLOADS_DB = "_uploads";

    private File directory; // brain directory, not necessarily current directory
    private String conversationID;
    private String helloMessage;

    private StandardBrainData data;

    /**
     * Name given by the client with 'i am'; empty until then, and stored as the _uploadedBy
     * pointer of each upload.
     */
    private String client_iAm = "";

    public StandardBrain(File directory, String conversationID, StandardBrainData data) {
        this.helloMessage = "Hello user! I'm TinyBrain.\n" +
                "Ask me anything you like. Ich spreche auch deutsch.\n" +
                "Please note that this conversation MIGHT be seen by others.";

        this.directory = directory;
        this.conversationID = conversationID;
        this.data = data;

        newStart(new StartCommands()); // the start object receives the commands below
    }

    /**
     * Each call registers a new Database thing with a fresh id and opens a DatabaseClient on it
     * through DirectConnect2, without going through a socket server.
     */
    private DatabaseClient directConnectToDB(String dbName) throws IOException {
        Thing dbObj = getDB(dbName);
        DirectConnect2 dirCon = new DirectConnect2(dbObj);
        return new DatabaseClient(dirCon, dirCon.getRef());
    }

    private Thing getDB(String dbName) throws IOException {
        DiskDatabase db = data.getDatabases().getDatabase(dbName);
        String id = newID();
        return newThing(id, "Database", dbName, db.makeBrainInterface(this, id));
    }

    /** Builds the standard chat tree merged with the chat trees of the installed extensions.
     * The "!" and "[" prefixes for low level mode are handled here too. */
    private IChatTree makeStandardChatTree() {
        // The base tree has no extension snippet; each installed extension adds its own tree built
        // from that snippet.
        IChatTree r = new ChatTree240(helloMessage, data);

        String extensionString = data.getExtensionsInstalled();
        System.out.println("Extensions installed: "+extensionString);
        // Splits on runs of spaces; e.g. ' #123  #456' gives '', '#123' and '#456', and the empty
        // part is skipped, so two extension trees are merged in; an empty string adds none.
        String[] extensionIDs = extensionString.split(" +");
        for (String snippetIDString : extensionIDs)
            if (snippetIDString.length() == 0) continue;
            else {
                long snippetID = SnippetUtil.parseSnippetID(snippetIDString);
                r = mergeChatTrees(r, new ChatTree240(helloMessage, data, snippetID));
            }

        // The escape wraps the merged tree, so '!' and '[' lines bypass every extension tree;
        // facadify returns its argument unchanged.
        return facadify(addLowLevelEscape(r));

    }

    private IChatTree facadify(IChatTree r) {
        return r;
    }


    /**
     * The line comes only from second, and second's choices are listed before first's. A null from
     * either tree counts as no matches, so the result is never null. Because extensions are merged
     * in order, the last extension's matches come first.
     */
    private IChatTree mergeChatTrees(final IChatTree first, final IChatTree second) {
        return new IChatTree() {
            @Override
            public String getLine() {
                return second.getLine();
            }

            @Override
            public List<IChatTree> findChoice(String line) {
                List<IChatTree> r = new ArrayList<IChatTree>();
                List<IChatTree> r2 = second.findChoice(line);
                if (r2 != null) r.addAll(r2);
                List<IChatTree> r1 = first.findChoice(line);
                if (r1 != null) r.addAll(r1);
                return r;
            }
        };
    }

    // Lines starting with "!" or "[" go to a low level chat tree, all others to the given tree.
    private IChatTree addLowLevelEscape(final IChatTree chatTree) {
        return new IChatTree() {
            @Override
            public String getLine() {
                return chatTree.getLine();
            }

            @Override
            public List<IChatTree> findChoice(String s) {
                if (s.startsWith("!")||s.startsWith("[")) {
                    // A fresh LowLevelChatTree bound to '#start' is created for each escaped line.
                    return new LowLevelChatTree(StandardBrain.this, "#start", "#start").findChoice(s);
                } else {
                    return chatTree.findChoice(s);
                }
            }
        };
    }

    /**
     * Answers with the first queued question as a Line thing. If there is no question store, or it
     * yields no question, it answers with a plain done().
     */
    private List<Thing> getQuestionsForUser() {
        QFU qfu = null;
        if (data.questionsForUser != null) qfu = data.questionsForUser.getFirstQuestion();
        if (qfu != null) return done(newThing("Line", qfu.text));
        else return done();
    }

    private Thing newChatThing(CommandReceiver chat) {
        return newThing(newID("chat"), "Chat", "chat", chat);
    }

    /**
     * Expects [tag, question]; the question text is element 1.
     */
    private List<Thing> addQuestionForUser(JSONArray cmd) {
        String question = cmd.getString(1);
        data.questionsForUser.addQuestion(question);
        return done_ok();
    }

    class StartCommands implements CommandReceiver {
        public List<Thing> command(final JSONArray cmd, final CmdMeta meta) {
            // An unmatched tag falls through every branch to the null return at the end.
            String tag = tag(cmd);
            try {

                // These tags are handled only on a local brain; elsewhere they match nothing below
                // and the command yields null.
                if (data.isLocal) {
                    if (tag == "your directory" || tag == "get brain directory") return done(newThing("LocalDirectory", directory.getAbsolutePath()));
                    else if (tag == "shutdown") {
                        // The exit waits 1100 ms on its own thread, so the ok and warning returned
                        // below can be handed back before the JVM stops.
                        new Thread() {
                            public void run() {
                                MultiCoreUtil.sleep(1100);
                                System.exit(0);
                            }
                        }.start();
                        return done(ok(), newThing("ShutdownWarning", "Self destruction in 1s. Hopefully I will be restarted by outer process... :)"));
                    } else if (tag == "get questions for user") return getQuestionsForUser();
                    else if (JSONUtil.tagIs(cmd, "add question for user")) return addQuestionForUser(cmd);
                    else if (tag == "setExtensions") {
                        String extensions = cmd.getString(1);
                        // A rejected list leaves the installed extensions as they were. The answer
                        // echoes the stored value, from which later 'let's chat' trees are built.
                        if (!data.verifyExtensionsString(extensions)) return done(error("Malformed extensions list, should be a list of snippet IDs (\"#123 #456\")"));
                        data.setExtensionsInstalled(extensions);
                        return done(newThing("ExtensionsInstalled", data.getExtensionsInstalled()));
                    } else if (tag == "streamLog") {
                        new Thread() {
                            @Override
                            public void run() {
                                // Each streamLog adds a dispatcher that forwards every later log
                                // message to this client as a string answer.
                                Log.addDispatcher(new Port<String>() {
                                    public void receive(String msg) {
                                        meta.answer(Lizt.of(newString(msg)));
                                    }
                                });
                            }
                        }.start();
                        // No result is returned now; answers arrive later through meta.answer.
                        return streaming();
                    }
                }

                // The commands from here on are available to every client, local or not.
                if (tag == "conversation id") return done(newString(conversationID));
                else if (tag == "i am") { client_iAm = cmd.getString(1); return done_ok(); }
                else if (tag == LETS_CHAT) {
                    IChatTree tree = makeStandardChatTree();

                    // The tree is rebuilt on each 'let's chat', so a change of extensions applies
                    // to chats started afterwards.
                    return done(newChatThing(new StaticTreeChatBrain(StandardBrain.this, tree)));
                }
                else if (tag == "low level") return done(newChatThing(new LowLevelChat_unused(StandardBrain.this, StandardBrain.this)));
                else if (tag == "test database") {
                    // makeTestDatabase is called on every request before data.testDatabase is
                    // read.
                    data.makeTestDatabase();
                    String id = newID();
                    DatabaseBrainInterface dbi = new DatabaseBrainInterface(StandardBrain.this, id, data.testDatabase, data.testDatabaseLogger);
                    return done(newThing(id, "Database", "test database", dbi));
                } else if (tag == "disk database") {
                    data.makeDiskDatabase();
                    String id = newID();
                    DatabaseBrainInterface dbi = data.diskDatabase.makeBrainInterface(StandardBrain.this, id);
                    return done(newThing(id, "Database", "test database", dbi));

                } else if (tag == "talkTo") {
                    String desc = cmd.getString(1);
                    // Only the databases command and the two text2gui names are handled; any other
                    // description leaves the chain and the method returns null.
                    if (desc.equals(data.getDatabasesCmd())) {
                        DatabasesBrain dbs = new DatabasesBrain(StandardBrain.this, data.getDatabases());
                        return done(dbs.makeThing());
                    } else if (desc.equals("text2gui") || desc.equals("text2gui_04")) {
                        // The database named like the requested text2gui variant is opened
                        // in-process and served through a T2GServerBrain.
                        DatabaseClient client = directConnectToDB(desc);
                        T2GServerBrain t2gImpl = new T2GServerBrain(StandardBrain.this, new T2GFloraImpl(client));
                        return done(t2gImpl.makeThing());
                    }
                } else if (tag == "uploadThing") {
                    // Expects [tag, entry]. The entry is turned into type, desc and pointers,
                    // stored under a fresh id in _uploads, and stamped with the sender's 'i am'
                    // name.
                    JSONArray ja = cmd.getJSONArray(1);
                    DatabaseClient client = directConnectToDB(UPLOADS_DB);
                    String id = client.newID();
                    DatabaseAPI.ListEntry e = FloraUtil.listEntryFromJSON(ja);
                    client.add(id, e.type, e.desc);
                    // Each pointer is a [name, target] pair; a null pointer list adds none.
                    if (e.pointers != null) for (String[] p : e.pointers) {
                        client.setPointer(id, p[0], p[1]);
                    }
                    client.setPointer(id, "_uploadedBy", client_iAm);

                    String ref = UPLOADS_DB +":"+id;
                    return done(newThing("StoredThing", ref).setPointer("database", UPLOADS_DB).setPointer("id", id));
                } else if (tag == "extensions") {
                    return done(newThing("ExtensionsInstalled", data.getExtensionsInstalled()));
                } else if (tag == "openSessionsCount") {
                    return done(newInt(data.brainServer.getOpenSessionsCount()));
                } else if (tag == "streamTime") {
                    // Each streamTime request starts its own thread, which answers with the
                    // current time in ms every second for as long as the process runs.
                    new Thread() {
                        @Override
                        public void run() {
                            while (true) {
                                MultiCoreUtil.sleep(1000);
                                meta.answer(Lizt.of(newLong(System.currentTimeMillis())));
                            }
                        }
                    }.start();
                    return streaming();
                } else if (tag == "streamSnippetUpdates") {
                    // Each update string becomes a SnippetUpdate thing; SnippetUpdateStreamer
                    // splits its description into snippet ID and version.
                    data.snippetUpdates.addListener(new Port<String>() {
                        public void receive(String update) {
                            meta.answer(Lizt.of(newThing("SnippetUpdate", update)));
                        }
                    });
                    return streaming();
                } else if (tag == "PleaseLog") {
                    Log.info("Logged at the client's request: " + cmd);
                    return done_ok();
                } else if (tag == "ping") {
                    // Expects [tag, computerName]; the name is only logged.
                    Log.info("Ping from computer " + cmd.getString(1));
                    return done_ok();
                }
            } catch (IOException e) {
                // I/O failures from database access are returned as an error answer instead of
                // being thrown to the caller.
                return done(error(e));
            }

            // Reached by unknown tags, local-only tags on a non-local brain, and talkTo with an
            // unhandled description.
            return null;
        }
    }



}
