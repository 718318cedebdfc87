package net.welvano.tb.tb20;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb15.StandardBrainData;
import net.welvano.tb.tb31.Blobber;
import net.welvano.tb.tb31.PhysicalBlobs;

import org.json.JSONArray;

/**
 * A database kept in a file, one element a line as FloraUtil.listEntryToJSON writes it
 * ([id, type, desc, [[name, value], ...]]). The file is written anew after every change (through
 * a "~" file, so a crash leaves the old one), and made empty if the database is new.
 */
public class DiskDatabase extends Database {
    private final Databases databases;
    private final String name;
    private final File file;
    private Blobber blobber;

    public DiskDatabase(Databases databases, String name, File file) throws IOException {
        this.databases = databases;
        this.name = name;
        this.file = file;
        if (!file.exists()) save();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            ListEntry le = FloraUtil.listEntryFromJSON(new JSONArray(line));
            Element e = new Element();
            e.type = le.type;
            e.desc = le.desc;
            for (String[] p : le.pointers)
                e.pointers.put(p[0], p[1]);
            elements.put(le.id, e);
        }
    }

    @Override
    protected void changed() {
        try {
            save();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void save() throws IOException {
        List<String> lines = new ArrayList<String>();
        for (ListEntry le : list(FloraUtil.ALL))
            lines.add(FloraUtil.listEntryToJSON(le).toString());
        File tmp = new File(file.getPath() + "~");
        Files.write(tmp.toPath(), lines, StandardCharsets.UTF_8);
        Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public DatabaseBrainInterface makeBrainInterface(AbstractTextBrain brain, String id) {
        return new DatabaseBrainInterface(brain, id, this, null);
    }

    /** Blobs of this database: their metadata in the database "<name>.blobmeta", their bytes in
     * StandardBrainData.getBlobsDir(name). */
    public synchronized Blobber getBlobber() {
        if (blobber == null) {
            File blobsDir = StandardBrainData.getBlobsDir(name);
            blobsDir.mkdirs();
            blobber = new Blobber(databases.getDatabase(name + ".blobmeta"), new PhysicalBlobs(blobsDir));
        }
        return blobber;
    }
}
