package net.welvano.tb.tb20;

import cytaren.util.FileUtil;

import java.io.File;
import java.io.IOException;

import net.welvano.tb.tb31.IDMaker;

import prophecy.common.MemoryDir;

/** This computer's ID: random letters made on first use and kept in the memory dir (computer-id.txt). */
public class ComputerID {
    public static synchronized String get() {
        File file = MemoryDir.get("computer-id.txt");
        try {
            String id = FileUtil.loadTextFile(file, "").trim();
            if (id.isEmpty()) {
                id = IDMaker.makeID();
                FileUtil.saveTextFile(file, id);
            }
            return id;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
