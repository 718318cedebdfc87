package prophecy.common.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Transferables for drag and drop: any object within this program, and files for other
 * programs.
 */
public class DNDUtil {
    private static final DataFlavor objectDataFlavor = makeObjectDataFlavor();

    private static DataFlavor makeObjectDataFlavor() {
        try {
            return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.lang.Object");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The flavor of getObjectTransferable: the object itself, handed over within this JVM.
     */
    public static DataFlavor getObjectDataFlavor() {
        return objectDataFlavor;
    }

    public static Transferable getObjectTransferable(Object o) {
        return transferable(objectDataFlavor, o);
    }

    /**
     * The files as a Java file list, the flavor file managers and other programs accept.
     */
    public static Transferable getFilesTransferable(List<File> files) {
        return transferable(DataFlavor.javaFileListFlavor, files);
    }

    public static Transferable getFileTransferable(File file) {
        return getFilesTransferable(Collections.singletonList(file));
    }

    private static Transferable transferable(final DataFlavor flavor, final Object data) {
        return new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {flavor};
            }

            public boolean isDataFlavorSupported(DataFlavor f) {
                return flavor.equals(f);
            }

            public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
                if (!flavor.equals(f)) throw new UnsupportedFlavorException(f);
                return data;
            }
        };
    }
}
